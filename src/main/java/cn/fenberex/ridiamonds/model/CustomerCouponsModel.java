/*
 * Holds one coupon row: its id, title, added time, face price and symbol, plus a threshold price
 * kept both as a double and as a display string. Everything goes through plain getters and
 * setters, and getItemType serves the multi-item adapter.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CustomerCouponsModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    private int itemType = CustomerCouponsModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String title = "";
    private String addtime = "";
    /**
     * The face price is a string defaulting to "0", so callers must parse it before comparing it
     * with conform_price.
     */
    private String price = "0";
    private String rate_symbol = "";
    /**
     * The double and the string form below are stored independently. Setting one never updates the
     * other, so callers must keep them consistent.
     */
    private double conform_price = 0;
    private String conform_price_str = "";
    private int coupons_id = 0;

    public String getConformPriceStr() {
        return this.conform_price_str;
    }

    public void setConformPriceStr(String conform_price_str) {
        this.conform_price_str = conform_price_str;
    }

    public double getConformPrice() {
        return this.conform_price;
    }

    public void setConformPrice(double conform_price) {
        this.conform_price = conform_price;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns coupons_id. It stays 0 until setId runs.
     */
    public int getId() {
        return this.coupons_id;
    }

    public void setId(int coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRateSymbol() {
        return this.rate_symbol;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

}
