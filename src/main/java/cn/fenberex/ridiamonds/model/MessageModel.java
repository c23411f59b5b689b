/*
 * Holds one message for a multi-item adapter. getItemType returns itemType, which defaults to 0,
 * and the int constants from DEFALUT_TEXT to CONFIRM name the values it is meant to take. Most
 * members are plain field accessors. setClassName is the exception: it appends "Activity" to its
 * argument before storing it. Up to five image entries are kept as numbered slots 01 to 05 in
 * several parallel groups. The classTag list is held by reference, so changes made by whoever set
 * it or read it show up in this model.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;
import java.util.HashMap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageModel implements MultiItemEntity {

    /**
     * The row-type values are not contiguous: 0 to 9, then 20, 21 and 100. Code keyed on them must
     * use these exact numbers, not a range or an index.
     */
    public static final int DEFALUT_TEXT = 0;
    public static final int TEXT = 1;
    public static final int IMG = 2;
    public static final int IMG_TEXT = 3;
    /**
     * IMG_TEXT_lIST through IMG_TEXT_lIST_SSSSS take consecutive values 4 to 9, one higher for
     * each added S.
     */
    public static final int IMG_TEXT_lIST = 4;
    public static final int IMG_TEXT_lIST_S = 5;
    public static final int IMG_TEXT_lIST_SS = 6;
    public static final int IMG_TEXT_lIST_SSS = 7;
    public static final int IMG_TEXT_lIST_SSSS = 8;
    public static final int IMG_TEXT_lIST_SSSSS = 9;
    public static final int SOLD_TEXT_lIST = 20;
    public static final int INFO_TEXT_lIST = 21;
    public static final int CONFIRM = 100;

    private int message_id = 0;
    private String title = "";
    private String type_title = "";
    private String type_title_color = "#333333";
    private String content_color = "#333333";
    private int type = 0;
    private String typeName = "";
    private String content = "";
    private String field_parameter = "";
    /**
     * Separate from field_parameter. getParameter and setParameter touch only this field, and
     * getFieldParameter and setFieldParameter touch only the other, so writing one leaves the
     * other unchanged.
     */
    private String parameter = "";
    private int receiver_id = 0;
    private int sender_id = 0;
    private int goods_id = 0;
    private int tag_id = 0;
    private String tag_type = "";
    /**
     * A String here, so getAddtime returns the text exactly as it was set, with no parsing or
     * formatting.
     */
    private String add_time = "";
    private String only_img = "";
    private String url = "";
    /**
     * item_type is never read or written by any method here; getItemType uses
     * itemType.
     */
    private int item_type = 0;
    /**
     * The default 0 equals DEFALUT_TEXT, so a new message reports that type until setItemType is
     * called.
     */
    private int itemType = 0;//信息类型
    /**
     * Holds the suffixed value produced by setClassName. The empty default carries no suffix, so
     * getClassName returns "" until the setter runs once.
     */
    private String className = "";
    /**
     * Starts as an empty list, so getClassTagList returns a non-null list until setClassTagList
     * replaces it.
     */
    private ArrayList<HashMap<String, Object>> classTag = new ArrayList<HashMap<String, Object>>();//附带参数
    /**
     * Each of the text, image, url, act and type groups has slots 01 to 05, each with its own
     * accessor pair. Nothing ties the groups together, so filling entry 3 means setting the 03
     * field of each group.
     */
    private String imgText01 = "";
    private String imgText02 = "";
    private String imgText03 = "";
    private String imgText04 = "";
    private String imgText05 = "";
    private String imgImg01 = "";
    private String imgImg02 = "";
    private String imgImg03 = "";
    private String imgImg04 = "";
    private String imgImg05 = "";
    private String imgUrl01 = "";
    private String imgUrl02 = "";
    private String imgUrl03 = "";
    private String imgUrl04 = "";
    private String imgUrl05 = "";
    private String imgToAct01 = "";
    private String imgToAct02 = "";
    private String imgToAct03 = "";
    private String imgToAct04 = "";
    private String imgToAct05 = "";
    /**
     * Default 0 in each type slot, readable through getToType01 to getToType05.
     */
    private int imgToType01 = 0;
    private int imgToType02 = 0;
    private int imgToType03 = 0;
    private int imgToType04 = 0;
    private int imgToType05 = 0;
    private int imgToTag01 = 0;
    private int imgToTag02 = 0;
    private int imgToTag03 = 0;
    private int imgToTag04 = 0;
    private int imgToTag05 = 0;

    public String getAddtime() {
        return add_time;
    }

    public void setAddtime(String addtime) {
        this.add_time = addtime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String name) {
        // Example: setClassName("Order") stores "OrderActivity". A name that already ends in
        // Activity gets a second suffix, and null becomes "nullActivity" through string
        // concatenation.
        this.className = name + "Activity";
    }

    public ArrayList<HashMap<String, Object>> getClassTagList() {
        // Returns the stored list itself, not a copy, so a caller that adds or removes maps here
        // changes this model.
        return classTag;
    }

    public void setClassTagList(ArrayList<HashMap<String, Object>> tag) {
        // Stores the given reference as is. Later edits to that list by the caller are seen here,
        // and null is accepted.
        this.classTag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentColor() {
        return content_color;
    }

    public void setContentColor(String color) {
        this.content_color = color;
    }

    public String getFieldParameter() {
        return field_parameter;
    }

    public void setFieldParameter(String parameter) {
        this.field_parameter = parameter;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int id) {
        this.goods_id = id;
    }

    public String getImgImg01() {
        return imgImg01;
    }

    public void setImgImg01(String img) {
        this.imgImg01 = img;
    }

    public String getImgImg02() {
        return imgImg02;
    }

    public void setImgImg02(String img) {
        this.imgImg02 = img;
    }

    public String getImgImg03() {
        return imgImg03;
    }

    public void setImgImg03(String img) {
        this.imgImg03 = img;
    }

    public String getImgImg04() {
        return imgImg04;
    }

    public void setImgImg04(String img) {
        this.imgImg04 = img;
    }

    public String getImgImg05() {
        return imgImg05;
    }

    public void setImgImg05(String img) {
        this.imgImg05 = img;
    }

    public String getImgText01() {
        return imgText01;
    }

    public void setImgText01(String text) {
        this.imgText01 = text;
    }

    public String getImgText02() {
        return imgText02;
    }

    public void setImgText02(String text) {
        this.imgText02 = text;
    }

    public String getImgText03() {
        return imgText03;
    }

    public void setImgText03(String text) {
        this.imgText03 = text;
    }

    public String getImgText04() {
        return imgText04;
    }

    public void setImgText04(String text) {
        this.imgText04 = text;
    }

    public String getImgText05() {
        return imgText05;
    }

    public void setImgText05(String text) {
        this.imgText05 = text;
    }

    public String getImgUrl01() {
        return imgUrl01;
    }

    public void setImgUrl01(String url) {
        this.imgUrl01 = url;
    }

    public String getImgUrl02() {
        return imgUrl02;
    }

    public void setImgUrl02(String url) {
        this.imgUrl02 = url;
    }

    public String getImgUrl03() {
        return imgUrl03;
    }

    public void setImgUrl03(String url) {
        this.imgUrl03 = url;
    }

    public String getImgUrl04() {
        return imgUrl04;
    }

    public void setImgUrl04(String url) {
        this.imgUrl04 = url;
    }

    public String getImgUrl05() {
        return imgUrl05;
    }

    public void setImgUrl05(String url) {
        this.imgUrl05 = url;
    }

    public String getInfoTitle() {
        // getInfoTitle and setInfoTitle map onto type_title, which is separate from title.
        return type_title;
    }

    public void setInfoTitle(String title) {
        this.type_title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        // Stores any int, with no check against the constants above.
        this.itemType = type;
    }

    public int getMessageId() {
        return message_id;
    }

    public void setMessageId(int id) {
        this.message_id = id;
    }

    public String getOnlyImg() {
        return only_img;
    }

    public void setOnlyImg(String img) {
        this.only_img = img;
    }


    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public int getReceiverId() {
        return receiver_id;
    }

    public void setReceiverId(int id) {
        this.receiver_id = id;
    }

    public int getSenderId() {
        return sender_id;
    }

    public void setSenderId(int id) {
        this.sender_id = id;
    }

    public int getTagId() {
        return tag_id;
    }

    public void setTagId(int id) {
        this.tag_id = id;
    }

    public String getTageType() {
        return tag_type;
    }

    public void setTageType(String type) {
        this.tag_type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToAct01() {
        // The ToAct accessors read and write the imgToAct fields; the names drop the img prefix.
        return imgToAct01;
    }

    public void setToAct01(String act) {
        this.imgToAct01 = act;
    }

    public String getToAct02() {
        return imgToAct02;
    }

    public void setToAct02(String act) {
        this.imgToAct02 = act;
    }

    public String getToAct03() {
        return imgToAct03;
    }

    public void setToAct03(String act) {
        this.imgToAct03 = act;
    }

    public String getToAct04() {
        return imgToAct04;
    }

    public void setToAct04(String act) {
        this.imgToAct04 = act;
    }

    public String getToAct05() {
        return imgToAct05;
    }

    public void setToAct05(String act) {
        this.imgToAct05 = act;
    }

    public int getToType01() {
        // The ToType accessors read and write the imgToType fields, numbered the same way as the
        // ToAct ones.
        return imgToType01;
    }

    public void setToType01(int type) {
        this.imgToType01 = type;
    }

    public int getToType02() {
        return imgToType02;
    }

    public void setToType02(int type) {
        this.imgToType02 = type;
    }

    public int getToType03() {
        return imgToType03;
    }

    public void setToType03(int type) {
        this.imgToType03 = type;
    }

    public int getToType04() {
        return imgToType04;
    }

    public void setToType04(int type) {
        this.imgToType04 = type;
    }

    public int getToType05() {
        return imgToType05;
    }

    public void setToType05(int type) {
        this.imgToType05 = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String name) {
        this.typeName = name;
    }


    public String getTypeTitleColor() {
        return type_title_color;
    }

    public void setTypeTitleColor(String color) {
        this.type_title_color = color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
