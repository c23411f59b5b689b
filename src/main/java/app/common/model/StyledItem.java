/*
 * Holds one display entry of seven strings (name, icon, code, url, description, color, remark),
 * each starting as "". There is no setter for type, so getItemType returns 1 unless the public
 * field is assigned.
 */
package app.common.model;

public class StyledItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String name = "";
    public String icon = "";
    public String code = "";
    public String url = "";
    public String description = "";
    public String color = "";
    public String remark = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    /**
     * Each setter in this class names its parameter code, but each writes only its own field;
     * setColor stores into color, not code.
     */
    public void setColor(String code) {
        this.color = code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String code) {
        this.description = code;
    }

    public void setIcon(String code) {
        this.icon = code;
    }

    public void setUrl(String code) {
        this.url = code;
    }

    public void setRemark(String code) {
        this.remark = code;
    }

    public void setName(String code) {
        this.name = code;
    }
}
