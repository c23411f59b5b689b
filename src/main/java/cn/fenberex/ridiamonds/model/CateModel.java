/*
 * Describes one category entry for a two-layout list, with ids, names, an image string, a color
 * string, ordering and type numbers, and a selection flag. It is a plain holder: each getter
 * returns exactly what its setter last stored, and getItemType tells the adapter which layout to
 * use.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CateModel implements MultiItemEntity {

    /**
     * Starts at TYPE1, not TYPE0, so a new category uses the TYPE1 layout until setItemType
     * changes it.
     */
    private int itemType = 1;
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;

    /**
     * id, cat_id and parent_id are three separate ints with their own setters. This class never
     * links a child to its parent or checks that the values differ.
     */
    private int id = 0;
    private int cat_id = 0;
    private int parent_id = 0;
    private String cat_name = "";
    private String alias_name = "";
    private String cat_img = "";
    private String cat_color = "";
    private int attr_type_id = 0;
    private int goods_buy_type = 0;
    private int versions = 0;
    /**
     * Only stored here. This class does no sorting, so any ordering by sort_order happens in the
     * caller.
     */
    private int sort_order = 0;
    /**
     * A per-item flag that is false by default. Nothing here clears it on other items, so if only
     * one item may be selected, the caller has to enforce that.
     */
    private boolean is_select = false;

    public String getAliasName() {
        return alias_name;
    }

    public int getAttrTypeId() {
        return attr_type_id;
    }

    public String getCatColor() {
        return cat_color;
    }

    public int getCatId() {
        return cat_id;
    }

    public String getCatImg() {
        return cat_img;
    }

    public String getCatName() {
        return cat_name;
    }

    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public int getId() {
        return id;
    }

    public boolean getIsSelect() {
        return is_select;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getParentId() {
        return parent_id;
    }

    public int getSortOrder() {
        return sort_order;
    }

    public int getVersions() {
        return versions;
    }

    public void setAliasName(String alias_name) {
        this.alias_name = alias_name;
    }

    public void setAttrTypeId(int attr_type_id) {
        this.attr_type_id = attr_type_id;
    }

    public void setCatColor(String cat_color) {
        this.cat_color = cat_color;
    }

    public void setCatId(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setCatImg(String cat_img) {
        this.cat_img = cat_img;
    }

    public void setCatName(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setGoodsBuyType(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSelect(boolean is_select) {
        this.is_select = is_select;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }
}
