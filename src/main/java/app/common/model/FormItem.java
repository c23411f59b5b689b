package app.common.model;

/**
 * List row with a price. currency defaults to "$", price to "0.00" and step to "1", all kept as
 * strings, so callers parse them.
 */
public class FormItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public int sort = 0;
    public String title = "";
    public String summary = "";
    public int count = 0;
    public String currency = "$";
    public boolean selected = false;
    public String unit = "";
    public String price = "0.00";
    public String step = "1";
    public int rateId = 0;
    public String selectType = "";
    public String letter = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public int getCount() {
        return count;
    }

    /**
     * Boxes the primitive field, so the result is never null.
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

    public String getUnit() {
        return unit;
    }

    public String getCurrency() {
        return currency;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Unboxes into a primitive, so passing null throws NullPointerException.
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

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String summary) {
    }

    /* Names the rate screens use: the rate name is the title, its country the unit, its symbol the currency and its rate data the summary. */
    public int getIndex() {
        return sort;
    }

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
        return title;
    }

    public void setRateName(String rateName) {
        this.title = rateName;
    }

    public String getCountry() {
        return unit;
    }

    public void setCountry(String country) {
        this.unit = country;
    }

    public String getRateSymbol() {
        return currency;
    }

    public void setRateSymbol(String rateSymbol) {
        this.currency = rateSymbol;
    }

    public String getValue() {
        return summary;
    }

    public String getRateData() {
        return summary;
    }

    public void setRateData(String rateData) {
        this.summary = rateData;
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

    public String getHeaderTitle() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
