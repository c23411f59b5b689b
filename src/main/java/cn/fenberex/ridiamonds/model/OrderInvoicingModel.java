/*
 * Holds one entry of an invoicing list for a multi-layout adapter that chooses between two layouts
 * from getItemType. It carries four _sn strings and goods details such as name, thumbnail, weight,
 * price and count. It also keeps two status codes each with a title, currency name, symbol and
 * rate, a pay mode and a selection flag. Every accessor stores or returns its field with no
 * checks, so the object is filled by setters and then read back.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <pre>
 *     @desc: 订单列表 model
 * </pre>
 */
public class OrderInvoicingModel implements MultiItemEntity {
    public static final int TYPE1 = 1; //Model布局1
    public static final int TYPE2 = 2; //Model布局2
    /**
     * Starts at TYPE1; any int may be set and is returned unchanged.
     */
    private int itemType = TYPE1;  //布局类型

    /**
     * Four independent _sn strings; getGoodsSn uses camel case, while the invoicing, store and
     * supplier accessors keep the underscore field names.
     */
    private String invoicing_sn = "";
    private String goods_sn = "";
    private String store_goods_sn = "";   //商家货号
    private String supplier_goods_sn = "";  //供应商货号
    private int goods_buy_type = 0;    //商品购买方式
    private int is_packing_unit = 0;    //饰品单位
    private int goods_com_id = 0; //商品所属公司ID
    private String goods_name = "";
    private String goods_thumb = "";
    private String test_hint = "";
    /**
     * Held as a plain string; nothing here parses it as a date, so its format is whatever the
     * caller sets.
     */
    private String add_time = "";
    private int goods_id = 0;
    private int goods_number = 0;
    /**
     * Weight, price and rate use boxed Double, so a setter can store null and the getter returns
     * it; unboxing that null into a double throws NullPointerException.
     */
    private Double goods_weight = 0.0;
    private Double goods_price = 0.0;
    /**
     * status and goods_status are separate codes, each with its own title string; setting a code
     * does not update its title.
     */
    private int status = 0;
    private String status_title = "";
    private String hint_title = "";
    private int goods_status = 0;  //商品状态
    private String goods_status_title = "";

    /**
     * Currency name and symbol start empty here, unlike the audit model's USD and $ defaults, so
     * an entry with no currency set returns empty strings for both.
     */
    private String rate_symbol = "";
    private String rate_name = "";
    private Double rate_data = 0.00;
    /**
     * Pay mode starts at 1, while the other int codes in this class start at 0.
     */
    private int pay_mode = 1;
    private boolean is_select = false;  //是否选择
    /**
     * This entry id is separate from goods_id; both start at 0 and are set independently.
     */
    private int id = 0;

    public void setItemType(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType(){
        return this.itemType;
    }

    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public void setGoodsBuyType(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public int getIsPackingUnit() {
        return is_packing_unit;
    }
    public void setIsPackingUnit(int is_packing_unit) {
        this.is_packing_unit = is_packing_unit;
    }

    public int getGoodsComId() {
        return goods_com_id;
    }

    public void setGoodsComId(int goods_com_id) {
        this.goods_com_id = goods_com_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsSelect(){
        return this.is_select;
    }
	public void setIsSelect(boolean is_select){
        this.is_select = is_select;
    }

    public int getPayMode(){
        return this.pay_mode;
    }

    public void setPayMode(int pay_mode){
        this.pay_mode = pay_mode;
    }

    /**
     * Returns the rate as stored; no method in this class converts goods_price by it.
     */
    public Double getRateData() {
        return this.rate_data;
    }

    public void setRateData(Double rate_data) {
        this.rate_data = rate_data;
    }

    public String getRateSymbol() {
        return this.rate_symbol;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public String getRateName() {
        return this.rate_name;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public String getInvoicing_sn() {
        return invoicing_sn;
    }

    public void setInvoicing_sn(String invoicing_sn) {
        this.invoicing_sn = invoicing_sn;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getStore_goods_sn() {
        return store_goods_sn;
    }

    public void setStore_goods_sn(String store_goods_sn) {
        this.store_goods_sn = store_goods_sn;
    }

    public String getSupplier_goods_sn() {
        return supplier_goods_sn;
    }

    public void setSupplier_goods_sn(String supplier_goods_sn) {
        this.supplier_goods_sn = supplier_goods_sn;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoodsThumb() {
        return goods_thumb;
    }

    public void setGoodsThumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getTestHint() {
        return test_hint;
    }

    public void setTestHint(String test_hint) {
        this.test_hint = test_hint;
    }

    public String getAddTime() {
        return add_time;
    }

    public void setAddTime(String add_time) {
        this.add_time = add_time;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public Double getGoodsWeight() {
        return goods_weight;
    }

    public void setGoodsWeight(Double goods_weight) {
        this.goods_weight = goods_weight;
    }

    public Double getGoodsPrice() {
        return goods_price;
    }

    public void setGoodsPrice(Double goods_price) {
        this.goods_price = goods_price;
    }

    public int getGoodsStatus() {
        return goods_status;
    }

    public void setGoodsStatus(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getGoodsNumber() {
        return goods_number;
    }

    public void setGoodsNumber(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusTitle() {
        return status_title;
    }

    public void setStatusTitle(String status_title) {
        this.status_title = status_title;
    }

    /**
     * hint_title keeps its underscore in the accessor names, unlike status_title and
     * goods_status_title, whose accessors use camel case.
     */
    public String getHint_title() {
        return hint_title;
    }

    public void setHint_title(String hint_title) {
        this.hint_title = hint_title;
    }

    public String getGoodsStatusTitle() {
        return goods_status_title;
    }

    public void setGoodsStatusTitle(String goods_status_title) {
        this.goods_status_title = goods_status_title;
    }

}
