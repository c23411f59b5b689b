package app.common.model;

/**
 * Row with a label and an icon url. getItemType() returns type, which defaults to 1.
 */
public class SelectItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String label = "";
    public String iconUrl = "";
    public String id = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /* Names the pickers use: the title and the text are the label. */
    public String getText() {
        return label;
    }

    public void setTitle(String title) {
        this.label = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }
}
