/*
 * Holds one row of payable transaction data for a list that shows more than one row layout.
 * getItemType reports itemType, which starts at TYPE1 and can be switched to TYPE2 by whatever
 * builds the list. Every field has a non-null default, so a row read before it is filled shows
 * empty text and zero amounts.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 应付交易数据
 */
public class OrderInvoicingPayPriceListModel implements MultiItemEntity {

    private int itemType = 1;
    private String goods_sn = "";
    private String goods_name = "";
    /**
     * A boxed Double, unlike the primitive amounts in the sale model. setPrice(null) is stored as
     * given, and unboxing that getPrice result into a double then throws NullPointerException.
     */
    private Double goods_price = 0.00;
    private String add_time = "";
    private int status = 0;
    private String status_title = "";

    //汇率信息
    private String rate_symbol = "";
    private String rate_name = "";
    /**
     * rate_data is boxed in the same way, so setRateData(null) leaves getRateData returning null.
     */
    private Double rate_data = 0.00;

    // 流水数据
    private int id = 0;

    /**
     * These are the layout keys for itemType. setItemType does not check that a value is one of
     * them, so any other integer is kept as is.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public Double getPrice() {
        return goods_price;
    }

    public String getAddTime() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return status_title;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public String getRateName() {
        return rate_name;
    }

    public Double getRateData() {
        return rate_data;
    }


    public int getId() {
        return id;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setPrice(Double goods_price) {
        this.goods_price = goods_price;
    }

    public void setAddTime(String add_time) {
        this.add_time = add_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusTitle(String status_title) {
        this.status_title = status_title;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public void setRateData(Double rate_data) {
        this.rate_data = rate_data;
    }

    public void setId(int id) {
        this.id = id;
    }

}
