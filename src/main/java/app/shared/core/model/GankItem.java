package app.shared.core.model;

import java.util.Date;
import java.util.List;

/**
 * One news entry of the list: its description, when it was published, its pictures, and the
 * address of its page or picture.
 */
public class GankItem {

    private String desc = "";
    private Date publishedAt = new Date();
    private List<String> images;
    private String url = "";

    public String getDesc() {
        return desc;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    /** May be null when the entry has no pictures. */
    public List<String> getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }
}
