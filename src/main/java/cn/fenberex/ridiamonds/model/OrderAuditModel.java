/*
 * Holds one entry of a review list for a multi-layout adapter that reads getItemType, with layout
 * codes 1, 5 and 6 declared here. Alongside bill, order and goods ids it keeps display strings, a
 * price with its currency name and symbol, a row code, a status code, two is_audit fields and a
 * selection flag. Every accessor stores or returns its field unchanged. Because each field has a
 * default, an entry with nothing set reads as price 0.0 with name USD and symbol $.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <pre>
 *     @desc: 订单审核 model
 * </pre>
 */
public class OrderAuditModel implements MultiItemEntity {

    /**
     * Row codes 2, 3 and 4; together with the layout codes 1, 5 and 6 the six values do not
     * overlap, and row_type's own default of 1 matches none of the row codes.
     */
    public final static int ROW_BILL_MIN_PRICE = 3;
    public final static int ROW_CANCEL = 4;
    public final static int ROW_RESERVATION = 2;
    public final static int TYPE1 = 1; //布局1
    public final static int TYPE5 = 5; //布局5
    public final static int TYPE6 = 6; //布局6
    private String url = "";
    private int bill_id = 0;
    private int id = 0;
    private int order_id = 0;
    private int goods_id = 0;
    private boolean is_select = false;
    /**
     * Starts at TYPE1; setItemType does not check that a new value is one of the three layout
     * codes.
     */
    private int itemType = TYPE1; //布局类型

    private String tiandanType = "";
    private String auditTime = "";
    private String addTime = "";
    private String auditTitle = "";
    private String goodsinfo = "";
    private String goodsimg = "";
    /**
     * ShenheIco is an int defaulting to 0; setShenheIco takes a lowercase-led parameter and stores
     * it in this capitalised field.
     */
    private int ShenheIco = 0;
    /**
     * Name and symbol are separate fields with their own setters, so setting only one leaves the
     * other at its default and the pair can disagree, for example a changed name still shown with
     * $.
     */
    private String rate_name = "USD";
    private String rate_symbol = "$";
    /**
     * Held as a raw double with no rounding, so getPrice returns 12.5 rather than 12.50 and any
     * display format is applied by the caller.
     */
    private double price = 0.00;
    private int status_type = 1;
    private String item_title = "";
    private int row_type=1;
    /**
     * is_audit is an int starting at 0, while is_audit_but is a separate boolean starting false;
     * each has its own setter and nothing here keeps them in step.
     */
    private int is_audit=0;
    private boolean is_audit_but=false;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public boolean getIsSelect() {
        return this.is_select;
    }

    public void setIsSelect(boolean is_select) {
        this.is_select = is_select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getTiandanType() {
        return tiandanType;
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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAuditTitle() {
        return auditTitle;
    }

    public void setAuditTitle(String auditTitle) {
        this.auditTitle = auditTitle;
    }

    public String getGoodsinfo() {
        return goodsinfo;
    }

    public void setGoodsinfo(String goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    public String getGoodsImg() {
        return goodsimg;
    }

    public void setGoodsImg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public int getShenheIco() {
        return ShenheIco;
    }

    public void setShenheIco(int shenheIco) {
        this.ShenheIco = shenheIco;
    }

    public String getRateName() {
        return rate_name;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatusType() {
        return status_type;
    }

    public void setStatusType(int status_type) {
        this.status_type = status_type;
    }

    public String getItemTitle() {
        return item_title;
    }

    public void setItemTitle(String item_title) {
        this.item_title = item_title;
    }

    public int getRowType() {
        return row_type;
    }

    public void setRowType(int row_type) {
        this.row_type = row_type;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public boolean getIs_audit_but() {
        return is_audit_but;
    }

    public void setIs_audit_but(boolean is_audit_but) {
        this.is_audit_but = is_audit_but;
    }


    /**
     * The order and bill accessors use camel-case names over the snake-case fields order_id and
     * bill_id.
     */
    public int getOrderId() {
        return order_id;
    }

    public void setOrderId(int order_id) {
        this.order_id = order_id;
    }

    public int getBillId() {
        return bill_id;
    }

    public void setBillId(int bill_id) {
        this.bill_id = bill_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
