/*
 * Describes one saved goods entry for a list adapter, with a goods id, name, weight text, info
 * text, image, url, title and three int status values. Only TYPE1 is declared and itemType starts
 * there, so every entry uses that layout unless setItemType stores another value.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CollectListModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    private String url = "";
    private int goods_id = 0;
    private int itemType = TYPE1;
    private String goods_name = "";
    /**
     * Weight is kept as text, so it is returned exactly as set and never parsed here.
     */
    private String goods_weight = "";
    private String goodsinfo = "";
    /**
     * Exposed through getGoodsImg and setGoodsImg, not through a goods_thumb accessor, so callers
     * find the image under that name.
     */
    private String goods_thumb = "";
    private String title = "";
    /**
     * Read and written through getIsShou and setIsShou. Like is_on_sale and goods_buy_type, it is
     * an int that defaults to 0, and any int is accepted.
     */
    private int is_yishou = 0;
    private int is_on_sale = 0;
    private int goods_buy_type = 0;

    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public String getGoodsImg() {
        return goods_thumb;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getGoodsWeight() {
        return goods_weight;
    }

    public String getGoodsinfo() {
        return goodsinfo;
    }

    public int getIsOnSale() {
        return is_on_sale;
    }

    public int getIsShou() {
        return is_yishou;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setGoodsBuyType(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoodsImg(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoodsWeight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public void setGoodsinfo(String goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    public void setIsOnSale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public void setIsShou(int is_yishou) {
        this.is_yishou = is_yishou;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
