/*
 * Holds one tracking entry for a multi-layout list adapter. Only one layout code is declared, so
 * every entry uses TYPE1 unless a caller sets another value. It pairs a title and a time string
 * with a courier id, name and sn, all stored and returned unchanged by plain accessors.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <pre>
 *     @desc: 订单物流 model
 * </pre>
 */
public class OrderGoodsLogModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    private int itemType = TYPE1; //布局类型

    private int id = 0;
    private String title = "";
    private String addtime = "";
    private int courier_id = 0;
    private String courier_name = "";
    private String courier_sn = "";

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    /**
     * The id field is exposed as LogId, and there is no getId, so callers read this entry's id
     * through getLogId.
     */
    public int getLogId() {
        return id;
    }

    public void setLogId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getCourierId() {
        return courier_id;
    }

    public void setCourierId(int courier_id) {
        this.courier_id = courier_id;
    }

    public String getCourierName() {
        return courier_name;
    }

    public void setCourierName(String courier_name) {
        this.courier_name = courier_name;
    }

    public String getCourierSn() {
        return courier_sn;
    }

    public void setCourierSn(String courier_sn) {
        this.courier_sn = courier_sn;
    }
}
