package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * List row for a goods item in the goods audit, order approval and invoicing lists. Only type drives
 * getItemType().
 */
public class OrderInfo implements MultiItemEntity {
    /**
     * Default type is 1. getItemType() returns it.
     */
    public int type = 1;
    /**
     * The int fields all default to 0 and are never validated.
     */
    public int goodsAudit = 0;
    public int goodsStatus = 0;
    public int isSold = 0;
    public int isOnSale = 0;
    public String name = "";
    public int betweenGoodsId = 0;
    public int goodsId = 0;
    public String goodsThumb = "";
    public String goodsSn = "";
    public int isErrorGoodsGallery = 0;
    public int isErrorMediaFile = 0;
    public int isErrorShopPrice = 0;
    public int isErrorGoodsAttr = 0;
    public int flags = 0;
    public int status = 0;
    public int isErrorGoodsSn = 0;
    public int invoicingId = 0;
    public String goodsInfo = "";
    public String price = "";
    public String hintTitle = "";

    public void setIsErrorGoodsGallery(int isErrorGoodsGallery) { this.isErrorGoodsGallery = isErrorGoodsGallery; }

    public void setIsErrorGoodsSn(int isErrorGoodsSn) {
        this.isErrorGoodsSn = isErrorGoodsSn;
    }

    public void setIsErrorShopPrice(int isErrorShopPrice) {
        this.isErrorShopPrice = isErrorShopPrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGoodsAudit(int goodsAudit) {
        this.goodsAudit = goodsAudit;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsInfo(String goodsInfo) { this.goodsInfo = goodsInfo; }

    public void setName(String name) {
        this.name = name;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public void setHintTitle(String hintTitle) { this.hintTitle = hintTitle; }

    public void setInvoicingId(int invoicingId) {
        this.invoicingId = invoicingId;
    }

    /**
     * The category value is discarded, and no category field exists.
     */
    public void setCategory(int category) {
    }

    public void setIsOnSale(int isOnSale) {
        this.isOnSale = isOnSale;
    }

    public void setIsSold(int isSold) {
        this.isSold = isSold;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // The value reported as this item's type to the MultiItemEntity interface.
        return type;
    }

    /**
     * @return 成员变量 betweenGoodsId
     */
    public int getBetweenGoodsId() {
        return betweenGoodsId;
    }

    /**
     * @return 成员变量 isErrorGoodsAttr
     */
    public int getIsErrorGoodsAttr() {
        return isErrorGoodsAttr;
    }

    /**
     * @return 成员变量 flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * @return 成员变量 isErrorMediaFile
     */
    public int getIsErrorMediaFile() {
        return isErrorMediaFile;
    }

    /**
     * @return 成员变量 isErrorGoodsGallery
     */
    public int getIsErrorGoodsGallery() {
        return isErrorGoodsGallery;
    }

    /**
     * @return 成员变量 isErrorGoodsSn
     */
    public int getIsErrorGoodsSn() {
        return isErrorGoodsSn;
    }

    /**
     * @return 成员变量 isErrorShopPrice
     */
    public int getIsErrorShopPrice() {
        return isErrorShopPrice;
    }

    /**
     * @return 成员变量 status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return 成员变量 goodsAudit
     */
    public int getGoodsAudit() {
        return goodsAudit;
    }

    /**
     * @return 成员变量 goodsId
     */
    public int getGoodsId() {
        return goodsId;
    }

    /**
     * @return 成员变量 goodsInfo
     */
    public String getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * @return 成员变量 name
     */
    public String getName() {
        return name;
    }

    /**
     * @return 成员变量 goodsSn
     */
    public String getGoodsSn() {
        return goodsSn;
    }

    /**
     * @return 成员变量 goodsStatus
     */
    public int getGoodsStatus() {
        return goodsStatus;
    }

    /**
     * @return 成员变量 goodsThumb
     */
    public String getGoodsThumb() {
        return goodsThumb;
    }

    /**
     * @return 成员变量 hintTitle
     */
    public String getHintTitle() {
        return hintTitle;
    }

    /**
     * @return 成员变量 invoicingId
     */
    public int getInvoicingId() {
        return invoicingId;
    }

    /**
     * @return 成员变量 isOnSale
     */
    public int getIsOnSale() { return isOnSale; }

    /**
     * @return 成员变量 isSold
     */
    public int getIsSold() { return isSold; }

    /**
     * @return 成员变量 price
     */
    public String getPrice() { return price; }

    public void setBetweenGoodsId(int betweenGoodsId) {
        this.betweenGoodsId = betweenGoodsId;
    }

    public void setIsErrorGoodsAttr(int isErrorGoodsAttr) {
        this.isErrorGoodsAttr = isErrorGoodsAttr;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setIsErrorMediaFile(int isErrorMediaFile) {
        this.isErrorMediaFile = isErrorMediaFile;
    }

    public void setPrice(String price) { this.price = price; }
}
