package app.common.model;

/**
 * Attribute option. selected and enabled start false and are set separately. textColor starts as
 * "#999999".
 */
public class GoodsAttribute implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String title = "";
    public String subtitle = "";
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

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /* Names the attribute rows use: the name is the title, the value the subtitle. */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getValue() {
        return subtitle;
    }

    public void setValue(String value) {
        this.subtitle = value;
    }

    public String getColor() {
        return textColor;
    }

    public boolean isCopyable() {
        return enabled;
    }
}
