/*
 * Holds the summary attributes of one goods item (ids, names, serial strings, store and category
 * ids, stock and type ints, a thumbnail, a weight and a price) with a getter and a setter per
 * field, for rows of the chad multi-type adapter. It carries a subset of the fields in
 * GoodsInfoModel plus store_id, sort_order and versions. Unlike that class, it keeps shop_price as
 * a number. No method checks or converts input, and every setter stores its argument as is.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1, the only type declared here; setItemType accepts any int.
     */
    private int itemType = TYPE1;

    private int id = 0;
    private int goods_id = 0;
    private int cat_id = 0;
    private String goods_name = "";
    private String store_goods_sn = "";
    private String goods_sn = "";
    /**
     * store_id has no counterpart in GoodsInfoModel, so copying values between the two classes
     * must handle it separately.
     */
    private int store_id = 0;
    private int top_cate_id = 0;
    private int versions = 0;
    private int sort_order = 0;
    private int is_packing_unit = 0;
    private int goods_number = 0;
    private int goods_type = 0;
    private int goods_buy_type = 0;
    private int is_yuding = 0;
    private int goods_com_id = 0;
    private int com_id = 0;
    private String goods_thumb = "";
    /**
     * Both are boxed Double fields starting at 0.0. Unlike GoodsInfoModel's primitive weight, they
     * accept null through their setters, and a caller that unboxes a null result, as in double w =
     * getGoodsWeight(), throws NullPointerException.
     */
    private Double goods_weight = 0.0;
    private Double shop_price = 0.0;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getCatId() {
        return cat_id;
    }

    public void setCatId(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public int getGoodsNumber() {
        return goods_number;
    }

    public void setGoodsNumber(int goods_number) {
        this.goods_number = goods_number;
    }

    public int getGoodsType() {
        return goods_type;
    }

    public void setGoodsType(int goods_type) {
        this.goods_type = goods_type;
    }

    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public void setGoodsBuyType(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public int getIsYuding() {
        return is_yuding;
    }

    public void setIsYuding(int is_yuding) {
        this.is_yuding = is_yuding;
    }

    public int getGoodsComId() {
        return goods_com_id;
    }

    public void setGoodsComId(int goods_com_id) {
        this.goods_com_id = goods_com_id;
    }

    public int getComId() {
        return com_id;
    }

    public void setComId(int com_id) {
        this.com_id = com_id;
    }

    /**
     * getGoodsImg and setGoodsImg are the only access to goods_thumb; no accessor uses the field's
     * name.
     */
    public String getGoodsImg() {
        return goods_thumb;
    }

    public void setGoodsImg(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public Double getShopPrice() {
        return shop_price;
    }

    public void setShopPrice(Double shop_price) {
        this.shop_price = shop_price;
    }

    public Double getGoodsWeight() {
        return this.goods_weight;
    }

    public void setGoodsWeight(Double goods_weight) {
        this.goods_weight = goods_weight;
    }

    public String getStoreGoodsSn() {
        return store_goods_sn;
    }

    public void setStoreGoodsSn(String store_goods_sn) {
        this.store_goods_sn = store_goods_sn;
    }

    public int getStoreId() {
        return store_id;
    }

    public void setStoreId(int store_id) {
        this.store_id = store_id;
    }

    public int getIsPackingUnit() {
        return is_packing_unit;
    }

    public void setIsPackingUnit(int is_packing_unit) {
        this.is_packing_unit = is_packing_unit;
    }

    public int getTopCateId() {
        return top_cate_id;
    }

    public void setTopCateId(int top_cate_id) {
        this.top_cate_id = top_cate_id;
    }

    public int getSortOrder() {
        return sort_order;
    }

    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    /**
     * versions and sort_order are plain ints with no logic in this class: nothing here increments
     * versions or orders items by sort_order.
     */
    public int getVersions() {
        return versions;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }
}
