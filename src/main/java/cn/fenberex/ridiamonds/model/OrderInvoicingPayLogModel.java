/*
 * Holds one payment record entry for a multi-layout adapter with three layout codes. Besides bank
 * name, company name and invoicing id it keeps a price, an overall total, bl, pos and several int
 * codes. All of these are stored and returned unchanged by plain accessors, so any totals or
 * positions are worked out by whoever sets them.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <pre>
 *     @desc: 单据付款记录 model
 * </pre>
 */
public class OrderInvoicingPayLogModel implements MultiItemEntity {
    public static final int TYPE1 = 1; //布局1
    public static final int TYPE2 = 2; //布局2
    public static final int TYPE3 = 3; //布局3
    private int itemType = TYPE1; //布局类型

    /**
     * allPrice and price are separate boxed Doubles set independently; nothing here computes
     * either from the other, and either can be set to null.
     */
    private Double allPrice = 0.00;  //最总合计价格
    private Double price = 0.00;  //合计价格
    private String bank_name = "";  //银行名称
    private String company_name = "";  //公司名称
    private int invoicing_id = 0;  //关联单据id
    /**
     * create_time is read and written through getAddTime and setAddTime, not through a name that
     * matches the field.
     */
    private String create_time = "";  //创建时间
    private int id = 0;
    private int com_id = 0;  //商品所属公司ID
    /**
     * pay_status, status_time and status_time_hint are set separately; updating the status does
     * not touch either time string.
     */
    private int pay_status = 0;  //付款状态
    private String status_time = "";
    private int price_list_number = 0;
    private String status_time_hint = "";
    /**
     * bl is a boxed Double like the prices; no method here multiplies it with price or allPrice.
     */
    private Double bl = 0.00; //比例
    /**
     * Exposed through getPosition and setPosition; it holds whatever the caller last set, and 0
     * until then.
     */
    private int pos = 0; //当前循环取值的位置
    /**
     * Pay mode starts at 1, while the other int codes here start at 0.
     */
    private int pay_mode = 1;
    /**
     * all_fenqi_statue and all_num are plain ints, both 0 by default, with accessors named
     * AllFenqiStatue and AllNum.
     */
    private int all_fenqi_statue = 0;
    private int all_num = 0;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public int getPosition() {
        return pos;
    }

    public void setPosition(int pos) {
        this.pos = pos;
    }

    public String getBankName() {
        return bank_name;
    }

    public void setBankName(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCompanyName() {
        return company_name;
    }

    public void setCompanyName(String company_name) {
        this.company_name = company_name;
    }

    public int getComId() {
        return com_id;
    }

    public void setComId(int com_id) {
        this.com_id = com_id;
    }


    public int getInvoicingId() {
        return invoicing_id;
    }

    public void setInvoicingId(int invoicing_id) {
        this.invoicing_id = invoicing_id;
    }

    public String getAddTime() {
        return create_time;
    }

    public int getPayMode() {
        return pay_mode;
    }

    public void setPayMode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setAddTime(String create_time) {
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayStatus() {
        return pay_status;
    }

    public void setPayStatus(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getStatusTime() {
        return status_time;
    }

    public void setStatusTime(String status_time) {
        this.status_time = status_time;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getBl() {
        return bl;
    }

    public void setBl(Double bl) {
        this.bl = bl;
    }

    public int getPriceListNumber() {
        return price_list_number;
    }

    public void setPriceListNumber(int price_list_number) {
        this.price_list_number = price_list_number;
    }

    public Double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(Double allPrice) {
        this.allPrice = allPrice;
    }

    public String getStatusTimeHint() {
        return status_time_hint;
    }

    public void setStatusTimeHint(String status_time_hint) {
        this.status_time_hint = status_time_hint;
    }

    public int getAllFenqiStatue() {
        return all_fenqi_statue;
    }

    public void setAllFenqiStatue(int all_fenqi_statue) {
        this.all_fenqi_statue = all_fenqi_statue;
    }

    public int getAllNum() {
        return all_num;
    }

    public void setAllNum(int all_num) {
        this.all_num = all_num;
    }
}
