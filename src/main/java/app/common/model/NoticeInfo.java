package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Notice row: type, position, title, author, count, content and summary; type drives getItemType().
 */
public class NoticeInfo implements MultiItemEntity {
    public int type = 1;
    public int position = 0;
    public String title = "";
    public String author = "";
    public int count = 0;
    public String content = "";
    public String summary = "";

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // Returns type, which defaults to 1.
        return type;
    }

    /**
     * @return 成员变量 author
     */
    public String getAddTime() {
        return author;
    }

    /**
     * @return 成员变量 count
     */
    public int getCourierId() {
        return count;
    }

    /**
     * @return 成员变量 content
     */
    public String getCourierName() {
        return content;
    }

    /**
     * @return 成员变量 summary
     */
    public String getCourierSn() { return summary; }

    /**
     * @return 成员变量 position
     */
    public int getLogId() {
        return position;
    }

    /**
     * @return 成员变量 title
     */
    public String getReservationTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCourierId(int count) {
        this.count = count;
    }

    public void setCourierName(String content) {
        this.content = content;
    }

    /**
     * summary is stored separately and never derived from content.
     */
    public void setCourierSn(String summary) {
        this.summary = summary;
    }

    public void setLogId(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /* Names the goods log uses: the row shows the title and the time in author. */
    public void setAddTime(String addTime) {
        this.author = addTime;
    }

    public void setReservationTitle(String reservationTitle) {
        this.title = reservationTitle;
    }
}
