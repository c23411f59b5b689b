/*
 * Holds one attribute value record for a multi-type adapter list, linked to its attribute through
 * attr_id, with its own attr_value_id, display text, image and sort order. Accessors are
 * camel-case forms of the snake-case fields, for example getAttrValuesImg for attr_values_img.
 * itemType starts as TYPE1.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AttrButeValueModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    private int itemType = TYPE1;
    private int id = 0;
    private int attr_id = 0;
    /**
     * Separate from both id and attr_id; each of the three is set independently.
     */
    private int attr_value_id = 0;
    private String attr_value = "";
    private String attr_values_img = "";
    private int sort_order = 0;
    private int versions = 0;

    public int getAttrId() {
        return attr_id;
    }

    public String getAttrValue() {
        return attr_value;
    }

    public int getAttrValueId() {
        return attr_value_id;
    }

    public String getAttrValuesImg() {
        return attr_values_img;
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

    public void setAttrId(int attr_id) {
        this.attr_id = attr_id;
    }

    public void setAttrValue(String attr_value) {
        this.attr_value = attr_value;
    }

    public void setAttrValueId(int attr_value_id) {
        this.attr_value_id = attr_value_id;
    }

    public void setAttrValuesImg(String attr_values_img) {
        this.attr_values_img = attr_values_img;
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
