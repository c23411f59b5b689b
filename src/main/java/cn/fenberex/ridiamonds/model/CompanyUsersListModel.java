/*
 * Holds one row of a company user list: a single price, the user's name, image and id, currency
 * display fields and a time string. The class only stores values through getters and setters.
 * getItemType lets a multi-item adapter pick the row layout.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompanyUsersListModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1, the only type constant declared. Any other value set here needs a
     * matching layout in the adapter.
     */
    private int itemType = CompanyUsersListModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType){
        this.itemType = itemType;
    }
    /**
     * The price is a plain double with no currency attached. The rate fields below say how it is
     * displayed.
     */
    private double price = 0;
    private String user_name = "";
    private String user_img = "";
    private int user_id = 0;
    /**
     * These defaults describe US dollars, so a row that was never filled in still shows USD and
     * "$".
     */
    private String currency = "美元";
    private String rate_info = "美国";
    private String rate_name = "USD";
    private String rate_symbol = "$";
    private String add_time = "";
    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price){
        this.price = price;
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
     * Reads user_id. A value of 0 means the id was never set.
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
     * Returns add_time unformatted. It stays an empty string until setTime runs.
     */
    public String getTime() {
        return this.add_time;
    }

    public void setTime(String add_time){
        this.add_time = add_time;
    }
}
