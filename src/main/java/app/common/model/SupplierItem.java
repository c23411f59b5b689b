package app.common.model;

/**
 * Supplier row. There is no setType, so getItemType() returns 1 unless the public type field is assigned
 * directly. Strings start as "", and level, sequence and status start as 0.
 */
public class SupplierItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String name = "";
    public String icon = "";
    public int level = 0;
    public String description = "";
    public String code = "";
    public String url = "";
    public String color = "";
    public int sequence = 0;
    public int status = 0;

    @Override
    public int getItemType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStatus() {
        return status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
