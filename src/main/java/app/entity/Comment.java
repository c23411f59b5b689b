/*
 * Holds one comment for a sectioned list, whose header flag comes from the read field rather than
 * from any content. The getters and setters read and write the text, author, counts, date and
 * rating directly.
 */
package app.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;

//  Entity:评论
public class Comment extends JSectionEntity {
    public Long id;

    /**
     * Has no setter and is not a constructor argument, so isHeader returns false unless this
     * public field is written directly.
     */
    public boolean read = false;

    public int likes = 0;

    public String content = "";

    public String author = "";

    public int replies = 0;

    /**
     * Kept as plain text; nothing here parses or checks the date format.
     */
    public String date = "";

    public int rating = 0;

    /**
     * Leaves read false, so every comment built here starts as a non-header item.
     */
    public Comment(Long id, int likes, String content, String author, int replies, String date, int rating) {
        this.id = id;
        this.likes = likes;
        this.content = content;
        this.author = author;
        this.replies = replies;
        this.date = date;
        this.rating = rating;
    }

    // 实现父类 a 的方法
    @Override
    public boolean isHeader() {
        return read;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public int getLikes() {
        return likes;
    }

    public int getReplies() {
        return replies;
    }

    public String getDate() {
        return date;
    }

    public int getRating() {
        return rating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public Comment() {}
}
