/*
 * Holds one area record for a multi-type adapter list: getItemType returns itemType, which starts
 * as TYPE1 and can be switched to TYPE0 with setItemType. Each other field is read and written
 * through a camel-case accessor whose name differs from the snake-case field, for example getValue
 * and setValue for area_val, or getTime and setTime for add_time. Strings start empty and ints
 * start at 0, so a getter returns null only after a setter was given null.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AreaListModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    public static final int TYPE0 = 0;
    /**
     * Value returned to the multi-type adapter; TYPE1 unless setItemType is called.
     */
    private int itemType = TYPE1;
    private int id = 0;
    private String title = "";
    private String type = "";
    private String en_area_name = "";
    private String area_img = "";
    private String area_val = "";
    private String area_name = "";
    private String myletter = "";
    /**
     * Held as an int, unlike the string add_time in BargainingPriceModel.
     */
    private int add_time = 0;
    private int versions = 0;
    private int sort_order = 0;

    /**
     * Accessor names are shortened: EnName, Img, Name, Value and Time map to en_area_name,
     * area_img, area_name, area_val and add_time.
     */
    public String getEnName() {
        return en_area_name;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return area_img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMyletter() {
        return myletter;
    }

    public String getName() {
        return area_name;
    }

    public int getSortOrder() {
        return sort_order;
    }

    public int getTime() {
        return add_time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return area_val;
    }

    public int getVersions() {
        return versions;
    }

    public void setEnName(String en_area_name) {
        this.en_area_name = en_area_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String area_img) {
        this.area_img = area_img;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMyletter(String myletter) {
        this.myletter = myletter;
    }

    public void setName(String area_name) {
        this.area_name = area_name;
    }

    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setTime(int add_time) {
        this.add_time = add_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String area_val) {
        this.area_val = area_val;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }
}
