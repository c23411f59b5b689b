package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Banner-style item. Its type for MultiItemEntity is taken from status.
 */
public class BaseInfo implements MultiItemEntity {
    /**
     * Default status is 1. getItemType() returns it as the item's type.
     */
    public int status = 1;
    public String title = "";
    public String url = "";
    public String imageUrl = "";
    public String remark = "";

    /**
     * @return 成员变量 status
     */
    @Override
    public int getItemType() {
        // This class reports status, not a type field, as its type.
        return status;
    }

    /**
     * @return 成员变量 url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return 成员变量 remark
     */
    public String getRemark() { return remark; }

    /**
     * @return 成员变量 title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return 成员变量 imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The setters with empty bodies discard their values, and no matching fields exist.
     */
    public void setSubtitle(String subtitle) {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
    }

    public void setLevel(int level) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
    }
}
