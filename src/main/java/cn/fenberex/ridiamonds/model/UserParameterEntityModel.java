/*
 * Carries a tag id, tag type, image, url, title and title info, and converts them to and from a
 * JSON string with the six keys tag_id, tag_type, img, title, title_info and url. getToString
 * serializes the instance, create builds the same string from arguments without an instance, and
 * setData fills the fields back from such a string, so setData(create(...)) restores every value
 * passed in.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;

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
     * Any exception while building the JSON is printed and the method returns an empty string
     * instead.
     */
    public String getToString(){
        try{
            JsonDataObject jsonObject = new JsonDataObject();
            jsonObject.putInt("tag_id", tag_id);
            jsonObject.putString("tag_type", tag_type);
            jsonObject.putString("img", img);
            jsonObject.putString("title", title);
            jsonObject.putString("title_info", title_info);
            jsonObject.putString("url", url);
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
     * Writes the same keys as getToString, so its output matches getToString on a model holding
     * the same six values; on error it also returns an empty string.
     */
    public static String create(int tag_id, String tag_type, String img, String title, String title_info, String url){
        try{
            JsonDataObject jsonObject = new JsonDataObject();
            jsonObject.putInt("tag_id", tag_id);
            jsonObject.putString("tag_type", tag_type);
            jsonObject.putString("img", img);
            jsonObject.putString("title", title);
            jsonObject.putString("title_info", title_info);
            jsonObject.putString("url", url);
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * An empty string changes nothing, and null fails at isEmpty and is caught. Fields are set in
     * the order shown, so if a later read throws, the earlier fields already hold new values while
     * the rest keep their old ones.
     */
    public void setData(String data){
        try{
            if (!data.isEmpty()){
                JsonDataObject jsonObject = new JsonDataObject(data);
                setTagId(jsonObject.getInt("tag_id"));
                setTagType(jsonObject.getString("tag_type"));
                setImg(jsonObject.getString("img"));
                setUrl(jsonObject.getString("url"));
                setTitle(jsonObject.getString("title"));
                setTitleInfo(jsonObject.getString("title_info"));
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
