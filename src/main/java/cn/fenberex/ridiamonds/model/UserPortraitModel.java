/*
 * Holds one portrait image url for a multi-item list adapter, with an item type that defaults to
 * TYPE_CODE1 and a url that starts empty rather than null.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserPortraitModel implements MultiItemEntity {

    public static final int TYPE_CODE1 = 1;

    private int itemType = TYPE_CODE1;
    private String img_url = "";

    public String getImg_url() {
        return img_url;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
