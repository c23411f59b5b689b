/*
 * Holds one row of a rate or price list for a multi-type adapter. It carries rate fields (id,
 * name, data, symbol, country), a count, a price and step, a select type and an index letter.
 * Several accessors share a field: getSort and getIndex read sort, which setSort and setPosition
 * both write, and isSelected and isChecked both read selected.
 */
package app.common.model;

/**
 * List row with a price. rateSymbol defaults to "$", price to "0.00" and step to "1", all kept as
 * strings, so callers parse them.
 */
public class FormItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public int sort = 0;
    public String rateName = "";
    public String rateData = "";
    public int count = 0;
    public String rateSymbol = "$";
    public boolean selected = false;
    public String country = "";
    /**
     * Nothing here checks that price and step hold numbers; setPrice and setStep store any string.
     */
    public String price = "0.00";
    public String step = "1";
    public int rateId = 0;
    public String selectType = "";
    public String letter = "";

    @Override
    public int getItemType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the primitive autoboxed, so the result is never null; isChecked gives the same value
     * as a primitive.
     */
    public Boolean isSelected() {
        return selected;
    }

    public String getPrice() {
        return price;
    }

    public String getStep() {
        return step;
    }

    public int getSort() {
        return sort;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIndex() {
        return sort;
    }

    /**
     * setPosition(4) makes both getSort and getIndex return 4.
     */
    public void setPosition(int position) {
        this.sort = position;
    }

    public int getRateId() {
        return rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public String getRateName() {
        return rateName;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRateSymbol() {
        return rateSymbol;
    }

    public void setRateSymbol(String rateSymbol) {
        this.rateSymbol = rateSymbol;
    }

    public String getRateData() {
        return rateData;
    }

    public void setRateData(String rateData) {
        this.rateData = rateData;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
