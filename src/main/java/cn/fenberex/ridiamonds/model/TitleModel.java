package cn.fenberex.ridiamonds.model;

/**
 * A notice row: its id, title, time, whether it was read, and in value the page it opens.
 */
public class TitleModel {

    private int id = 0;
    private String title = "";
    private String time = "";
    private String value = "";
    private boolean is_read = false;

    public void setId(int value) {
        this.id = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsRead(boolean value) {
        this.is_read = value;
    }

    /* What the notice list shows. */
    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean getIsRead() {
        return is_read;
    }
}
