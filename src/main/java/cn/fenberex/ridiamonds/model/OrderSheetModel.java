/*
 * Holds one order-sheet row for a list adapter: the ids of the row, goods and order, a processing
 * status, goods info text, the order number, a thumbnail, a category type and whether the supplier
 * has answered. The accessors mix underscore names such as getOrder_sn with camel-case ones such
 * as getGoodsImg. Each accessor only reads or overwrites its own field.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OrderSheetModel implements MultiItemEntity {

    // 接口
    private String url = "";

    private int id = 0;

    private int goods_id = 0;

    private int order_id = 0;

    private int itemType = 1;

    /**
     * Defaults to 0. setProcess_status stores any integer without a range check.
     */
    private int process_status = 0;

    private String order_goods_info = "";

    private String order_sn = "";

    private String goods_thumb = "";

    private int cate_type = 0;

    // 是否得到供应商回复
    private int supplier_response = 0;

    public static final int TYPE1 = 1;

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getProcess_status() {
        return process_status;
    }

    public String getOrder_goods_info() {
        return order_goods_info;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns goods_thumb under the name getGoodsImg, and setGoodsImg writes the same field.
     */
    public String getGoodsImg() {return goods_thumb;}

    /**
     * cate_type is also exposed in camel case and defaults to 0.
     */
    public int getCateType() {return cate_type;}

    /**
     * This is an int rather than a Boolean, so callers test the exact value. It reads 0 until set.
     */
    public int getSupplier_response() {
        return supplier_response;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setProcess_status(int process_status) {
        this.process_status = process_status;
    }

    public void setOrder_goods_info(String order_goods_info) {
        this.order_goods_info = order_goods_info;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGoodsImg(String goods_thumb) {this.goods_thumb = goods_thumb;}

    public void setCateType(int cate_type) {this.cate_type = cate_type;}

    public void setSupplier_response(int supplier_response) {
        this.supplier_response = supplier_response;
    }

}
