package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Article row. type drives getItemType(), and visible defaults to false, unlike SelectableItem.
 */
public class ArticleInfo implements MultiItemEntity {
    public int type = 1;
    public int position = 0;
    public String title = "";
    public String author = "";
    public String content = "";
    public int count = 0;
    public int amount = 0;
    public boolean visible = false;

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // The value reported as this item's type to the MultiItemEntity interface.
        return type;
    }

    /**
     * @return 成员变量 author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @return 成员变量 count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return 成员变量 position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return 成员变量 content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return 成员变量 title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return 成员变量 amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * @return 成员变量 visible
     */
    public boolean isVisible() {
        return visible;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The hint value is discarded.
     */
    public void setHint(String hint) {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The limit, offset and length values are discarded, and no matching fields exist.
     */
    public void setLimit(int limit) {
    }

    public void setOffset(int offset) {
    }

    public void setLength(int length) {
    }
}
