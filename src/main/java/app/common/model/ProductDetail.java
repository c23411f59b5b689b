/*
 * Holds the display data for one goods entry or a loading placeholder: name, image, prices, up to
 * five property name and value pairs, status text with its colours, labels and an optional link.
 * Each field is public and has a setter and a getter. Four further setters take a value and store
 * nothing. getItemType returns stock, so the value set through setStock also picks the item type;
 * there is no separate type field.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * Product detail holder. Unlike the other models, getItemType() returns stock.
 */
public class ProductDetail implements MultiItemEntity {
    public String linkUrl = "";
    /**
     * Each numbered name field pairs with the propValue field of the same number; all ten start
     * empty.
     */
    public String propName1 = "";
    public String propName2 = "";
    public String propName3 = "";
    public String propName4 = "";
    public String propName5 = "";
    public String propValue1 = "";
    public String propValue2 = "";
    public String propValue3 = "";
    public String propValue4 = "";
    public String propValue5 = "";
    /**
     * Defaults to 0, so a newly built object reports item type 0.
     */
    public int stock = 0;
    public int isSpecial = 0;
    public int isYuding = 0;
    public String goodsName = "";
    /**
     * Prices are kept as text and are not parsed or formatted here.
     */
    public String shopPrice = "";
    public String rateMoney = "";
    public String zhuanyeTiemTitle = "";
    public String goodsStatusHint = "";
    public int goodsId = 0;
    public int rateId = 0;
    /**
     * The colour fields hold hex strings such as #666666 and keep their defaults until a setter
     * replaces them; no format is checked.
     */
    public String goodsNameColor = "#666666";
    public String goodsImg = "";
    /**
     * Starts with a fixed status label, and goodsStatusColor has its own default; the two are set
     * independently.
     */
    public String goodsStatusTitle = "现货";
    public String goodsStatusColor = "#188850";
    /**
     * Starts as an empty list, so getLabels() never returns null unless setLabels is passed null.
     */
    public ArrayList<String> labels = new ArrayList<String>();

    public String getZhuanyeTiemTitle() {
        return zhuanyeTiemTitle;
    }

    /**
     * The parameter is named id but goes into goodsId, which getGoodsId reads back.
     */
    public void setGoodsId(int id) {
        goodsId = id;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setLabels(ArrayList<String> labels) {
        // The passed list is stored by reference, not copied; the previous list is left as it is.
        this.labels = labels;
    }

    /**
     * Setting the name leaves goodsNameColor at #666666 unless that is changed too.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNameColor(String goodsNameColor) {
        this.goodsNameColor = goodsNameColor;
    }

    public void setGoodsStatusColor(String goodsStatusColor) {
        this.goodsStatusColor = goodsStatusColor;
    }

    /**
     * The hint starts empty while the status title and colour start with defaults, so setting only
     * the hint leaves the default title in place.
     */
    public void setGoodsStatusHint(String goodsStatusHint) {
        this.goodsStatusHint = goodsStatusHint;
    }

    public void setGoodsStatusTitle(String goodsStatusTitle) {
        this.goodsStatusTitle = goodsStatusTitle;
    }

    /**
     * isSpecial and isYuding are int flags stored as given; this class gives no meaning to their
     * values and checks no range.
     */
    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    public void setIsYuding(int isYuding) {
        this.isYuding = isYuding;
    }

    /**
     * Because getItemType returns stock, this setter also changes the item's type.
     */
    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setPropName1(String propName1) {
        this.propName1 = propName1;
    }

    public void setPropName2(String propName2) {
        this.propName2 = propName2;
    }

    public void setPropName3(String propName3) {
        this.propName3 = propName3;
    }

    public void setPropName4(String propName4) {
        this.propName4 = propName4;
    }

    public void setPropName5(String propName5) {
        this.propName5 = propName5;
    }

    public void setPropValue1(String propValue1) {
        this.propValue1 = propValue1;
    }

    public void setPropValue2(String propValue2) {
        this.propValue2 = propValue2;
    }

    public void setPropValue3(String propValue3) {
        this.propValue3 = propValue3;
    }

    public void setPropValue4(String propValue4) {
        this.propValue4 = propValue4;
    }

    public void setPropValue5(String propValue5) {
        this.propValue5 = propValue5;
    }

    /**
     * @return 成员变量 stock
     */
    @Override
    public int getItemType() {
        // Stock doubles as the item's type value. Changing stock changes how the
        // item is categorized.
        return stock;
    }

    /**
     * rateId is stored as given; this class keeps no link between it and rateMoney.
     */
    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public void setRateMoney(String rateMoney) {
        this.rateMoney = rateMoney;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setShopPrice(String shopPrice) { this.shopPrice = shopPrice; }

    public String getGoodsImg() {
        return goodsImg;
    }

    /**
     * The goods_com_id, note, goods_status and is_promote setters discard their values.
     */
    public void setGoodsComId(int goodsComId) {
    }

    public void setZhuanyeTiemTitle(String zhuanyeTiemTitle) {
        this.zhuanyeTiemTitle = zhuanyeTiemTitle;
    }

    public void setNote(String note) {
    }

    public void setGoodsStatus(int goodsStatus) {
    }

    public void setIsPromote(int isPromote) {
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's labels.
     */
    public ArrayList<String> getLabels() {
        return labels;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNameColor() {
        return goodsNameColor;
    }

    public String getGoodsStatusColor() {
        return goodsStatusColor;
    }

    public String getGoodsStatusHint() {
        return goodsStatusHint;
    }

    public String getGoodsStatusTitle() {
        return goodsStatusTitle;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public int getIsYuding() {
        return isYuding;
    }

    public String getPropName1() {
        return propName1;
    }

    public String getPropName2() {
        return propName2;
    }

    public String getPropName3() {
        return propName3;
    }

    public String getPropName4() {
        return propName4;
    }

    public String getPropName5() {
        return propName5;
    }

    public String getPropValue1() {
        return propValue1;
    }

    public String getPropValue2() {
        return propValue2;
    }

    public String getPropValue3() {
        return propValue3;
    }

    public String getPropValue4() {
        return propValue4;
    }

    public String getPropValue5() {
        return propValue5;
    }

    public int getRateId() {
        return rateId;
    }

    /**
     * Returned exactly as stored; it stays empty until setRateMoney runs.
     */
    public String getRateMoney() {
        return rateMoney;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /** 0 for a loading placeholder, 1 for goods (also the item type). */
    public int getStock() {
        return stock;
    }

    /** A web page that the entry opens instead of the goods detail; empty for goods. */
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
