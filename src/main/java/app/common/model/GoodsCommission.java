/*
 * Fills three commission rates from a JSONObject, for use as a multi-type list row.
 */
package app.common.model;

import org.json.JSONObject;

/**
 * Commission rates read from JSON. All three rates start at 0, and getItemType() returns type.
 */
public class GoodsCommission implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public double commissionRate = 0;
    public double minRate = 0;
    public double maxRate = 0;

    @Override
    public int getItemType() {
        return type;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public double getMaxRate() {
        return maxRate;
    }

    public double getMinRate() {
        return minRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    /**
     * Reads the keys one after another. A missing or non-numeric key throws, and the catch prints
     * and swallows the error, so fields set before it keep their new values and later fields keep
     * their old ones. With max_bl missing, commissionRate and minRate update and maxRate does not.
     */
    public void fromJson(JSONObject o) {
        try {
            // The id is read but not stored, yet a missing id still stops the method before any
            // rate is set.
            setId(o.getInt("id"));
            setCommissionRate(o.getDouble("commission_bl"));
            setMinRate(o.getDouble("min_bl"));
            setMaxRate(o.getDouble("max_bl"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxRate(double maxRate) {
        this.maxRate = maxRate;
    }

    public void setMinRate(double minRate) {
        this.minRate = minRate;
    }

    public void setId(int id) {
    }
}
