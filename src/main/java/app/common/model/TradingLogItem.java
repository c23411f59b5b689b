package app.common.model;

/**
 * Row with the same six tag fields that TagPayload turns into JSON, but without the JSON methods.
 * getItemType() returns type, which defaults to 1.
 */
public class TradingLogItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public int tagId = 0;
    public String titleInfo = "";
    public String tagType = "";
    public String url = "";
    public String img = "";
    public String title = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
