/*
 * Stores one image entry of a multi-item list: an id, a title, a local image string, web image and
 * web thumbnail strings, and two flags for loading and error. getItemType returns TYPE1 unless
 * setItemType changes it, which lets the multi-item adapter give TYPE0 rows a different layout.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SelectUpdateImgModel implements MultiItemEntity {

    public final static int TYPE0 = 0;
    public final static int TYPE1 = 1;
    private int itemType = TYPE1;
    private int id = 0;
    /**
     * The loading and error flags are separate fields that both start false; nothing here clears
     * one when the other is set, so both can be true at once.
     */
    private boolean is_update_loading = false;
    private boolean is_update_error = false;
    private String title = "";
    private String web_img = "";
    private String local_img = "";
    private String web_thumbnail_img = "";

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getWebImg() {
        return this.web_img;
    }

    public void setWebImg(String value) {
        this.web_img = value;
    }

    public String getLocalImg() {
        return this.local_img;
    }

    public void setLocalImg(String value) {
        this.local_img = value;
    }

    public String getWebThumbnailImg() {
        return this.web_thumbnail_img;
    }

    public void setWebThumbnailImg(String value) {
        this.web_thumbnail_img = value;
    }

    public boolean getIsUpdateLoading() {
        return is_update_loading;
    }

    public void setIsUpdateLoading(boolean value) {
        this.is_update_loading = value;
    }

    public boolean getIsError() {
        return is_update_error;
    }

    public void setIsError(boolean value) {
        this.is_update_error = value;
    }
}
