/*
 * Holds one sales-amount entry for a list adapter: the user name, the amounts, the supplier, a
 * bill id, a user id and currency information. price, profits_price, cost_price and
 * commission_price are independent primitives, so no profit is computed from price minus cost
 * here. The currency fields default to US dollars with rate name USD and symbol $, so an entry
 * whose currency setters are never called still reports dollars.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 销售金额流水
 */
public class OrderSaleListModel implements MultiItemEntity {

    private int itemType = 1;

    /**
     * Primitive doubles default to 0.00 and cannot be null, unlike the boxed amounts in the
     * invoicing model.
     */
    private double price = 0.00;
    private String user_name = "";

    private double profits_price = 0.00;
    private double cost_price = 0.00;

    // 佣金
    private double commission_price = 0.00;
    private String suppliers_name = "";
    private String add_time = "";

    // 交易单号
    private int bill_id = 0;
    private int user_id = 0;
    /**
     * product_type and is_company start at 1, not 0, so an entry that was never set already reads
     * as type 1 and company 1.
     */
    private int product_type = 1;
    private int is_company = 1;

    private String currency = "美元";

    // 汇率
    private String rate_info = "美国";
    private String rate_name = "USD";
    private String rate_symbol = "$";

    public static final int TYPE1 = 1;

    @Override
    public int getItemType() {
        return itemType;
    }

    public double getPrice() {
        return price;
    }

    public String getUserName() {
        return user_name;
    }

    public double getProfitsPrice() {
        return profits_price;
    }

    public double getCostPrice() {
        return cost_price;
    }

    /**
     * Keeps the field's underscore-style name, unlike the camel-case getters around it. Renaming
     * this public method changes what callers must invoke.
     */
    public double getCommission_price() {
        return commission_price;
    }

    public String getSuppliersName() {
        return suppliers_name;
    }

    public String getAddTime() { return add_time; }

    public int getBillId() { return bill_id; }

    /**
     * Returns user_id under the shorter name getUid.
     */
    public int getUid() { return user_id; }

    public int getProduct_type() {
        return product_type;
    }

    public int getIs_company() { return is_company; }

    public String getCurrency() { return currency; }

    public String getRateInfo() { return rate_info; }

    public String getRateName() { return rate_name; }

    public String getRateSymbol() { return rate_symbol; }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public void setProfitsPrice(double profits_price) {
        this.profits_price = profits_price;
    }

    public void setCostPrice(double cost_price) {
        this.cost_price = cost_price;
    }

    public void setCommission_price(double commission_price) {
        this.commission_price = commission_price;
    }

    public void setSuppliersName(String suppliers_name) {
        this.suppliers_name = suppliers_name;
    }

    public void setAddTime(String add_time) { this.add_time = add_time; }

    public void setBillId(int bill_id) { this.bill_id = bill_id; }

    /**
     * Writes user_id; getUid reads it back.
     */
    public void setUid(int user_id) { this.user_id = user_id; }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setIs_company(int is_company) {
        this.is_company = is_company;
    }

    public void setCurrency(String currency) { this.currency = currency; }

    public void setRateInfo(String rate_info) { this.rate_info = rate_info; }

    public void setRateName(String rate_name) { this.rate_name = rate_name; }

    public void setRateSymbol(String rate_symbol) { this.rate_symbol = rate_symbol; }

}
