/*
 * Holds one specification option row for a multi-type adapter, with a code, title, level, sort
 * position, count, rate and enabled flag. There is no setter for type, so getItemType returns 1
 * unless the public field is assigned.
 */
package app.common.model;

public class GoodsSpec implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public int count = 0;
    /**
     * rate is a boxed Double. setRate autoboxes its argument and getRate unboxes it, so assigning
     * null to the public field makes getRate throw NullPointerException.
     */
    public Double rate = 0.0;
    public int sort = 0;
    public String code = "";
    public String title = "";
    public int level = 0;
    public boolean enabled = false;

    @Override
    public int getItemType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public double getRate() {
        return rate;
    }

    public int getSort() {
        return sort;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public void setWeight(int weight) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
