/*
 * Keeps a goods price and a minimum shop price together with the currency-rate details that go
 * with them. It is filled in one pass by initData from a JsonDataObject, or piece by piece through
 * the setters. Until initData succeeds, the string defaults describe a USD rate with symbol "$",
 * rate_data is 0 and both prices are 0.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;

public class GoodsCustomPriceDataModel {

    private int com_id = 0;
    private int rate_cate = 0;
    private int rate_id = 0;
    private String currency = "美元";
    /**
     * The 0.0f float literals widen to exactly 0.0 in these double fields.
     */
    private double goods_price = 0.0f;
    private double min_shop_price = 0.0f;
    private double rate_data = 0.0f;
    private String rate_info = "美国";
    private String rate_name = "USD";
    private String rate_symbol = "$";

    public int getComId() {
        return com_id;
    }

    public void setComId(int com_id) {
        this.com_id = com_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getGoodsPrice() {
        return goods_price;
    }

    public void setGoodsPrice(double goods_price) {
        this.goods_price = goods_price;
    }

    public double getMinShopPrice() {
        return min_shop_price;
    }

    public void setMinShopPrice(double min_shop_price) {
        this.min_shop_price = min_shop_price;
    }

    public double getRateData() {
        return rate_data;
    }

    public void setRateData(double rate_data) {
        this.rate_data = rate_data;
    }

    public int getRateId() {
        return rate_id;
    }

    public void setRateId(int rate_id) {
        this.rate_id = rate_id;
    }

    public String getRateInfo() {
        return rate_info;
    }

    public void setRateInfo(String rate_info) {
        this.rate_info = rate_info;
    }

    public String getRateName() {
        return rate_name;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }


    public int getRateCate() {
        return rate_cate;
    }

    public void setRateCate(int rate_cate) {
        this.rate_cate = rate_cate;
    }


    public void initData(JsonDataObject data) {
        try {
            // The currency field is filled from the "country" key, not from a "currency" key, so
            // the JSON must carry "country" for getCurrency to change.
            setCurrency(data.getString("country"));
            setRateInfo(data.getString("rate_info"));
            setRateName(data.getString("rate_name"));
            setRateSymbol(data.getString("rate_symbol"));
            // Reads run strings first, then ints, then doubles. If any read throws, the exception
            // is only printed and every field after it keeps its prior value, so on a fresh object
            // a failure at rate_id leaves both prices at 0.
            setRateId(data.getInt("rate_id"));
            setRateCate(data.getInt("rate_cate"));
            setComId(data.getInt("com_id"));
            setRateData(data.getDouble("rate_data"));
            setGoodsPrice(data.getDouble("goods_price"));
            setMinShopPrice(data.getDouble("min_shop_price"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
