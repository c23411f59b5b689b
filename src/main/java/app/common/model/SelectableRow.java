/*
 * Holds one checkable row with a name, value, count, index and optional hint, built on
 * JSectionEntity.
 */
package app.common.model;

/**
 * Checkable row. isHeader() returns checked, which starts false.
 */
public class SelectableRow extends com.chad.library.adapter.base.entity.JSectionEntity {
    public boolean checked;
    public String name = "";
    public int count = 0;
    public int index = 0;
    public String value = "";
    /**
     * hint has no initializer, so it is null until setHint runs, unlike name and value, which
     * start as "".
     */
    public String hint;

    /**
     * setChecked(true) makes isHeader() return true; there is no other header flag.
     */
    @Override
    public boolean isHeader() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSummary(String value) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
