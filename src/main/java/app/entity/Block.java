/*
 * Holds a block's layout and text for a multi-type list: position and size in left, top, width and
 * height, display strings, and a timestamp. getItemType and getType both read the type field, and
 * setType is the only method that changes it, so the view type stays 1 until setType is called.
 * setWeixinCodeImg and setLabel share one field, so whichever runs last wins.
 */
package app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//  Entity:区块
public class Block implements MultiItemEntity {
    public Long id;

    /**
     * Default 1 is the view type every new block reports, whichever constructor built it.
     */
    public int type = 1;

    /**
     * Left out of the full constructor, so a built block stays disabled until setEnabled(true).
     */
    public boolean enabled = false;

    public String name = "";

    public int index = 0;

    public int depth = 0;

    /**
     * left, top, width and height are plain ints taken as given; no check keeps them non-negative
     * or inside any bounds.
     */
    public int left = 0;

    public int top = 0;

    public int width = 0;

    public int height = 0;

    /**
     * Stored apart from width and height; nothing here derives one from the others, so changing
     * width leaves ratio unchanged.
     */
    public double ratio = 0.0;

    public String color = "";

    public String description = "";

    public String label = "";

    public String footer = "";

    public String hint = "";

    public String tag = "";

    public String caption = "";

    public String subtitle = "";

    public String icon = "";

    public String image = "";

    /**
     * Starts at 0 with the no-arg constructor; the full constructor and setTimestamp store the
     * value unchanged.
     */
    public long timestamp = 0l;

    /**
     * Sets every field except type and enabled, which keep 1 and false; null strings are stored as
     * null, replacing the empty-string defaults.
     */
    public Block(Long id , String name, int index, int depth, int left, int top, int width, int height, double ratio, String color, String description, String label, String footer, String hint, String tag, String caption, String subtitle, String icon, String image, long timestamp) {
        this.id = id;
        this.name = name;
        this.index = index;
        this.depth = depth;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.ratio = ratio;
        this.color = color;
        this.description = description;
        this.label = label;
        this.footer = footer;
        this.hint = hint;
        this.tag = tag;
        this.caption = caption;
        this.subtitle = subtitle;
        this.icon = icon;
        this.image = image;
        this.timestamp = timestamp;
    }

    // 实现 MultiItemEntity 接口的方法
    @Override
    public int getItemType() {
        return type;
    }

    /* 字段的Getter方法 */
    public int getIndex() {
        return index;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public int getDepth() {
        return depth;
    }

    public String getCaption() {
        return caption;
    }

    public String getColor() {
        return color;
    }


    public Long getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getHint() {
        return hint;
    }

    public String getFooter() {
        return footer;
    }

    public double getRatio() {
        return ratio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /* 字段的Setter方法 */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Takes a boxed Long, so passing null clears the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The only way to change the value returned by getItemType(). The constructors never set it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Keeps all declared defaults: empty strings, zero sizes and a null id.
     */
    public Block() {}

    /* Names the customer lists use; the WeChat code image is kept in label. */
    public int getType() {
        // Same value as getItemType; the two cannot differ because both read type.
        return type;
    }

    public void setWeixinCodeImg(String weixinCodeImg) {
        // Writes into label, so getLabel then returns this value and a later setLabel replaces it.
        this.label = weixinCodeImg;
    }
}
