package cn.fenberex.ridiamonds.model;

import kd.b_2;

/**
 * Holds the six link-parameter fields and converts them to and from a JSON string with the same
 * keys in both directions.
 */
public class UserParameterEntityModel {

    private int tag_id = 0;
    private String tag_type = "";
    private String url = "";
    private String img = "";
    private String title = "";
    private String title_info = "";

    public String getImg() {
        return img;
    }
    public int getTagId(){
        return tag_id;
    }
    public String getTagType(){
        return tag_type;
    }
    public String getTitle(){
        return title;
    }
    public String getTitleInfo(){
        return title_info;
    }
    /**
     * Same output as create() with this object's fields. On any exception it returns "" instead of
     * throwing.
     */
    public String getToString(){
        try{
            b_2 jsonObject = new b_2();
            jsonObject.O("tag_id", tag_id);
            jsonObject.Q("tag_type", tag_type);
            jsonObject.Q("img", img);
            jsonObject.Q("title", title);
            jsonObject.Q("title_info", title_info);
            jsonObject.Q("url", url);
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    public String getUrl(){
        return url;
    }

    /**
     * Builds the JSON text without making an instance. On failure it returns "", so callers cannot
     * tell a failure from an empty result.
     */
    public static String create(int tag_id, String tag_type, String img, String title, String title_info, String url){
        try{
            b_2 jsonObject = new b_2();
            jsonObject.O("tag_id", tag_id);
            jsonObject.Q("tag_type", tag_type);
            jsonObject.Q("img", img);
            jsonObject.Q("title", title);
            jsonObject.Q("title_info", title_info);
            jsonObject.Q("url", url);
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * A null data throws inside the try and is only printed. If an error happens partway through,
     * the fields set before it keep their new values and the rest keep their old ones.
     */
    public void setData(String data){
        try{
            // An empty string leaves every field unchanged instead of clearing it.
            if (!data.isEmpty()){
                b_2 jsonObject = new b_2(data);
                setTagId(jsonObject.g("tag_id"));
                setTagType(jsonObject.l("tag_type"));
                setImg(jsonObject.l("img"));
                setUrl(jsonObject.l("url"));
                setTitle(jsonObject.l("title"));
                setTitleInfo(jsonObject.l("title_info"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setTagId(int tag_id){
        this.tag_id = tag_id;
    }
    public void setTagType(String tag_type){
        this.tag_type = tag_type;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public void setTitleInfo(String title_info){
        this.title_info = title_info;
    }
    public void setUrl(String url){
        this.url = url;
    }
}
