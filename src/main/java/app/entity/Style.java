/*
 * Holds one text and media style for a multi-type list: font, colors, spacing, margins, link and
 * media urls. getItemType returns version rather than a separate type field, so the layout chosen
 * for a style follows its version number, 0 until setVersion is called. The full constructor fills
 * 21 fields; the rest, such as caption, shadow and the media urls, keep their empty defaults until
 * their setters run, and mimeType has no setter at all.
 */
package app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

//  Entity:样式
public class Style implements MultiItemEntity {
    public Long id;

    public int fontSize = 0;

    /**
     * Defaults to empty while textColor and backgroundColor default to #333333; the three are
     * independent fields.
     */
    public String color = "";

    public String fontFamily = "";

    public String textColor = "#333333";

    public String backgroundColor = "#333333";

    /**
     * lineHeight and the margin and padding ints take any value, negatives included, with no unit
     * conversion here.
     */
    public int lineHeight = 0;

    public String align = "";

    public String link = "";

    public String title = "";

    public String fontWeight = "";

    public int marginTop = 0;

    public int marginBottom = 0;

    public int maxWidth = 0;

    public int paddingTop = 0;

    /**
     * A String kept apart from the int paddingTop; setting one never updates the other.
     */
    public String padding = "";

    /**
     * A long stored as given by the constructor or setUpdated; nothing here fills it with the
     * current time.
     */
    public long updated = 0l;

    public String note = "";

    public String font = "";

    public String extra = "";

    public int order = 0;

    /**
     * Doubles as the view type: getItemType returns it, and with no getVersion, getItemType is the
     * only getter for it.
     */
    public int version = 0;

    /**
     * Set only by the full constructor or a direct write, since there is no setMimeType; the
     * no-arg constructor leaves it empty.
     */
    public String mimeType = "";

    public String caption = "";

    public String subtitle = "";

    public String footer = "";

    public String shadow = "";

    public String border = "";

    public String underline = "";

    /**
     * underline, strike and italic are Strings, not booleans; any text, empty by default, is
     * stored as given.
     */
    public String strike = "";

    public String italic = "";

    public String shortLabel = "";

    public String tooltip = "";

    public String spacing = "";

    public String iconName = "";

    public String imageUrl = "";

    public String videoUrl = "";

    public String audioUrl = "";

    /**
     * Copies 21 arguments with no checks; version stays 0, so every style built here reports item
     * type 0 until setVersion runs.
     */
    public Style(Long id, int fontSize, String color, String fontFamily, String textColor, String backgroundColor, int lineHeight, String align, String link, String title, String fontWeight, int marginTop, int marginBottom, int maxWidth, int paddingTop, String padding, long updated, String font, String extra, int order, String mimeType) {
        // 创建后未被使用的列表
        new ArrayList<>();
        this.id = id;
        this.fontSize = fontSize;
        this.color = color;
        this.fontFamily = fontFamily;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.lineHeight = lineHeight;
        this.align = align;
        this.link = link;
        this.title = title;
        this.fontWeight = fontWeight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.maxWidth = maxWidth;
        this.paddingTop = paddingTop;
        this.padding = padding;
        this.updated = updated;
        this.font = font;
        this.extra = extra;
        this.order = order;
        this.mimeType = mimeType;
    }

    // 实现 MultiItemEntity 接口的方法
    @Override
    public int getItemType() {
        // Two styles with the same version get the same layout: setVersion(2) on both makes each
        // return 2, whatever their fonts or colors.
        return version;
    }
    /* 字段的 Getter 方法 */
    public int getFontSize() {
        return fontSize;
    }

    public String getFont() {
        return font;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getPadding() {
        return padding;
    }

    public String getColor() {
        return color;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public String getAlign() {
        return align;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * note has no constructor argument; this setter and direct writes are the only ways to fill
     * it.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUnderline(String underline) {
        this.underline = underline;
    }

    public void setStrike(String strike) {
        this.strike = strike;
    }

    public void setItalic(String italic) {
        this.italic = italic;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * imageUrl, videoUrl and audioUrl are separate from link; setting one media url leaves the
     * others and link unchanged.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getNote() {
        return note;
    }

    /**
     * Changes the value returned by getItemType() as well as the version field.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * order is independent of version, so changing it never alters getItemType.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /* 字段的 Setter 方法 */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * Replaces the String padding only; paddingTop keeps its own value.
     */
    public void setPadding(String padding) {
        this.padding = padding;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * Changes only textColor; color and backgroundColor keep their values.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns 0 after the no-arg constructor until setUpdated runs.
     */
    public long getUpdated() {
        return updated;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getLink() {
        return link;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Returns the boxed id, null after the no-arg constructor.
     */
    public Long getId() {
        return id;
    }

    public String getUnderline() {
        return underline;
    }

    public String getStrike() {
        return strike;
    }

    public String getItalic() {
        return italic;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public String getShadow() {
        return shadow;
    }

    public String getBorder() {
        return border;
    }

    public String getSpacing() {
        return spacing;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    /**
     * Returns the order field, which nothing here ties to getItemType.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Keeps every declared default, including version 0, so the item type is 0 and textColor and
     * backgroundColor are #333333.
     */
    public Style() {
        // 创建后未被使用的列表
        new ArrayList<>();
    }
}
