package app.common.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

/**
 * Image row in a sectioned list; header rows and image rows share this class, told apart by
 * isHeader.
 */
public class GoodsImageItem extends JSectionEntity {

    private boolean isHeader = false;
    private String title = "";
    /**
     * Int flag stored as received; its only known value is the default 0.
     */
    private int is_other_url = 0;
    private String img_url = "";
    private String thumb_url = "";
    private String img_name = "";
    private int tag_id = 0;

    /**
     * Overrides the list base class, so a section adapter treats an instance as a header only
     * after setHeader(true).
     */
    @Override
    public boolean isHeader() {
        return this.isHeader;
    }

    public void setHeader(boolean header) {
        this.isHeader = header;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsOtherUrl() {
        return is_other_url;
    }

    public void setIsOtherUrl(int is_other_url) {
        this.is_other_url = is_other_url;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public String getThumbUrl() {
        return thumb_url;
    }

    public void setThumbUrl(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getImgName() {
        return img_name;
    }

    public void setImgName(String img_name) {
        this.img_name = img_name;
    }

    /** The header's text: the name of the tag whose images follow it. */
    public String getText() {
        return title;
    }

    public void setTagName(String tag_name) {
        this.title = tag_name;
    }

    public void setImgDesc(String img_desc) {
        this.img_name = img_desc;
    }

    /** The image's address; its extension tells a PDF or a spreadsheet from a picture. */
    public String getFileName() {
        return img_url;
    }

    /** The picture that the grid shows: the thumbnail. */
    public String getImageUrl() {
        return thumb_url;
    }

    public int getTagId() {
        return tag_id;
    }

    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

}
