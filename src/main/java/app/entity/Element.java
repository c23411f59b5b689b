/*
 * Holds a titled piece of content with its creation time and a ContentType kind; unlike the other
 * entities here it does not implement a list item type.
 */
package app.entity;

import java.util.Date;

public class Element {

    public Long id;

    public String title;
    public String content;
    /**
     * getCreatedAt returns this same Date object, so a caller that changes it changes the element.
     */
    public Date createdAt;

    /**
     * Null after the no-arg constructor until the field is assigned.
     */
    public ContentType type; // 内容类型字段

    public Element() {}

    public Element(Long id, String title, String content, Date createdAt, ContentType type) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createdAt = createdAt;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ContentType getType() {
        return type;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
