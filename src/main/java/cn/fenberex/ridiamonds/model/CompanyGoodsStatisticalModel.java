/*
 * Holds one record of a company goods statistics list: a company id, goods serial, type name, time
 * text, a price with rate name and symbol, and a selection flag. Every string starts empty, price
 * starts at 0.0 and itemType at TYPE1, with TYPE0 as the other declared layout.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompanyGoodsStatisticalModel implements MultiItemEntity {

    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;
    private int com_id = 0;
    private boolean is_select = false;
    private String goods_sn = "";
    private String rate_name = "";
    private String rate_symbol = "";
    /**
     * add_time is kept as the text it was given; this class neither parses it nor orders records
     * by it.
     */
    private String add_time = "";
    private String type_name = "";
    /**
     * price is a double kept apart from rate_name and rate_symbol. Combining them into display
     * text, and rounding, is left to the caller.
     */
    private double price = 0.0D;
    private int itemType = 1;

    public String getAddTime() {
        return add_time;
    }

    public int getComId() {
        return com_id;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public boolean getIsSelect() {
        return is_select;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public double getPrice() {
        return price;
    }

    public String getRateName() {
        return rate_name;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public String getTypeName() {
        return type_name;
    }

    public void setAddTime(String add_time) {
        this.add_time = add_time;
    }

    public void setComId(int com_id) {
        this.com_id = com_id;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setIsSelect(boolean is_select) {
        this.is_select = is_select;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public void setTypeName(String type_name) {
        this.type_name = type_name;
    }
}
