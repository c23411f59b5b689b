/*
 * Holds one article's data for a multi-type list: getItemType reports the layout type, and the
 * getters read back the text and counts that the constructor fills in. Every field is public, so
 * any caller can also change it without going through a method.
 */
package app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//  Entity:文章
public class Article implements MultiItemEntity {
    public Long id;

    /**
     * Not a constructor argument and has no setter, so getItemType returns 1 unless code writes
     * this public field directly.
     */
    public int type = 1;

    public int order = 0;

    public int level = 0;

    public String title = "";

    public String summary = "";

    public String author = "";

    public String url = "";

    public int views = 0;

    public int likes = 0;

    public int comments = 0;

    public int shares = 0;

    public boolean pinned = false;

    /**
     * Copies each argument as given, with no null or range check; a null title or a negative views
     * count is stored as is.
     */
    public Article(Long id, int order, int level, String title, String summary, String author, String url, int views, int likes, int comments, int shares, boolean pinned) {
        this.id = id;
        this.order = order;
        this.level = level;
        this.title = title;
        this.summary = summary;
        this.author = author;
        this.url = url;
        this.views = views;
        this.likes = likes;
        this.comments = comments;
        this.shares = shares;
        this.pinned = pinned;
    }

    // 实现 MultiItemEntity 接口的方法
    @Override
    public int getItemType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public int getViews() {
        return views;
    }

    public String getUrl() {
        return url;
    }

    public int getOrder() {
        return order;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public int getLikes() {
        return likes;
    }

    public Long getId() {
        return id;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getLevel() {
        return level;
    }

    public int getShares() {
        return shares;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Takes a primitive long that is boxed into id, so id is never null after this call.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Leaves every field at its declared default, with id null.
     */
    public Article() {}
}
