/*
 * Holds one goods record as plain mutable fields and hands it to a multi-item list adapter through
 * MultiItemEntity. Every field has an initializer (0, 0.0, an empty string or false), so a new
 * instance can be bound to a row before any setter runs. Each setter stores its argument as given,
 * with no check or conversion, and no getter derives its value from another field. The state is
 * only these fields, and the class imposes no order on calls.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MarkModel implements MultiItemEntity {

    /**
     * TYPE1 has the same value as the default of itemType, so every new instance reports TYPE1
     * until setItemType stores something else.
     */
    public static final int TYPE1 = 1;
    /**
     * getItemType returns this value. Changing the default changes the row type of every instance
     * whose setItemType is never called.
     */
    private int itemType = 1;

    /**
     * Record id, separate from goods_id. getId and setId touch only this field, so setting one id
     * leaves the other at its old value.
     */
    private int id = 0;
    private int goods_id = 0;
    private int cat_id = 0;
    private String goods_name = "";
    private String store_goods_sn = "";
    private String goods_sn = "";
    private int store_id = 0;
    private int top_cate_id = 0;
    private int sort_order = 0;
    private int is_packing_unit = 0;
    private int goods_number = 0;
    private int goods_type = 0;
    private int goods_buy_type = 0;
    private int is_yuding = 0;
    private int goods_com_id = 0;
    private int is_on_sale = 0;
    private int com_id = 0;
    private String goods_thumb = "";
    /**
     * Boxed Double rather than double, so setGoodsWeight accepts null and stores it; the 0.0
     * default holds only until the setter runs.
     */
    private Double goods_weight = 0.0;
    /**
     * Boxed like goods_weight, so setShopPrice(null) replaces the 0.0 default with null.
     */
    private Double shop_price = 0.0;
    /**
     * False until setStatus(true) is called; getStatus reads it under a get prefix rather than is.
     */
    private boolean status = false;

    //货品ID
    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int id) {
        this.goods_id = id;
    }

    //货品类目ID
    public int getCatId() {
        return cat_id;
    }

    public void setCatId(int id) {
        this.cat_id = id;
    }

    //货品名称
    public String getGoodsName() {
        return goods_name;
    }

    public void setGoodsName(String name) {
        this.goods_name = name;
    }

    //货品店主自定义编号
    public String getStoreGoodsSn() {
        return store_goods_sn;
    }

    public void setStoreGoodsSn(String sn) {
        this.store_goods_sn = sn;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public void setGoodsSn(String sn) {
        this.goods_sn = sn;
    }

    //货品店铺ID
    public int getStoreId() {
        return store_id;
    }

    public void setStoreId(int id) {
        this.store_id = id;
    }

    //商品所属最大理类ID
    public int getTopCateId() {
        return top_cate_id;
    }

    public void setTopCateId(int id) {
        this.top_cate_id = id;
    }

    //排序
    public int getSortOrder() {
        return sort_order;
    }

    public void setSortOrder(int order) {
        this.sort_order = order;
    }

    //是否是整包
    public int getIsPackingUnit() {
        return is_packing_unit;
    }

    public void setIsPackingUnit(int unit) {
        this.is_packing_unit = unit;
    }

    //可出售的数量
    public int getGoodsNumber() {
        return goods_number;
    }

    public void setGoodsNumber(int number) {
        this.goods_number = number;
    }

    //货品状态
    public int getGoodsType() {
        return goods_type;
    }

    public void setGoodsType(int type) {
        this.goods_type = type;
    }

    //购买类型
    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public void setGoodsBuyType(int type) {
        this.goods_buy_type = type;
    }

    //是否是已预定
    public int getIsYuding() {
        return is_yuding;
    }

    public void setIsYuding(int yuding) {
        this.is_yuding = yuding;
    }

    //寄售供应商ID
    public int getGoodsComId() {
        return goods_com_id;
    }

    public void setGoodsComId(int id) {
        this.goods_com_id = id;
    }

    //是否上架
    public int getIsOnSale() {
        return is_on_sale;
    }

    public void setIsOnSale(int sale) {
        this.is_on_sale = sale;
    }

    //供应商ID
    public int getComId() {
        return com_id;
    }

    public void setComId(int id) {
        this.com_id = id;
    }

    //商品图片
    public String getGoodsImg() {
        // The getGoodsImg and setGoodsImg pair reads and writes the goods_thumb field, so the
        // accessor names and the field name differ.
        return goods_thumb;
    }

    public void setGoodsImg(String img) {
        this.goods_thumb = img;
    }

    //商品重量
    public Double getGoodsWeight() {
        return goods_weight;
    }

    public void setGoodsWeight(Double weight) {
        this.goods_weight = weight;
    }

    //商品价格
    public Double getShopPrice() {
        return shop_price;
    }

    public void setShopPrice(Double price) {
        this.shop_price = price;
    }

    public boolean getStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Required by MultiItemEntity; the value decides which row layout this model uses.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Any int is stored. Nothing checks it against TYPE1, the only type constant declared here.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    /**
     * Reads the record id in the id field, not goods_id, which is read through getGoodsId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
