/*
 * Carries one product entry for a multi-layout list adapter, which chooses between two layouts
 * from getItemType. The rest is plain storage of three ids, an image string and an info text, each
 * with a zero or empty default and an accessor with no checks.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <pre>
 *     @desc: 我的商品列表 model
 * </pre>
 */
public class MyGoodsListModel implements MultiItemEntity {
    public static final int TYPE1 = 1; //布局1
    public static final int TYPE2 = 2; //布局2
    private int itemType = TYPE1; //布局类型

    private int goods_id = 0;
    private int id = 0;
    private int user_id = 0;
    private String goods_thumb = "";
    private String goods_info = "";

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * The GoodsImg accessors read and write the goods_thumb field, and the GoodsInfo accessors map
     * onto goods_info, so the field names and accessor names differ.
     */
    public String getGoodsImg() {
        return goods_thumb;
    }

    public void setGoodsImg(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoodsInfo() {
        return goods_info;
    }

    public void setGoodsInfo(String goods_info) {
        this.goods_info = goods_info;
    }
}
