/*
 * Holds one selectable currency entry for a list. It stores names, rate value, symbol, image,
 * country, info, id and a selection flag. Only getters and setters are defined. getItemType, with
 * TYPE1 or TYPE2, lets a multi-item adapter show two row layouts.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CurrencyModel implements MultiItemEntity {

    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    /**
     * Starts as TYPE1. Set TYPE2 with setItemType to use the second layout.
     */
    private int itemType = CurrencyModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    private String rate_name = "";
    /**
     * A second name field, separate from rate_name. getRateNames and setRateNames reach it.
     */
    private String rate_name_s = "";
    /**
     * The rate is kept as text, defaulting to "0", so any arithmetic must parse it first.
     */
    private String rate_data = "0";
    private String rate_symbol = "";
    private String img = "";
    private String country = "";
    private String rate_info = "";
    private int rate_id = 0;
    /**
     * Only this instance's flag changes. Keeping a single selection across a list is up to the
     * caller.
     */
    private boolean isSelect = false;

    public String getRateName(){
        return this.rate_name;
    }

    public void setRateName(String rate_name){
        this.rate_name = rate_name;
    }

    public String getRateNames(){
        return this.rate_name_s;
    }

    public void setRateNames(String rate_name_s){
        this.rate_name_s = rate_name_s;
    }

    public String getRateData(){
        return this.rate_data;
    }

    public void setRateData(String rate_data){
        this.rate_data = rate_data;
    }

    public String getRateSymbol(){
        return this.rate_symbol;
    }

    public void setRateSymbol(String rate_symbol){
        this.rate_symbol = rate_symbol;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return this.img;
    }

    public String getRateInfo(){
        return this.rate_info;
    }

    public void setRateInfo(String rate_info){
        this.rate_info = rate_info;
    }

    public int getRateId(){
        return this.rate_id;
    }

    public void setRateId(int rate_id){
        this.rate_id = rate_id;
    }

    public boolean getIsSelect(){
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect){
        this.isSelect = isSelect;
    }

}
