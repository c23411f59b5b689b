/*
 * Holds a large set of attributes for one goods item: ids, names, serial strings, sale and stock
 * flags, prices, media strings, label and property arrays and related goods. Each is a mutable
 * field with a getter and a setter, and the item reports one of five item types so the class can
 * back several kinds of rows in a multi-type adapter. Scalar fields start at 0, false or "". The
 * JsonArray fields start as empty arrays and the related-goods list starts as an empty ArrayList,
 * except goods_img_list_original, which starts null. Several accessor names differ from their
 * backing field, so a search by field name misses them.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

import json.JsonArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsInfoModel implements MultiItemEntity {

    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;

    /**
     * Defaults to TYPE1 of the five constants TYPE1 to TYPE5. setItemType accepts any int, not
     * only these five.
     */
    private int itemType = TYPE1;

    private int id = 0;
    private int goods_id = 0;
    private int cat_id = 0;
    private int top_cate_id = 0;
    private String goods_name = "";
    private String store_goods_sn = "";
    private String goods_sn = "";
    private int is_on_sale = 0;
    private int is_packing_unit = 0;
    /**
     * goods_number, is_sold and is_on_sale are independent ints. Nothing here keeps the count and
     * the sold or on-sale flags consistent, so callers must set each one.
     */
    private int goods_number = 0;
    private int goods_type = 0;
    private int goods_buy_type = 0;
    private int is_yuding = 0;
    private int is_sold = 0;
    /**
     * goods_com_id and com_id are separate fields with separate accessors, and setting one never
     * changes the other.
     */
    private int goods_com_id = 0;
    private int com_id = 0;
    private String goods_thumb = "";
    private String goods_size = "";
    private String rank_name = "";
    /**
     * Stored as a primitive double although its accessors use Double; the 0.0f literal widens to
     * 0.0.
     */
    private double goods_weight = 0.0f;
    /**
     * Both shop prices are kept as text, unlike rank_price, which is a double. Callers must parse
     * them before doing arithmetic, and an empty string is the unset state.
     */
    private String shop_price = "";
    private String qu_shop_price = "";
    private double rank_price = 0.0f;
    private int is_price = 0;
    private int reservation_level = 0;
    /**
     * The three JsonArray fields and associated_goodss start as empty containers rather than null,
     * so callers can iterate them before any setter runs. A setter given null removes that
     * guarantee.
     */
    private JsonArray ydlist = new JsonArray();
    private JsonArray goods_labels = new JsonArray();
    private JsonArray properties_list = new JsonArray();
    /**
     * A typed list of CateGoodsListModel, unlike the untyped JsonArray fields, so its elements are
     * read as model objects without JSON lookups.
     */
    private ArrayList<CateGoodsListModel> associated_goodss = new ArrayList<>();
    private String media_file = "";
    private String md_goods_id = "";
    private int is_other_media_file = 0;
    private String price_info_title = "";
    private String price_info_hint = "";
    private String goods_desc = "";
    private String goods_pinding_title = "";
    private String update_price_time = "";
    private boolean is_collection = false;
    private boolean is_mark = false;
    /**
     * Has no initializer, so it stays null until setGoodsImgListOriginal is called. Unlike with
     * the other JsonArray fields, readers must check for null.
     */
    private JsonArray goods_img_list_original;

    @Override
    public int getItemType() {
        return itemType;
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

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public int getIsOnSale() {
        return is_on_sale;
    }

    public void setIsOnSale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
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

    public int getIsSold() {
        return is_sold;
    }

    public void setIsSold(int is_sold) {
        this.is_sold = is_sold;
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
     * Reads goods_thumb. This image accessor pair has no field of its own and is the only access
     * to goods_thumb.
     */
    public String getGoodsImg() {
        return goods_thumb;
    }

    public void setGoodsImg(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getShopPrice() {
        return shop_price;
    }

    public void setShopPrice(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getQuShopPrice() {
        return this.qu_shop_price;
    }

    public void setQuShopPrice(String qu_shop_price) {
        this.qu_shop_price = qu_shop_price;
    }

    public double getRankPrice() {
        return this.rank_price;
    }

    public void setRankPrice(double rank_price) {
        this.rank_price = rank_price;
    }

    /**
     * Returns rank_name, not a rate field. getRateName and setRateName are the only way to reach
     * rank_name.
     */
    public String getRateName() {
        return this.rank_name;
    }

    public void setRateName(String rank_name) {
        this.rank_name = rank_name;
    }

    public int getIsPrice() {
        return this.is_price;
    }

    public void setIsPrice(int is_price) {
        this.is_price = is_price;
    }

    public int getReservationLevel() {
        return reservation_level;
    }

    public void setReservationLevel(int reservation_level) {
        this.reservation_level = reservation_level;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's edits change this model's ydlist.
     * The same holds for the other JsonArray and list getters.
     */
    public JsonArray getYudingLists() {
        return this.ydlist;
    }

    public void setYudingLists(JsonArray ydlist) {
        this.ydlist = ydlist;
    }

    public String getUpdatePriceTime() {
        return update_price_time;
    }

    public void setUpdatePriceTime(String update_price_time) {
        this.update_price_time = update_price_time;
    }

    public String getGoodsSize() {
        return goods_size;
    }

    public void setGoodsSize(String goods_size) {
        this.goods_size = goods_size;
    }

    /**
     * Autoboxes the primitive goods_weight, so the result is never null.
     */
    public Double getGoodsWeight() {
        return goods_weight;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException and leaves the old weight
     * in place.
     */
    public void setGoodsWeight(Double goodsWeight) {
        this.goods_weight = goodsWeight;
    }

    public JsonArray getGoodsLabels() {
        return this.goods_labels;
    }

    public void setGoodsLabels(JsonArray goods_labels) {
        this.goods_labels = goods_labels;
    }

    public JsonArray getPropertiesList() {
        return this.properties_list;
    }

    public void setPropertiesList(JsonArray properties_list) {
        this.properties_list = properties_list;
    }

    public ArrayList<CateGoodsListModel> getAssociatedGoodss() {
        return this.associated_goodss;
    }

    /**
     * Stores the given list by reference, so later changes to that list show up through
     * getAssociatedGoodss.
     */
    public void setAssociatedGoodss(ArrayList<CateGoodsListModel> associated_goodss) {
        this.associated_goodss = associated_goodss;
    }

    public String getMediaFile() {
        return media_file;
    }

    public void setMediaFile(String media_file) {
        this.media_file = media_file;
    }

    public String getMdGoodsId() {
        return md_goods_id;
    }

    public void setMdGoodsId(String md_goods_id) {
        this.md_goods_id = md_goods_id;
    }

    public int getIsOtherMediaFile() {
        return is_other_media_file;
    }

    public void setIsOtherMediaFile(int is_other_media_file) {
        this.is_other_media_file = is_other_media_file;
    }

    public String getPriceInfoTitle() {
        return price_info_title;
    }

    public void setPriceInfoTitle(String price_info_title) {
        this.price_info_title = price_info_title;
    }

    /**
     * Unlike most accessors here, this pair and the goods_desc pair keep the underscore from the
     * field name.
     */
    public String getPrice_info_hint() {
        return price_info_hint;
    }

    public void setPrice_info_hint(String price_info_hint) {
        this.price_info_hint = price_info_hint;
    }

    public boolean getIsCollection() {
        return this.is_collection;
    }

    public void setIsCollection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public boolean getIsMark() {
        return this.is_mark;
    }

    public void setIsMark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public String getGoodsPindingTitle() {
        return goods_pinding_title;
    }

    public void setGoodsPindingTitle(String goods_pinding_title) {
        this.goods_pinding_title = goods_pinding_title;
    }

    public String getStoreGoodsSn() {
        return store_goods_sn;
    }

    public void setStoreGoodsSn(String store_goods_sn) {
        this.store_goods_sn = store_goods_sn;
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

    public JsonArray getGoodsImgListOriginal() {
        return goods_img_list_original;
    }

    public void setGoodsImgListOriginal(JsonArray goods_img_list_original) {
        this.goods_img_list_original = goods_img_list_original;
    }
}
