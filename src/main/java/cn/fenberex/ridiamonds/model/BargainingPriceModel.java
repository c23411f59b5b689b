/*
 * Holds one bargaining record for a multi-type adapter list: the user, business, order and goods
 * ids, status, the supplier's response and time, several prices and the currency to show them in.
 * Accessors keep the snake-case field names, for example getUser_price and setSupplier_time.
 * itemType starts as TYPE1, and TYPE2 is the other declared view type. Prices are doubles starting
 * at 0, the currency fields start as "USD" and "$", and the other strings start empty, so a record
 * that was never filled still renders a price and a symbol.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BargainingPriceModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    /**
     * Returned by getItemType for the adapter; switch it to TYPE2 with setItemType.
     */
    private int itemType = TYPE1;
    private int user_id = 0;
    private int business_id = 0;
    private int order_id = 0;
    private int goods_id = 0;
    private int status = 0;
    private int bar_id = 0;
    private int supplier_response = 0;

    /**
     * supplier_time and add_time are held as strings, stored exactly as set without any parsing.
     */
    private String supplier_time = "";
    private String add_time = "";
    /**
     * rate_id and rate_data are stored alongside the currency name and symbol; nothing in this
     * class converts prices with them.
     */
    private int rate_id = 0;

    /**
     * The four prices are independent doubles; no method here derives one from another.
     */
    private double platform_user_price = 0;
    private double supplier_price = 0;
    private double user_price = 0;
    private double sold_price = 0;
    private double rate_data = 0;
    /**
     * These defaults stay in place until setRate_name and setRate_symbol replace them, so a record
     * built without currency data shows USD and $.
     */
    private String rate_name = "USD";
    private String rate_symbol = "$";
    private String platform_note = "";
    private String status_hint = "";
    /**
     * position and all_len are plain ints that default to 0 and are returned exactly as set.
     */
    private int position = 0;
    private int all_len = 0;
    private String guwen_name = "";

    public String getAdd_time() {
        return add_time;
    }

    public int getAll_len() {
        return all_len;
    }

    public int getBar_id() {
        return bar_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGuwen_name() {
        return guwen_name;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getPlatform_note() {
        return platform_note;
    }

    public double getPlatform_user_price() {
        return platform_user_price;
    }

    public int getPosition() {
        return position;
    }

    public double getRate_data() {
        return rate_data;
    }

    public int getRate_id() {
        return rate_id;
    }

    public String getRate_name() {
        return rate_name;
    }

    public String getRate_symbol() {
        return rate_symbol;
    }

    public double getSold_price() {
        return sold_price;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_hint() {
        return status_hint;
    }

    public double getSupplier_price() {
        return supplier_price;
    }

    public int getSupplier_response() {
        return supplier_response;
    }

    public String getSupplier_time() {
        return supplier_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public double getUser_price() {
        return user_price;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAll_len(int all_len) {
        this.all_len = all_len;
    }

    public void setBar_id(int bar_id) {
        this.bar_id = bar_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGuwen_name(String guwen_name) {
        this.guwen_name = guwen_name;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setPlatform_note(String platform_note) {
        this.platform_note = platform_note;
    }

    public void setPlatform_user_price(double platform_user_price) {
        this.platform_user_price = platform_user_price;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRate_data(double rate_data) {
        this.rate_data = rate_data;
    }

    public void setRate_id(int rate_id) {
        this.rate_id = rate_id;
    }

    public void setRate_name(String rate_name) {
        this.rate_name = rate_name;
    }

    public void setRate_symbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public void setSold_price(double sold_price) {
        this.sold_price = sold_price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_hint(String status_hint) {
        this.status_hint = status_hint;
    }

    public void setSupplier_price(double supplier_price) {
        this.supplier_price = supplier_price;
    }

    public void setSupplier_response(int supplier_response) {
        this.supplier_response = supplier_response;
    }

    public void setSupplier_time(String supplier_time) {
        this.supplier_time = supplier_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_price(double user_price) {
        this.user_price = user_price;
    }
}
