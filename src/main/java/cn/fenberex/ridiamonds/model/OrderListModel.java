/*
 * Carries one order row for a list adapter that reads the layout from getItemType, which stays at
 * TYPE1 unless setItemType changes it. Besides order, goods and company ids, it holds hint texts,
 * a goods image and info string, an endpoint url and a set of Boolean flags the list can test. No
 * method derives one field from another. Every getter returns the stored value and every setter
 * overwrites it without checks, so the code that fills the object decides all consistency between
 * fields.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderListModel implements MultiItemEntity {

    // 接口
    private String url = "";

    // 订单信息
    private int order_id = 0;

    private int goods_id = 0;

    private int guojia_id = 0;

    private int shengfen_id = 0;

    private int agents_com_id = 0;

    private int agent_com_id = 0;

    private int goods_com_id = 0;

    /**
     * number and weight are read and written through getGoodsNumber/setGoodsNumber and
     * getGoodsWeight/setGoodsWeight, not through accessors named after the fields.
     */
    private int number = 0;

    private double weight = 0;

    private int itemType = 1;

    /**
     * Exposed as getGoodsSn and setGoodsSn.
     */
    private String order_goods_sn = "";

    /**
     * Exposed as getOrderStatus. It is kept as text, not a number, so comparisons against it must
     * use string equality.
     */
    private String mobile_order_status = "";

    /**
     * An int that defaults to 0, not a Boolean like the is_ flags further down. setIsLockCancel
     * stores any integer, so callers compare against the exact values the data source sends.
     */
    private int is_lock_cancel = 0;

    private String lock_cancel_hint = "";

    private String with_order_sn = "";

    private int reservation_id = 0;

    private int user_address_id = 0;

    private String goodsinfo = "";

    private String order_goods_img = "";

    /**
     * Two more int operation flags, with allows_operation_hint as companion text. Like
     * is_lock_cancel, they are plain integers with no range check.
     */
    private int is_allows_operation = 0;
    private int is_ones_operation = 0;

    private String allows_operation_hint = "";

    private String order_hint = "";

    /**
     * These boxed Boolean flags start as false, but their setters accept null. A null read through
     * the getter into a boolean condition throws NullPointerException.
     */
    private Boolean is_wc = false;
    private Boolean is_kd = false;
    private Boolean is_zt = false;
    private Boolean is_qx = false;
    private Boolean is_zzxk = false;
    private Boolean is_ddzy = false;
    private Boolean is_zm = false;

    private Boolean is_ck = false;

    /**
     * is_select and is_not_select are stored independently. Nothing in this class stops them from
     * both being true or both being false.
     */
    private Boolean is_select = false;

    private Boolean is_not_select = false;

    /**
     * A second pair of independent flags; changing one leaves the other as it was.
     */
    private Boolean is_goto_select = false;
    private Boolean is_goto_select_gx = false;

    private String audit_hint = "";

    public static final int TYPE1 = 1;

    /**
     * The adapter calls this to pick the row layout. The default of 1 equals TYPE1.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getOrderId() {
        return order_id;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public int getGuojiaId() {
        return guojia_id;
    }

    public int getShengfenId() {
        return shengfen_id;
    }

    public int getAgentsComId() {
        return agents_com_id;
    }

    public int getAgentComId() {
        return agent_com_id;
    }

    public int getGoodsComId() {
        return goods_com_id;
    }

    public int getIsAllowsOperation() {
        return is_allows_operation;
    }

    public int getIsOnesOperation() {
        return is_ones_operation;
    }

    public int getGoodsNumber() {
        return number;
    }

    public double getGoodsWeight() {
        return weight;
    }

    public String getGoodsSn() {
        return order_goods_sn;
    }

    public String getAllowsOperationHint() {
        return allows_operation_hint;
    }

    public String getAuditHint() {
        return audit_hint;
    }

    public String getOrderStatus() {
        return mobile_order_status;
    }

    public int getIsLockCancel() {
        return is_lock_cancel;
    }

    public String getLockCancelHint() {
        return lock_cancel_hint;
    }

    public String getWithOrderSn() {
        return with_order_sn;
    }

    public int getReservationId() {
        return reservation_id;
    }

    /**
     * The Boolean getters return the box itself, which may be null after a setter received null.
     */
    public Boolean getIsWc() {
        return is_wc;
    }
    public Boolean getIsKd() {
        return is_kd;
    }
    public Boolean getIsZt() {
        return is_zt;
    }
    public Boolean getIsQx() {
        return is_qx;
    }
    public Boolean getIsSelect() {return is_select;}
    public Boolean getIsNotSelect() {return is_not_select;}

    public Boolean getIsGoToSelect() {
        return is_goto_select;
    }

    public Boolean getIsGoToSelectGx() {
        return is_goto_select_gx;
    }

    public Boolean getIsZzxk() {
        return is_zzxk;
    }

    public Boolean getIsDdzy() {
        return is_ddzy;
    }

    public Boolean getIsZm() {
        return is_zm;
    }

    public Boolean getIsCk() {
        return is_ck;
    }

    public int getUserAddressId() {
        return user_address_id;
    }

    public String getOrderHint() {
        return order_hint;
    }

    public String getGoodsinfo() {
        return goodsinfo;
    }

    /**
     * Returns order_goods_img, which is an empty string until setGoodsImg runs.
     */
    public String getGoodsImg() {return order_goods_img;}

    public String getUrl() {
        return url;
    }

    /**
     * setUrl, like each setter below, assigns without any null or format check.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOrderId(int order_id) {
        this.order_id = order_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGuojiaId(int guojia_id) {
        this.guojia_id = guojia_id;
    }

    public void setShengfenId(int shengfen_id) {
        this.shengfen_id = shengfen_id;
    }

    public void setAgentsComId(int agents_com_id) {
        this.agents_com_id = agents_com_id;
    }

    public void setAgentComId(int agent_com_id) {
        this.agent_com_id = agent_com_id;
    }

    public void setGoodsComId(int goods_com_id) {
        this.goods_com_id = goods_com_id;
    }

    public void setIsAllowsOperation(int is_allows_operation) {
        this.is_allows_operation = is_allows_operation;
    }

    public void setIsOnesOperation(int is_ones_operation) {
        this.is_ones_operation = is_ones_operation;
    }

    public void setAllowsOperationHint(String allows_operation_hint) {
        this.allows_operation_hint = allows_operation_hint;
    }

    public void setAuditHint(String audit_hint) {
        this.audit_hint = audit_hint;
    }

    public void setGoodsNumber(int number) {
        this.number = number;
    }

    public void setGoodsWeight(double weight) {
        this.weight = weight;
    }

    public void setGoodsSn(String order_goods_sn) {
        this.order_goods_sn = order_goods_sn;
    }

    /**
     * Stores the status text read by getOrderStatus. Passing null replaces the empty default, and
     * later string calls on the result would then throw.
     */
    public void setOrderStatus(String mobile_order_status) {
        this.mobile_order_status = mobile_order_status;
    }

    public void setIsLockCancel(int is_lock_cancel) {
        this.is_lock_cancel = is_lock_cancel;
    }

    public void setLockCancelHint(String lock_cancel_hint) {
        this.lock_cancel_hint = lock_cancel_hint;
    }

    public void setWithOrderSn(String with_order_sn) {
        this.with_order_sn = with_order_sn;
    }

    public void setReservationId(int reservation_id) {
        this.reservation_id = reservation_id;
    }

    /**
     * Passing null here leaves the flag neither true nor false, and getIsWc then returns null.
     */
    public void setIsWc(Boolean is_wc) {
        this.is_wc = is_wc;
    }
    public void setIsKd(Boolean is_kd) {
        this.is_kd = is_kd;
    }
    public void setIsZt(Boolean is_zt) {
        this.is_zt = is_zt;
    }
    public void setIsQx(Boolean is_qx) {
        this.is_qx = is_qx;
    }
    /**
     * Setting is_select does not touch is_not_select, so a caller that changes a row's state must
     * set each flag it needs.
     */
    public void setIsSelect(Boolean is_select) {this.is_select = is_select;}
    public void setIsNotSelect(Boolean is_not_select) {this.is_not_select = is_not_select;}
    public void setIsGoToSelect(Boolean is_goto_select) {
        this.is_goto_select = is_goto_select;
    }

    public void setIsGoToSelectGx(Boolean is_goto_select_gx) {
        this.is_goto_select_gx = is_goto_select_gx;
    }

    public void setIsZzxk(Boolean is_zzxk) {
        this.is_zzxk = is_zzxk;
    }

    public void setIsDdzy(Boolean is_ddzy) {
        this.is_ddzy = is_ddzy;
    }

    public void setIsZm(Boolean is_zm) {
        this.is_zm = is_zm;
    }

    public void setIsCk(Boolean is_ck) {
        this.is_ck = is_ck;
    }

    public void setUserAddressId(int user_address_id) {
        this.user_address_id = user_address_id;
    }

    public void setOrderHint(String order_hint) {
        this.order_hint = order_hint;
    }

    public void setGoodsinfo(String goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    /**
     * Stores the string that getGoodsImg returns, replacing the empty default.
     */
    public void setGoodsImg(String order_goods_img) {this.order_goods_img = order_goods_img;}

}
