package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Catalog item. type drives getItemType(), while price and currency are stored separately.
 */
public class ItemInfo implements MultiItemEntity {
    public int sold = 0;
    public int stock = 0;
    public boolean enabled = false;
    public int type = 1;
    public String title = "";
    public String subtitle = "";
    public String code = "";
    public String description = "";
    public String url = "";
    public int priority = 0;
    /**
     * Defaults are currency "$", price 0.00 and rating and level 1. These apply until set.
     */
    public String currency = "$";
    public double price = 0.00;
    public int rating = 1;
    public String remark = "";
    public int level = 1;
    public int goodsId = 0;

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The icon value is discarded, and no icon field exists.
     */
    public void setIcon(String icon) {
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // Returns type, which defaults to 1.
        return type;
    }

    /**
     * @return 成员变量 code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return 成员变量 subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return 成员变量 description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return 成员变量 sold
     */
    public int getSold() {
        return sold;
    }

    /**
     * @return 成员变量 stock
     */
    public int getStock() {
        return stock;
    }

    /**
     * @return 成员变量 url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return 成员变量 enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return 成员变量 remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @return 成员变量 price
     */
    public double getPrice() {
        return price;
    }

    /**
     * @return 成员变量 currency
     */
    public String getCurrency() {
        return currency;
    }


    /**
     * @return 成员变量 level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return 成员变量 priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return 成员变量 rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * @return 成员变量 title
     */
    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The version value is discarded.
     */
    public void setVersion(int version) {
    }

    /* Names the order and invoice lists use; the audit lists set the same keys through the setters above. */
    public void setTiandanType(String tiandanType) {
        this.title = tiandanType;
    }

    public String getAddTime() {
        return subtitle;
    }

    public void setAddTime(String addTime) {
        this.subtitle = addTime;
    }

    public void setAuditTitle(String auditTitle) {
        this.description = auditTitle;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.url = goodsInfo;
    }

    public void setAuditIcon(int auditIcon) {
        this.priority = auditIcon;
    }

    public int getBillId() {
        return sold;
    }

    public void setBillId(int billId) {
        this.sold = billId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isSelected() {
        return enabled;
    }

    public void set(boolean selected) {
        this.enabled = selected;
    }
}
