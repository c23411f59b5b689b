/*
 * Reads four order attributes from a JSON object in initData and keeps them for later reads
 * through plain getters. The keys match the field names, and the reads run in the order sn, lock,
 * change-price, type.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;

public class OrderInfoDataModel {


    private int order_type = 0;
    private String order_sn = "";
    private int is_change_price = 0;
    private int is_lock = 0;

    public void initData(JsonDataObject data) {
        // If one read throws, the exception is printed and the reads after it are skipped; for
        // example, a failing is_lock read leaves is_change_price and order_type at their previous
        // values.
        try {
            setOrderSn(data.getString("order_sn"));
            setIsLock(data.getInt("is_lock"));
            setIsChangePrice(data.getInt("is_change_price"));
            setOrderType(data.getInt("order_type"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOrderSn() {
        return order_sn;
    }

    public void setOrderSn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getIsLock() {
        return is_lock;
    }

    public void setIsLock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIsChangePrice() {
        return is_change_price;
    }

    public void setIsChangePrice(int is_change_price) {
        this.is_change_price = is_change_price;
    }

    public int getOrderType() {
        return order_type;
    }

    public void setOrderType(int order_type) {
        this.order_type = order_type;
    }
}
