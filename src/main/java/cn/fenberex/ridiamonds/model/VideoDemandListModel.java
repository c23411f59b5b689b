/*
 * Holds one entry of a video demand list for a multi-item list adapter: ids for the entry, goods
 * and user, a url, a portrait, a time, user info, a category type and a supplier response value,
 * each with a getter and setter. getItemType reports the stored item type, which defaults to
 * TYPE1.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoDemandListModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    private String url = "";
    private int id = 0;
    private int goods_id = 0;
    private int user_id = 0;
    private int itemType = TYPE1;
    private String portrait = "";
    private String add_time = "";
    private String user_info = "";
    private int cate_type = 0;
    /**
     * Starts at zero like every other number here, while strings start empty, so no getter returns
     * null unless a setter was given null.
     */
    private int supplier_response = 0;

    public String getAdd_time() {
        return add_time;
    }

    public int getCateType() {
        return cate_type;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getSupplier_response() {
        return supplier_response;
    }

    public String getUrl() {
        return url;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * The argument named catType is stored in cate_type, which getCateType returns.
     */
    public void setCateType(int catType) {
        this.cate_type = catType;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSupplier_response(int supplier_response) {
        this.supplier_response = supplier_response;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }
}
