/*
 * Describes one goods entry in a company's goods list, with a goods id, serial text, info, image,
 * url and five status flags. Only TYPE1 is declared, and itemType starts there.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompanyGoodsListModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    private String url = "";

    private int goods_id = 0;
    private int itemType = TYPE1;
    /**
     * goods_sn is text and is separate from the numeric goods_id; neither is derived from the
     * other.
     */
    private String goods_sn = "";
    private String goodsinfo = "";
    private String goods_img = "";
    /**
     * These flags are Boolean objects, not primitives. Each starts false, but its setter accepts
     * null. After that its getter returns null, and unboxing it, as in if (getIsDel()), throws
     * NullPointerException.
     */
    private Boolean is_zy = false;
    private Boolean is_edit = false;
    private Boolean is_del = false;
    private Boolean is_audit = false;
    private Boolean is_error = false;

    public int getGoodsId() {
        return goods_id;
    }

    public String getGoodsImg() {
        return goods_img;
    }

    public String getGoodsSn() {
        return goods_sn;
    }

    public String getGoodsinfo() {
        return goodsinfo;
    }

    public Boolean getIsAudit() {
        return is_audit;
    }

    public Boolean getIsDel() {
        return is_del;
    }

    public Boolean getIsEdit() {
        return is_edit;
    }

    public Boolean getIsError() {
        return is_error;
    }

    public Boolean getIsZy() {
        return is_zy;
    }

    /**
     * Returns TYPE1 unless setItemType stored another value; the adapter picks the row layout from
     * this.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getUrl() {
        return url;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoodsImg(String goods_img) {
        this.goods_img = goods_img;
    }

    public void setGoodsSn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoodsinfo(String goodsinfo) {
        this.goodsinfo = goodsinfo;
    }

    public void setIsAudit(Boolean is_audit) {
        this.is_audit = is_audit;
    }

    public void setIsDel(Boolean is_del) {
        this.is_del = is_del;
    }

    public void setIsEdit(Boolean is_edit) {
        this.is_edit = is_edit;
    }

    public void setIsError(Boolean is_error) {
        this.is_error = is_error;
    }

    public void setIsZy(Boolean is_zy) {
        this.is_zy = is_zy;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
