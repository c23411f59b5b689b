package app.common.model;

/**
 * One goods log row: the reservation title, the text, when it was added, and two images, the
 * goods' and the reservation's, each as a thumbnail and as the updated full image.
 */
public class GoodsLogItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String reservation_title = "";
    public String content = "";
    public String add_time = "";
    public String thumb_img = "";
    public String yd_thumb_img = "";
    public String update_img = "";
    public String yd_update_img = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getReservationTitle() {
        return reservation_title;
    }

    public void setReservationTitle(String value) {
        this.reservation_title = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public String getAddTime() {
        return add_time;
    }

    public void setAddTime(String value) {
        this.add_time = value;
    }

    public String getThumbImg() {
        return thumb_img;
    }

    public void setThumbImg(String value) {
        this.thumb_img = value;
    }

    public String getYdThumbImg() {
        return yd_thumb_img;
    }

    public void setYdThumbImg(String value) {
        this.yd_thumb_img = value;
    }

    public String getUpdateImg() {
        return update_img;
    }

    public void setUpdateImg(String value) {
        this.update_img = value;
    }

    public String getYdUpdateImg() {
        return yd_update_img;
    }

    public void setYdUpdateImg(String value) {
        this.yd_update_img = value;
    }
}
