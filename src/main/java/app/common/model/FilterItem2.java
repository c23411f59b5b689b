package app.common.model;

/**
 * Filter option row. Strings start as "" and type as 1; getItemType() returns type, which setType changes.
 */
public class FilterItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String subtitle = "";
    /**
     * index and position are separate fields, and nothing here ties one to the other.
     */
    public int index = 0;
    public String extra = "";
    public int position = 0;
    public String value = "";
    public boolean selected = false;
    /**
     * There is no setter for visible. It starts true and changes only when the public field is
     * assigned.
     */
    public boolean visible = true;
    public String title = "";
    public String hint = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIndex() {
        return index;
    }

    public String getExtra() {
        return extra;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /* Names the screening rows use: the name is the value, the id the index, the attribute id the position, the alias the subtitle, the image the extra, the colour the hint and the id text the title. */
    public int getId() {
        return index;
    }

    public int getValueId() {
        return index;
    }

    public void setId(int id) {
        this.index = id;
    }

    public int getAttrId() {
        return position;
    }

    public void setAttrId(int attrId) {
        this.position = attrId;
    }

    public void setName(String name) {
        this.value = name;
    }

    public String getAliasName() {
        return subtitle;
    }

    public void setAliasName(String aliasName) {
        this.subtitle = aliasName;
    }

    public String getImageUrl() {
        return extra;
    }

    public void setImageUrl(String imageUrl) {
        this.extra = imageUrl;
    }

    public String getColor() {
        return hint;
    }

    public void setBackground(String background) {
        this.hint = background;
    }

    public void setIdText(String idText) {
        this.title = idText;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }
}
