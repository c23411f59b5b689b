/*
 * Fills a plain data holder from a JSON object. initData reads seventeen keys, each named exactly
 * like the field it sets, and passes each value through the matching setter. Unlike the list
 * models it has no item type and is not tied to a list layout. The getters then return the stored
 * values, with empty strings and zeros as defaults for anything never read.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;

public class OrderGoodsDataModel {


    /**
     * These defaults stay in place when initData is never called or stops before it reaches a
     * field.
     */
    private String admin_nich = "";
    private double goods_weight_start = 0.0;
    private String goods_sn = "";

    private int goods_buy_type = 0;
    private int goods_com_id = 0;
    private int goods_id = 0;
    private int goods_number = 0;
    private int is_nb_ck = 0;
    private int is_packing_unit = 0;
    /**
     * goods_number and order_goods_number, and likewise goods_weight_start and order_goods_weight,
     * come from separate keys and are never derived from one another.
     */
    private int order_goods_number = 0;
    private int store_id = 0;
    private int suppliers_id = 0;
    private double cost_pirce = 0.0;
    private double min_shop_price = 0.0;
    private double not_base_salary_bl = 0.0;
    private double order_goods_weight = 0.0;
    private double shop_price = 0.0;


    /**
     * All reads share one try block, so the first read that throws ends the method: fields set
     * before it keep their new values, and the ones after it keep what they held. For example, if
     * reading goods_buy_type throws, the two strings and six doubles are already updated, while
     * goods_buy_type and the eight ints after it are left unchanged.
     */
    public void initData(JsonDataObject data) {
        try {
            setAdminNich(data.getString("admin_nich"));
            setGoodsSn(data.getString("goods_sn"));
            setGoodsWeightStart(data.getDouble("goods_weight_start"));

            // The key text is cost_pirce, the same as the field name; changing the key string here
            // without the JSON changing too would stop this value from being read.
            setCostPirce(data.getDouble("cost_pirce"));
            setMinShopPrice(data.getDouble("min_shop_price"));
            setNotBaseSalaryBl(data.getDouble("not_base_salary_bl"));

            setOrderGoodsWeight(data.getDouble("order_goods_weight"));
            setShopPrice(data.getDouble("shop_price"));

            setGoodsBuyType(data.getInt("goods_buy_type"));

            setGoodsComId(data.getInt("goods_com_id"));
            setGoodsId(data.getInt("goods_id"));
            setGoodsNumber(data.getInt("goods_number"));
            setIsNbCk(data.getInt("is_nb_ck"));
            setIsPackingUnit(data.getInt("is_packing_unit"));
            setOrderGoodsNumber(data.getInt("order_goods_number"));
            setStoreId(data.getInt("store_id"));
            setSuppliersId(data.getInt("suppliers_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAdminNich() {
        return admin_nich;
    }

    public void setAdminNich(String admin_nich) {
        this.admin_nich = admin_nich;
    }

    public String getGoodsSn() {
        return goods_sn;
    }
    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public double getGoodsWeightStart() {
        return goods_weight_start;
    }
    public void setGoodsWeightStart(double goods_weight_start) {
        this.goods_weight_start = goods_weight_start;
    }

    public double getCostPirce() {
        return cost_pirce;
    }

    public void setCostPirce(double cost_pirce) {
        this.cost_pirce = cost_pirce;
    }

    public double getMinShopPrice() {
        return min_shop_price;
    }

    public void setMinShopPrice(double min_shop_price) {
        this.min_shop_price = min_shop_price;
    }

    public double getNotBaseSalaryBl() {
        return not_base_salary_bl;
    }

    public void setNotBaseSalaryBl(double not_base_salary_bl) {
        this.not_base_salary_bl = not_base_salary_bl;
    }

    public double getOrderGoodsWeight() {
        return order_goods_weight;
    }

    public void setOrderGoodsWeight(double order_goods_weight) {
        this.order_goods_weight = order_goods_weight;
    }

    public double getShopPrice() {
        return shop_price;
    }

    public void setShopPrice(double shop_price) {
        this.shop_price = shop_price;
    }

    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public void setGoodsBuyType(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public int getGoodsComId() {
        return goods_com_id;
    }

    public void setGoodsComId(int goods_com_id) {
        this.goods_com_id = goods_com_id;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoodsNumber() {
        return goods_number;
    }

    public void setGoodsNumber(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getIsNbCk() {
        return is_nb_ck;
    }

    public void setIsNbCk(int is_nb_ck) {
        this.is_nb_ck = is_nb_ck;
    }

    public int getIsPackingUnit() {
        return is_packing_unit;
    }

    public void setIsPackingUnit(int is_packing_unit) {
        this.is_packing_unit = is_packing_unit;
    }

    public int getOrderGoodsNumber() {
        return order_goods_number;
    }

    public void setOrderGoodsNumber(int order_goods_number) {
        this.order_goods_number = order_goods_number;
    }

    public int getStoreId() {
        return store_id;
    }

    public void setStoreId(int store_id) {
        this.store_id = store_id;
    }

    public int getSuppliersId() {
        return suppliers_id;
    }

    public void setSuppliersId(int suppliers_id) {
        this.suppliers_id = suppliers_id;
    }
}
