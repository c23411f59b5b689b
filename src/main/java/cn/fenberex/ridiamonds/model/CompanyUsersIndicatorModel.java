/*
 * Holds one row of per-user price figures for a company view: a total price, an indicator price
 * and a non-indicator price, plus the user's name, image and id, currency display fields, a time
 * string and the is_dabiao flag. Every member is a plain getter or setter, so nothing is derived
 * or checked. A multi-item list adapter reads getItemType to choose the row layout.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompanyUsersIndicatorModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1. setItemType accepts any int, so a different value only renders if the
     * adapter has a layout registered for it.
     */
    private int itemType = CompanyUsersIndicatorModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType){
        this.itemType = itemType;
    }

    /**
     * The three prices are stored independently. Setting the indicator or non-indicator price
     * never updates price, and nothing checks that they add up.
     */
    private double price = 0;
    private double indicator_price = 0;
    private double not_indicator_price = 0;
    private String user_name = "";
    private String user_img = "";
    private int user_id = 0;
    /**
     * Until a setter runs, these defaults describe US dollars, so a row with no currency data
     * still shows USD and "$".
     */
    private String currency = "美元";
    private String rate_info = "美国";
    private String rate_name = "USD";
    private String rate_symbol = "$";
    private String add_time = "";
    /**
     * Starts false. It is read and written only through getIsDabiao and setIsDabiao.
     */
    private boolean is_dabiao = false;

    public boolean getIsDabiao() {
        return this.is_dabiao;
    }

    public void setIsDabiao(boolean is_dabiao) {
        this.is_dabiao = is_dabiao;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price){
        this.price = price;
    }

    public double getIndicatorPrice() {
        return this.indicator_price;
    }

    public void setIndicatorPrice(double indicator_price){
        this.indicator_price = indicator_price;
    }

    public double getNotIndicatorPrice() {
        return this.not_indicator_price;
    }

    public void setNotIndicatorPrice(double not_indicator_price){
        this.not_indicator_price = not_indicator_price;
    }

    public String getUserName() {
        return this.user_name;
    }

    public void setUserName(String user_name){
        this.user_name = user_name;
    }

    public String getUserImg() {
        return this.user_img;
    }

    public void setUserImg(String user_img){
        this.user_img = user_img;
    }

    /**
     * Returns the user_id field. It stays 0 until setUid is called.
     */
    public int getUid() {
        return this.user_id;
    }

    public void setUid(int user_id){
        this.user_id = user_id;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public String getRateInfo() {
        return this.rate_info;
    }

    public void setRateInfo(String rate_info){
        this.rate_info = rate_info;
    }

    public String getRateName() {
        return this.rate_name;
    }

    public void setRateName(String rate_name){
        this.rate_name = rate_name;
    }

    public String getRateSymbol() {
        return this.rate_symbol;
    }

    public void setRateSymbol(String rate_symbol){
        this.rate_symbol = rate_symbol;
    }

    /**
     * Returns add_time exactly as it was stored, with no parsing or formatting.
     */
    public String getTime() {
        return this.add_time;
    }

    public void setTime(String add_time){
        this.add_time = add_time;
    }
}
