/*
 * Converts a tag (id, type, image, title, subtitle and url) to and from a JSON string. toJson
 * serializes this instance, and the static buildJson writes the same six keys from its arguments,
 * so fromJson can read the output of either back into an instance.
 */
package app.common.model;

import org.json.JSONObject;

public class TagPayload {
    public int tagId = 0;
    public String tagType = "";
    public String url = "";
    public String img = "";
    public String title = "";
    public String titleInfo = "";

    public String getImg() {
        return img;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    /**
     * Returns "" if building fails. A null field is left out of the result, since JSONObject.put
     * removes a key whose value is null, and fromJson then stops at that key.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("tag_id", tagId);
            json.put("tag_type", tagType);
            json.put("img", img);
            json.put("title", title);
            json.put("title_info", titleInfo);
            json.put("url", url);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUrl() {
        return url;
    }

    /**
     * A null value throws NullPointerException at isEmpty, which the catch also takes, so null and
     * "" both leave every field as it was.
     */
    public void fromJson(String value) {
        try {
            if (!value.isEmpty()) {
                JSONObject json = new JSONObject(value);
                // Fields are set in this order, and a missing key stops the rest. Without "title",
                // tagId, tagType, img and url are updated while title and titleInfo keep their old
                // values.
                setTagId(json.getInt("tag_id"));
                setTagType(json.getString("tag_type"));
                setImg(json.getString("img"));
                setUrl(json.getString("url"));
                setTitle(json.getString("title"));
                setTitleInfo(json.getString("title_info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buildJson(int id, String type, String icon, String title, String subtitle, String url) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("tag_id", id);
            payload.put("tag_type", type);
            payload.put("img", icon);
            payload.put("title", title);
            payload.put("title_info", subtitle);
            payload.put("url", url);
            return payload.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
