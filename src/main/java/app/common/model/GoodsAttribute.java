/*
 * Holds one name/value attribute row for a multi-type adapter, with selected and enabled flags and
 * a text color string that starts as "#999999".
 */
package app.common.model;

public class GoodsAttribute implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String name = "";
    public String value = "";
    public boolean selected = false;
    public boolean enabled = false;
    public String textColor = "#999999";

    @Override
    public int getItemType() {
        return type;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setType writes the value that getItemType returns; it starts at 1.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns textColor, the same value as getTextColor.
     */
    public String getColor() {
        return textColor;
    }

    /**
     * Returns enabled, so setEnabled drives both isEnabled and isCopyable; a new row reports false
     * for both.
     */
    public boolean isCopyable() {
        return enabled;
    }
}
