/*
 * Holds one list item with a selection flag: an id, a tag, a title, the selection state and select
 * type, plus price and currency fields kept as strings. A fresh item is an unselected "checkbox"
 * entry with symbol "$" and empty country and rate name, until its setters run.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsRateModel implements MultiItemEntity {

    /**
     * Seven constants TYPE0 to TYPE6 exist, yet itemType defaults to TYPE1, so a TYPE0 item needs
     * an explicit setItemType call.
     */
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    public static final int TYPE6 = 6;

    private int itemType = TYPE1;

    private int tag = 0;
    private int id = 0;
    private String title = "";
    private boolean is_select = false;
    private String select_type = "checkbox";
    /**
     * Price and rate_data are text, so any arithmetic needs parsing first; for example, the
     * default "0.00" parses to 0.0 and the default rate "1" parses to 1.
     */
    private String price = "0.00";
    private String country = "";
    private String rate_symbol = "$";
    private String rate_data = "1";
    private String rate_name = "";

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxes the primitive is_select, so it never returns null.
     */
    public Boolean getIsSelect() {
        return is_select;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException and keeps the previous
     * selection.
     */
    public void setIsSelect(Boolean selected) {
        this.is_select = selected;
    }

    public String getSelectType() {
        return select_type;
    }

    public void setSelectType(String select_type) {
        this.select_type = select_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public String getRateData() {
        return rate_data;
    }

    public void setRateData(String rate_data) {
        this.rate_data = rate_data;
    }

    public String getRateName() {
        return rate_name;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

}
