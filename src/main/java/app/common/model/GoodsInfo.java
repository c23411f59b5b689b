/*
 * Goods list item for a multi-type adapter. getItemType returns type, which defaults to 1, and the
 * other fields are plain strings read and written through getters and setters.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsInfo implements MultiItemEntity {
    public int type = 1;
    public String title = "";
    public String subtitle = "";
    /**
     * Price is kept as text, defaults to "0" and is never parsed here, so its format is whatever
     * the setter receives.
     */
    public String price = "0";
    public String unit = "";
    public String image = "";
    public String brand = "";

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() { return type; }

    /**
     * @return 成员变量 subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return 成员变量 image
     */
    public String getImage() {
        return image;
    }

    /**
     * @return 成员变量 price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @return 成员变量 unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @return 成员变量 brand
     */
    public String getBrand() { return brand; }

    /**
     * @return 成员变量 title
     */
    public String getTitle() { return title; }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * setDiscount and setQuantity accept their values and store nothing, so those values are lost.
     */
    public void setDiscount(double discount) {
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuantity(int quantity) {
    }

    /**
     * Changing type changes the value getItemType reports.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
