/*
 * Holds one picture's data for a multi-type list: source url, path and thumbnail, size in width,
 * quality, opacity and scale, and display strings. getItemType always reads type, which has no
 * setter and stays 1 unless the public field is written. rotation, borderColor, textColor and
 * filter have getters but no setters, so they change only through the full constructor or direct
 * field writes.
 */
package app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//  Entity:图片
public class Picture implements MultiItemEntity {
    public Long id;

    /**
     * Default 1, returned by getItemType for every picture unless this field is assigned directly.
     */
    public int type = 1;

    public String url = "";

    public int width = 0;

    public String alt = "";

    /**
     * Defaults kept only by the no-arg constructor; the full constructor overwrites both colors,
     * even with null.
     */
    public String borderColor = "#333333";

    public String textColor = "#333333";

    /**
     * Stored as given, with no range limit or normalisation.
     */
    public int rotation = 0;

    public String path = "";

    public String thumbnail = "";

    public int quality = 0;

    public int scale = 0;

    public String filter = "";

    public int opacity = 0;

    public String format = "";

    /**
     * A long, so sizes past Integer.MAX_VALUE fit, unlike width or duration.
     */
    public long size = 0l;

    public int duration = 0;

    public String name = "";

    public int position = 0;

    public String title = "";

    /**
     * Copies each argument with no checks; type is the only field it leaves at its default.
     */
    public Picture(Long id, String url, int width, String alt, String borderColor, String textColor, int rotation, String path, String thumbnail, int quality, int scale, String filter, int opacity, String format, long size, int duration, String name, int position, String title) {
        this.id = id;
        this.url = url;
        this.width = width;
        this.alt = alt;
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.rotation = rotation;
        this.path = path;
        this.thumbnail = thumbnail;
        this.quality = quality;
        this.scale = scale;
        this.filter = filter;
        this.opacity = opacity;
        this.format = format;
        this.size = size;
        this.duration = duration;
        this.name = name;
        this.position = position;
        this.title = title;
    }

    /* 字段的Setter方法 */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * No range check: any int, negatives included, is kept.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // 实现 MultiItemEntity 接口的方法
    @Override
    public int getItemType() {
        // Reads type, not position or format, so reordering pictures with setPosition never
        // changes their layout.
        return type;
    }
    /* 字段的Getter方法 */
    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Long getId() {
        return id;
    }

    public int getScale() {
        return scale;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getQuality() {
        return quality;
    }

    public String getFilter() {
        return filter;
    }

    public int getOpacity() {
        return opacity;
    }

    public String getFormat() {
        return format;
    }

    public String getAlt() {
        return alt;
    }

    public int getRotation() {
        return rotation;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getPosition() {
        return position;
    }

    /* 字段的Setter方法 */
    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Takes a Long, so null clears the id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Keeps all declared defaults, including the two #333333 colors and a null id.
     */
    public Picture() {}
}
