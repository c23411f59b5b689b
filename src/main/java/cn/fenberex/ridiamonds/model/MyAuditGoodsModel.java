/*
 * Describes one goods entry in an audit list for a multi-item adapter. Three row types are
 * declared, TYPE1 to TYPE3, and TYPE1 is the default. Status and check results are held as int
 * flags, and each accessor pair reads and writes its flag unchanged; no method combines flags or
 * derives one from another. Price, info and hint text are Strings, so any formatting happens
 * before their setters are called.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyAuditGoodsModel implements MultiItemEntity {

    /**
     * TYPE1 to TYPE3 are the values meant for itemType. The default 1 equals TYPE1, and
     * setItemType accepts any int without checking it.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    private int itemType = 1;

    private int goods_audit = 0;//审核状态
    private int goods_status = 0;//货品状况
    private int is_sold = 0;//出售状态
    private int is_on_sale = 0;//上架状态
    private String goods_name = "";//标题
    private int between_goods_id = 0;//所属套
    private int goods_id = 0;//ID
    private String goods_thumb = "";//图片
    private String goods_sn = "";//货号
    /**
     * Each of the seven is_error_* flags has an accessor pair under an Error name: Gallery, File
     * for the media file, Price, Attr, Cate for cat_id, Weight and GoodsSn. All start at 0.
     */
    private int is_error_goods_gallery = 0;//图集验证
    private int is_error_media_file = 0;//视频验证
    private int is_error_shop_price = 0;//价格验证
    private int is_error_goods_attr = 0;//属性验证
    private int is_error_cat_id = 0;//类目验证
    private int is_error_goods_weight = 0;//重量验证
    private int is_error_goods_sn = 0;//编号验证
    /**
     * Set independently of invoicing_id. Nothing here keeps the two consistent, so callers set
     * both.
     */
    private int is_js_invoicing = 0;//是否是寄售
    private int invoicing_id = 0;//寄售库ID
    private int is_onetime_price = 0;//一口价
    private String goods_info = "";//货品信息
    /**
     * A String that defaults to "", so an unpriced entry reads as empty text rather than a number.
     */
    private String price = "";//价格
    private String hint_title = "";//提示信息


    public int getBetweenGoodsId() {
        return between_goods_id;
    }

    public void setBetweenGoodsId(int id) {
        this.between_goods_id = id;
    }

    /**
     * Reads is_error_goods_attr.
     */
    public int getErrorAttr() {
        return is_error_goods_attr;
    }

    public void setErrorAttr(int error) {
        this.is_error_goods_attr = error;
    }

    /**
     * Reads is_error_cat_id.
     */
    public int getErrorCate() {
        return is_error_cat_id;
    }

    public void setErrorCate(int error) {
        this.is_error_cat_id = error;
    }

    /**
     * Reads is_error_media_file, not a field with "file" in a goods name.
     */
    public int getErrorFile() {
        return is_error_media_file;
    }

    public void setErrorFile(int error) {
        this.is_error_media_file = error;
    }

    public int getErrorGallery() {
        return is_error_goods_gallery;
    }

    public void setErrorGallery(int error) {
        this.is_error_goods_gallery = error;
    }

    public int getErrorGoodsSn() {
        return is_error_goods_sn;
    }

    public void setErrorGoodsSn(int error) {
        this.is_error_goods_sn = error;
    }

    public int getErrorPrice() {
        return is_error_shop_price;
    }

    public void setErrorPrice(int error) {
        this.is_error_shop_price = error;
    }

    public int getErrorWeight() {
        return is_error_goods_weight;
    }

    public void setErrorWeight(int error) {
        this.is_error_goods_weight = error;
    }

    public int getGoodsAudit() {
        return goods_audit;
    }

    public void setGoodsAudit(int audit) {
        this.goods_audit = audit;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int id) {
        this.goods_id = id;
    }

    public String getGoodsInfo() {
        return goods_info;
    }

    public void setGoodsInfo(String info) {
        this.goods_info = info;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public void setGoodsName(String name) {
        this.goods_name = name;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public void setGoodsSn(String sn) {
        this.goods_sn = sn;
    }

    public int getGoodsStatus() {
        return goods_status;
    }

    public void setGoodsStatus(int status) {
        this.goods_status = status;
    }

    public String getGoodsThumb() {
        return goods_thumb;
    }

    public void setGoodsThumb(String thumb) {
        this.goods_thumb = thumb;
    }

    public String getHintTitle() {
        return hint_title;
    }

    public void setHintTitle(String info) {
        this.hint_title = info;
    }

    public int getInvoicingId() {
        return invoicing_id;
    }

    public void setInvoicingId(int id) {
        this.invoicing_id = id;
    }

    public int getIsJsInvoicing() {
        return is_js_invoicing;
    }

    public void setIsJsInvoicing(int is) {
        this.is_js_invoicing = is;
    }

    public int getIsOnSale() {
        return is_on_sale;
    }

    public void setIsOnSale(int sale) {
        this.is_on_sale = sale;
    }

    public int getIsOnetimePrice() {
        return is_onetime_price;
    }

    public void setIsOnetimePrice(int onetime) {
        this.is_onetime_price = onetime;
    }

    public int getIsSold() {
        return is_sold;
    }

    public void setIsSold(int sold) {
        this.is_sold = sold;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Any int is stored; rows outside TYPE1 to TYPE3 are not rejected here.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
