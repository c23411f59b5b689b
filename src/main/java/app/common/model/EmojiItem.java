package app.common.model;

/**
 * Row built from a key and a drawable id. There is no setType, so getItemType() returns 1 unless the public
 * field is assigned.
 */
public class EmojiItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String key = "";
    public int resId = 0;

    /**
     * The values go through the setters, and type stays at 1.
     */
    public EmojiItem(String name, String key, int resId) {
        setName(name);
        setKey(key);
        setResId(resId);
    }

    @Override
    public int getItemType() {
        return type;
    }

    /** The token that stands for the emoji in message text, such as "[微笑]". */
    public String getKey() {
        return key;
    }

    /** The emoji's drawable. */
    public int getResId() {
        return resId;
    }

    public void setName(String name) {
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
