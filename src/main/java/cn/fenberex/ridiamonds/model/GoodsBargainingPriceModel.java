/*
 * Holds one row of a goods bargaining list. The row carries the goods id, name, thumbnail and
 * info, the bargaining id, a time, a status string, and a hint title with its type and a button
 * title for display. It only stores values through getters and setters. getItemType lets a
 * multi-item adapter switch between the TYPE1 and TYPE2 layouts.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商品砍价列表
 */
public class GoodsBargainingPriceModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    /**
     * Starts as TYPE1. TYPE2 rows must be set through setItemType.
     */
    private int itemType = GoodsBargainingPriceModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String goods_name = "";
    private int goods_id = 0;
    private String goods_thumb = "";//商品图片

    private int id = 0;//砍价id
    private String goods_info = "";//商品信息
    private String add_time = "";//时间
    /**
     * The status is free text. Nothing here ties it to the hint or button fields.
     */
    private String goods_status = "";//状态
    private String hint_title = "";//提示标题
    /**
     * Defaults to 0. The class gives no meaning to particular values.
     */
    private int hint_title_type = 0;//提示标题类型
    private String but_title = "";//按钮标题

    public String getHintTitle() {
        return this.hint_title;
    }

    public void setHintTitle(String hint_title) {
        this.hint_title = hint_title;
    }

    /**
     * Accessor names here mix styles, such as getHint_title_type and getBut_title, so callers must
     * use these exact names.
     */
    public int getHint_title_type() {
        return this.hint_title_type;
    }

    public void setHint_title_type(int hint_title_type) {
        this.hint_title_type = hint_title_type;
    }

    public String getBut_title() {
        return this.but_title;
    }

    public void setBut_title(String but_title) {
        this.but_title = but_title;
    }

    public String getGoodsStatus() {
        return this.goods_status;
    }

    public void setGoodsStatus(String goods_status) {
        this.goods_status = goods_status;
    }

    public String getAdd_time() {
        return this.add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoodsInfo() {
        return this.goods_info;
    }

    public void setGoodsInfo(String goods_info) {
        this.goods_info = goods_info;
    }

    /**
     * Returns the bargaining id, which is separate from goods_id.
     */
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getGoodsName() {
        return this.goods_name;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoodsId() {
        return this.goods_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoodsThumb() {
        return this.goods_thumb;
    }

    public void setGoodsThumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

}
