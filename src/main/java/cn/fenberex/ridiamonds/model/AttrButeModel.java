/*
 * Holds one attribute record for a multi-type adapter list, with itemType defaulting to TYPE1, the
 * only view type constant declared here. Each field is exposed through a camel-case getter and
 * setter whose name drops the underscores, for example getAttrId for attr_id and getCatId for
 * cat_id. Ints start at 0 and strings start empty.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AttrButeModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    /**
     * Returned to the adapter by getItemType; it stays TYPE1 unless setItemType changes it.
     */
    private int itemType = TYPE1;
    private int id = 0;
    private int attr_id = 0;
    private int cat_id = 0;
    private String attr_name = "";
    private String alias_name = "";
    private String attr_img = "";
    /**
     * attr_input_type and attr_type are plain ints stored and returned as given; nothing here
     * limits their range.
     */
    private int attr_input_type = 0;
    private int attr_type = 0;
    private int versions = 0;
    private int sort_order = 0;

    public String getAliasName() {
        return alias_name;
    }

    public int getAttrId() {
        return attr_id;
    }

    public String getAttrImg() {
        return attr_img;
    }

    public int getAttrInputType() {
        return attr_input_type;
    }

    public String getAttrName() {
        return attr_name;
    }

    public int getAttrType() {
        return attr_type;
    }

    public int getCatId() {
        return cat_id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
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

    public void setAttrId(int attr_id) {
        this.attr_id = attr_id;
    }

    public void setAttrImg(String attr_img) {
        this.attr_img = attr_img;
    }

    public void setAttrInputType(int attr_input_type) {
        this.attr_input_type = attr_input_type;
    }

    public void setAttrName(String attr_name) {
        this.attr_name = attr_name;
    }

    public void setAttrType(int attr_type) {
        this.attr_type = attr_type;
    }

    public void setCatId(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }
}
