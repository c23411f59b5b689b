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
}
