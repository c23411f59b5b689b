/*
 * Holds one coupon row for a multi-item adapter. TYPE1 is the default row type and TYPE2 the other
 * declared one. The threshold amount is stored twice, as a double and as a String, and the two are
 * set independently. A caller that changes one must set the other to keep them in step.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyCouponsModel implements MultiItemEntity {

    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    private int itemType = 1;
    private String title = "";
    private String addtime = "";
    /**
     * Defaults to "0" rather than "" like the other Strings, so an unset coupon reads as zero.
     */
    private String price = "0";
    private String rate_symbol = "";
    /**
     * No method derives conform_price_str from this double: setConformPrice(100.0) leaves
     * getConformPriceStr at "".
     */
    private double conform_price = 0.0;
    private String conform_price_str = "";
    /**
     * Reached through getId and setId.
     */
    private int coupons_id = 0;
    /**
     * Read and written through getStateTitle and setStateTitle, separately from title.
     */
    private String stateTitle = "";

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public void setRateSymbol(String symbol) {
        this.rate_symbol = symbol;
    }

    public double getConformPrice() {
        return conform_price;
    }

    public void setConformPrice(double price) {
        this.conform_price = price;
    }

    public String getConformPriceStr() {
        return conform_price_str;
    }

    public void setConformPriceStr(String price) {
        this.conform_price_str = price;
    }

    public int getId() {
        return coupons_id;
    }

    public void setId(int id) {
        this.coupons_id = id;
    }

    public String getStateTitle() {
        return stateTitle;
    }

    public void setStateTitle(String title) {
        this.stateTitle = title;
    }
}
