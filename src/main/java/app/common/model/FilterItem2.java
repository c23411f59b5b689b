/*
 * Describes one option in a filter list for a multi-type adapter. It holds display text (name,
 * aliasName, idText), an image url and a color string, plus selected and visible flags. setType
 * and setItemType both write the type field that getItemType reads, so either one changes the
 * value reported there.
 */
package app.common.model;

/**
 * Filter option row. Strings start as "" and type as 1; getItemType() returns type, which setType changes.
 */
public class FilterItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String aliasName = "";
    /**
     * id and attrId are separate fields, and nothing here ties one to the other.
     */
    public int id = 0;
    public String imageUrl = "";
    public int attrId = 0;
    public String name = "";
    public boolean selected = false;
    public boolean visible = true;
    public String idText = "";
    public String color = "";

    @Override
    public int getItemType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns id, the same value as getId; attrId is read through getAttrId instead.
     */
    public int getValueId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColor() {
        return color;
    }

    /**
     * Writes color, so getColor returns whatever was passed here.
     */
    public void setBackground(String background) {
        this.color = background;
    }

    /**
     * idText has no getter here; it is read through the public field.
     */
    public void setIdText(String idText) {
        this.idText = idText;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }
}
