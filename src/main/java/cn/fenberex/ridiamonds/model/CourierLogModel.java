/*
 * Holds one logistics log entry: a courier id, a title, an address and a time string. The row is
 * shown through a multi-item adapter, so it is a plain getter/setter holder with no logic.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourierLogModel implements MultiItemEntity {
    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1, the only type this class declares.
     */
    private int itemType = CourierLogModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Stays 0 until setCourierId runs.
     */
    private int courier_id = 0;
    private String courier_title = "";
    private String courier_address = "";
    /**
     * Kept as a string with no parsing, so any ordering of entries is left to the code that builds
     * the list.
     */
    private String courier_time = "";

    public int getCourierId() {
        return this.courier_id;
    }

    public void setCourierId(int courier_id) {
        this.courier_id = courier_id;
    }

    public String getCourierTitle() {
        return this.courier_title;
    }

    public void setCourierTitle(String courier_title) {
        this.courier_title = courier_title;
    }

    public String getCourierAddress() {
        return this.courier_address;
    }

    public void setCourierAddress(String courier_address) {
        this.courier_address = courier_address;
    }

    public String getCourierTime() {
        return this.courier_time;
    }

    public void setCourierTime(String courier_time) {
        this.courier_time = courier_time;
    }

}
