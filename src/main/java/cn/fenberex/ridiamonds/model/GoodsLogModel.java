/*
 * Holds one entry of a log list: a title, content text, an add time and two pairs of image
 * strings, together with an is_show_img flag and a list item type for the chad multi-type adapter.
 * All strings start empty and the flag starts false, so a fresh entry carries no image and reports
 * the flag off until setIsShowImg(true) is called.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsLogModel implements MultiItemEntity {

    public static final int TYPE1 = 1;

    private boolean is_show_img = false;
    private int itemType = TYPE1;
    private String title = "";
    private String content = "";
    /**
     * image with image_thumb and goods_image with goods_image_thumb are two independent pairs.
     * Setting a full image never fills its thumb, so callers set both.
     */
    private String image = "";
    private String goods_image = "";
    private String image_thumb = "";
    private String goods_image_thumb = "";
    /**
     * Kept as text exactly as set; nothing here parses or formats it.
     */
    private String add_time = "";

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGoodsImage() {
        return goods_image;
    }

    public void setGoodsImage(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getImageThumb() {
        return image_thumb;
    }

    public void setImageThumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getGoodsImageThumb() {
        return goods_image_thumb;
    }

    public void setGoodsImageThumb(String goods_image_thumb) {
        this.goods_image_thumb = goods_image_thumb;
    }

    public String getAddTime() {
        return add_time;
    }

    public void setAddTime(String add_time) {
        this.add_time = add_time;
    }

    public boolean getIsShowImg() {
        return this.is_show_img;
    }

    public void setIsShowImg(boolean is_show) {
        this.is_show_img = is_show;
    }

}
