/*
 * Holds one row of a contract list. The row links a contract (id, title, url, order number) to one
 * goods item (id, name, thumbnail, count) and carries a category, a signature time and a display
 * time. It only stores values through getters and setters, and getItemType serves the multi-item
 * adapter.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ContractListModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1. Any other value needs a layout registered for it in the adapter.
     */
    private int itemType = ContractListModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType){
        this.itemType = itemType;
    }

    private String url = "";
    private int id = 0;
    private int goods_id = 0;
    /**
     * This is stored as an int and is separate from the time string below. Neither value is
     * derived from the other.
     */
    private int signature_time = 0;
    /**
     * Starts at 1, not 0, so a row that never had its count set still reports one item.
     */
    private int goods_total = 1;
    private String goods_name = "";
    private String title = "";
    private String goods_thumb = "";
    private String order_sn = "";
    private String time = "";
    /**
     * Stays 0 until setCateType runs. The class gives no meaning to particular values.
     */
    private int cate_type = 0;


    public int getCateType() {
        return this.cate_type;
    }

    public void setCateType(int cate_type) {
        this.cate_type = cate_type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGoods_total() {
        return this.goods_total;
    }

    public void setGoods_total(int goods_total) {
        this.goods_total = goods_total;
    }

    public String getGoodsName() {
        return this.goods_name;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Returns the goods_thumb field, despite the method's name.
     */
    public String getGoodsImg() {
        return this.goods_thumb;
    }

    public void setGoodsImg(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Starts as an empty string. Callers cannot tell "no url" from "not set".
     */
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return this.goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getSignatureTime() {
        return this.signature_time;
    }

    public void setSignatureTime(int signature_time) {
        this.signature_time = signature_time;
    }

    public String getOrder_sn() {
        return this.order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
