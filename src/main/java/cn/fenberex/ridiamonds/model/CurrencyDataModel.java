/*
 * Holds one currency rate record: company id, rate category and id, rate value and display fields.
 * initData fills it from a JSON object. The defaults (USD, "$", rate 0) stay in place for any
 * field the JSON load does not reach.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;

/**
 * Unlike the list models, this does not implement MultiItemEntity.
 */
public class CurrencyDataModel {
    private int com_id = 0;
    private int rate_cate = 0;
    private int rate_id = 0;
    private String currency = "美元";
    /**
     * Defaults to 0 until initData or setRateData sets it. Code that divides by this rate must
     * handle the default.
     */
    private double rate_data = 0;
    private String rate_info = "美国";
    private String rate_name = "USD";
    private String rate_symbol = "$";

    public int getComId() {
        return this.com_id;
    }

    public void setComId(int com_id) {
        this.com_id = com_id;
    }

    public int getRateCate() {
        return this.rate_cate;
    }

    public void setRateCate(int rate_cate) {
        this.rate_cate = rate_cate;
    }

    public int getRateId() {
        return this.rate_id;
    }

    public void setRateId(int rate_id) {
        this.rate_id = rate_id;
    }

    public double getRateData() {
        return this.rate_data;
    }

    public void setRateData(double rate_data) {
        this.rate_data = rate_data;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRateInfo() {
        return this.rate_info;
    }

    public void setRateInfo(String rate_info) {
        this.rate_info = rate_info;
    }

    public String getRateName() {
        return this.rate_name;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public String getRateSymbol() {
        return this.rate_symbol;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    /**
     * Reads the fields in a fixed order: strings first, then ints, then the double. If any read
     * throws, the exception is printed and swallowed. Fields read before the failure hold the new
     * values, and later ones keep their earlier values. For example, if reading "rate_cate" fails,
     * currency, rate info, name, symbol and rate_id are updated, but rate_cate, com_id and
     * rate_data are not.
     */
    public void initData(JsonDataObject jsonData) {
        try {

            // The JSON key "country" fills the currency field. No key named "currency" is read.
            this.setCurrency(jsonData.getString("country"));
            this.setRateInfo(jsonData.getString("rate_info"));
            this.setRateName(jsonData.getString("rate_name"));
            this.setRateSymbol(jsonData.getString("rate_symbol"));
            this.setRateId(jsonData.getInt("rate_id"));

            this.setRateCate(jsonData.getInt("rate_cate"));
            this.setComId(jsonData.getInt("com_id"));
            this.setRateData(jsonData.getDouble("rate_data"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
