/*
 * Holds an id and three double values taken from a JsonDataObject through setData, plus a list
 * item type for the chad multi-type adapter library.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsCommissionModel implements MultiItemEntity {

    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;

    /**
     * Starts as TYPE1 even though TYPE0 is declared, so a caller that wants TYPE0 must call
     * setItemType.
     */
    private int itemType = TYPE1;

    private int id = 0;
    private double commission_bl = 0.0;
    private double min_bl = 0.0;
    private double max_bl = 0.0;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getCommissionBl() {
        return commission_bl;
    }

    public void setCommissionBl(double commission_bl) {
        this.commission_bl = commission_bl;
    }

    public double getMinBl() {
        return min_bl;
    }

    public void setMinBl(double min_bl) {
        this.min_bl = min_bl;
    }

    public double getMaxBl() {
        return max_bl;
    }

    public void setMaxBl(double max_bl) {
        this.max_bl = max_bl;
    }


    public void setData(JsonDataObject data) {
        // Fields are set in the order id, commission_bl, min_bl, max_bl. If one read throws, the
        // exception is only printed: earlier fields keep their new values and later ones keep what
        // they held before, for example 0.0 on a fresh object.
        try {
            setId(data.getInt("id"));
            setCommissionBl(data.getDouble("commission_bl"));
            setMinBl(data.getDouble("min_bl"));
            setMaxBl(data.getDouble("max_bl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
