/*
 * Holds one entry of a trading log list: a bill id, a link string, a type label, an audit time, a
 * price, and business and goods serial strings, all stored as given. Strings start as "" and the
 * bill id as 0; getItemType returns TYPE1 unless setItemType is called, and the multi-item adapter
 * uses that value to choose the row layout.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToUserTradingLogModel implements MultiItemEntity {
    public final static int TYPE1 = 1;
    private String url = "";
    private int bill_id = 0;
    private int itemType = TYPE1;
    private String tiandanType = "";
    /**
     * Kept as a plain string, so any date parsing or formatting has to happen outside this class.
     */
    private String auditTime = "";
    private String price = "";
    private String bussiness_sn = "";
    private String goods_sn = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBillId() {
        return bill_id;
    }

    public void setBillId(int bill_id) {
        this.bill_id = bill_id;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    public String getTiandanType() {
        return this.tiandanType;
    }

    public void setTiandanType(String tiandanType) {
        this.tiandanType = tiandanType;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getPrice() {
        return this.price;
    }

    /**
     * The value is stored unchanged as a string.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getBussinessSn() {
        return bussiness_sn;
    }

    public void setBussinessSn(String bussiness_sn) {
        this.bussiness_sn = bussiness_sn;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }
}
