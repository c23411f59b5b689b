package app.common.model;

/**
 * Row built from a label and a count. There is no setType, so getItemType() returns 1 unless the public
 * field is assigned.
 */
public class EmojiItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String label = "";
    public int count = 0;

    /**
     * The values go through the setters, and type stays at 1.
     */
    public EmojiItem(String name, String label, int count) {
        setName(name);
        setLabel(label);
        setCount(count);
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    /** The token that stands for the emoji in message text, such as "[微笑]": the label. */
    public String getKey() {
        return label;
    }

    /** The emoji's drawable: the count. */
    public int getResId() {
        return count;
    }

    public void setName(String name) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
