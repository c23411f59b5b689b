/*
 * Holds one trading log entry for a multi-type adapter: the tag fields plus a log type string, an
 * add time, business and goods numbers, a bill id and a price kept as text.
 */
package app.common.model;

/**
 * Row with the same six tag fields that TagPayload turns into JSON, but without the JSON methods.
 * getItemType() returns type, which defaults to 1.
 */
public class TradingLogItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    /**
     * type has no setter here, so getItemType returns 1 unless the public field is assigned.
     */
    public int type = 1;
    public int tagId = 0;
    public String titleInfo = "";
    public String tagType = "";
    public String url = "";
    public String img = "";
    public String title = "";
    public String tiandanType = "";
    public String addTime = "";
    public String bussinessSn = "";
    public String goodsSn = "";
    public int billId = 0;
    /**
     * price is stored as text and never parsed here.
     */
    public String price = "";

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

    /* The trading log row. */
    public String getType() {
        // Returns the string tiandanType, not the int type that getItemType reports.
        return tiandanType;
    }

    public void setTiandanType(String tiandanType) {
        this.tiandanType = tiandanType;
    }

    /**
     * Returns addTime, which setAddTime writes; there is no separate audit time field.
     */
    public String getAuditTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Reads bussinessSn, whose setter keeps that spelling: setBussinessSn.
     */
    public String getBusinessSn() {
        return bussinessSn;
    }

    public void setBussinessSn(String bussinessSn) {
        this.bussinessSn = bussinessSn;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
