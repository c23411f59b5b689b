/*
 * Holds one row of a goods list as plain mutable state for a multi-type list adapter from the
 * BaseRecyclerViewAdapterHelper library, which calls getItemType to choose each row's layout.
 * Every field starts at 0 or an empty string, so an instance read before any setter runs yields
 * blanks rather than nulls. Each setter overwrites its field with no checks.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsCheckListModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    private String url = "";
    private int goods_id = 0;
    /**
     * Defaults to TYPE1, the only type constant declared here, so rows that are never given a type
     * all report the same type.
     */
    private int itemType = TYPE1;
    private String goods_thumb = "";
    private String goods_sn = "";
    private String sn_name = "";
    private String goods_info = "";
    private int is_yuding = 0;

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGoodsThumb() {
        return goods_thumb;
    }

    public void setGoodsThumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getSnName() {
        return sn_name;
    }

    public void setSnName(String sn_name) {
        this.sn_name = sn_name;
    }

    public String getGoodsInfo() {
        return goods_info;
    }

    public void setGoodsInfo(String goods_info) {
        this.goods_info = goods_info;
    }

    public int getIsYuding() {
        return is_yuding;
    }

    public void setIsYuding(int is_yuding) {
        this.is_yuding = is_yuding;
    }
}
