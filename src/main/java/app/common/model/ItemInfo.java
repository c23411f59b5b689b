package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Catalog item. type drives getItemType(), while price and currency are stored separately.
 */
public class ItemInfo implements MultiItemEntity {
    public int sold = 0;
    public boolean selected = false;
    public int type = 1;
    public String tiandanType = "";
    public String addTime = "";
    public String code = "";
    public String auditTitle = "";
    public String goodsInfo = "";
    public int auditIcon = 0;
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
     * The rate name is discarded, and no field holds it.
     */
    public void setRateName(String rateName) {
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRating(int rating) {
        this.rating = rating;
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
     * @return 成员变量 auditTitle
     */
    public String getAuditTitle() {
        return auditTitle;
    }

    /**
     * @return 成员变量 sold, the record id of the approval and cancel-audit lists
     */
    public int getId() {
        return sold;
    }

    /**
     * @return 成员变量 goodsInfo
     */
    public String getGoodsInfo() {
        return goodsInfo;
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
     * @return 成员变量 auditIcon
     */
    public int getAuditIcon() {
        return auditIcon;
    }

    /**
     * @return 成员变量 rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * @return 成员变量 tiandanType
     */
    public String getTiandanType() {
        return tiandanType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.sold = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The order id is discarded.
     */
    public void setOrderId(int orderId) {
    }

    public void setTiandanType(String tiandanType) {
        this.tiandanType = tiandanType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAuditTitle(String auditTitle) {
        this.auditTitle = auditTitle;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setAuditIcon(int auditIcon) {
        this.auditIcon = auditIcon;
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
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
