/*
 * Holds one entry of a message list for a multi-item list adapter: sender and receiver ids,
 * content and its text colour, a time, images, a link, and two parallel slots (suffix 01 and 02)
 * that each carry text, an image, a url, an action string and a type. getItemType returns the
 * layout code held in itemType, which is set on its own and not derived from type or msgType.
 * Every string starts empty rather than null and every number at zero, apart from the colour and
 * item-type defaults, so getters on a fresh object return usable values.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;
import java.util.HashMap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserMessageModel implements MultiItemEntity {

    /**
     * Layout code for a tag entry, kept apart from the left and right message codes below.
     */
    public static final int ITEM_TYPE_TAG = 10000;  //标签

    /**
     * Each right-side code equals its left-side twin plus 10000, e.g. LEFT_IMG 10002 and RIGHT_IMG
     * 20002, and the share codes end in 22 on both sides.
     */
    public static final int LEFT_TEXT = 10001;      //左-纯文本
    public static final int LEFT_IMG = 10002;       //左-图片
    public static final int LEFT_SHARE = 10022;     //左-转发

    public static final int RIGHT_TEXT = 20001;     //右-纯文本
    public static final int RIGHT_IMG = 20002;      //右-图片
    public static final int RIGHT_SHARE = 20022;    //右-转发


    private int     message_id        = 0;
    /**
     * The default is written in '#RRGGBB' hex form.
     */
    private String  content_color     = "#333333"; //内容文字颜色
    /**
     * type, msgType and itemType are independent: setting type or msgType never changes the layout
     * code that getItemType reports.
     */
    private int     type              = 0;
    private String  msgType           = "";
    private String  content           = "";
    private String  field_parameter   = "";
    private String  parameter         = "";
    private int     receiver_id       = 0;
    private int     sender_id         = 0;
    private int     goods_id          = 0;
    private int     tag_id            = 0;
    private String  tag_type          = "";
    private String  add_time          = "";
    private String  ico_img           = "";
    private String  img               = "";
    private String  bdImg               = "";
    private String  item_sn           = "";
    private String  url               = "";
    /**
     * Defaults to LEFT_TEXT, so an entry whose item type is never set is treated as a left-side
     * plain text message.
     */
    private int     itemType          = LEFT_TEXT;

    private String  className         = "";
    /**
     * Starts as an empty list, not null, so callers can add to getClassTagList() right away unless
     * setClassTagList has stored null.
     */
    private ArrayList<HashMap<String, Object>> classTag = new ArrayList<>();
    private String  imgText01         = "";
    private String  imgText02         = "";
    private String  imgImg01          = "";
    private String  imgImg02          = "";
    private String  imgUrl01          = "";
    private String  imgUrl02          = "";
    private String  type_title        = "";
    private String  imgToAct01        = "";
    private String  imgToAct02        = "";
    private int     imgToType01       = 0;
    private int     imgToType02       = 0;
    private String  title             = "";
    private int     imgToTag01        = 0;
    private int     imgToTag02        = 0;


    public String getAddtime() {
        return add_time;
    }

    public String getBdImg(){
        return bdImg;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public ArrayList<HashMap<String, Object>> getClassTagList() {
        return classTag;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return content_color;
    }

    public String getFieldParameter() {
        return field_parameter;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public String getIcoImg() {
        return ico_img;
    }

    public String getImg() {
        return img;
    }

    public String getImgImg01() {
        return imgImg01;
    }
    public String getImgImg02() {
        return imgImg02;
    }
    public String getImgText01() {
        return imgText01;
    }
    public String getImgText02() {
        return imgText02;
    }
    public String getImgUrl01() {
        return imgUrl01;
    }
    public String getImgUrl02() {
        return imgUrl02;
    }

    /**
     * Reads the type_title field, not title; the two titles are separate values.
     */
    public String getInfoTitle() {
        return type_title;
    }

    public String getItemSn() {
        return item_sn;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMessageId() {
        return message_id;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getParameter() {
        return parameter;
    }

    public int getReceiverId() {
        return receiver_id;
    }

    public int getSenderId() {
        return sender_id;
    }

    public int getTagId() {
        return tag_id;
    }

    public String getTageType() {
        return tag_type;
    }

    public String getTitle() {
        return title;
    }

    public String getToAct01() {
        return imgToAct01;
    }
    public String getToAct02() {
        return imgToAct02;
    }
    public int getToType01() {
        return imgToType01;
    }
    public int getToType02() {
        return imgToType02;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAddtime(String add_time) {
        this.add_time = add_time;
    }

    public void setBdImg(String bdImg) {
        this.bdImg = bdImg;
    }

    public void setClassName(String className) {
        // Appends the suffix on every call: setClassName("Order") stores "OrderActivity", passing
        // getClassName() back in gives "OrderActivityActivity", and a null argument becomes
        // "nullActivity".
        this.className = className + "Activity";
    }

    /**
     * Stores the caller's list reference as is; passing null makes getClassTagList return null.
     */
    public void setClassTagList(ArrayList<HashMap<String, Object>> classTag) {
        this.classTag = classTag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(String content_color) {
        this.content_color = content_color;
    }

    public void setFieldParameter(String field_parameter) {
        this.field_parameter = field_parameter;
    }

    public void setGoodsId(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setIcoImg(String ico_img) {
        this.ico_img = ico_img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgImg01(String imgImg01) {
        this.imgImg01 = imgImg01;
    }
    public void setImgImg02(String imgImg02) {
        this.imgImg02 = imgImg02;
    }
    public void setImgText01(String imgText01) {
        this.imgText01 = imgText01;
    }
    public void setImgText02(String imgText02) {
        this.imgText02 = imgText02;
    }
    public void setImgUrl01(String imgUrl01) {
        this.imgUrl01 = imgUrl01;
    }
    public void setImgUrl02(String imgUrl02) {
        this.imgUrl02 = imgUrl02;
    }

    public void setInfoTitle(String type_title) {
        this.type_title = type_title;
    }

    public void setItemSn(String item_sn) {
        this.item_sn = item_sn;
    }

    /**
     * Meant to take one of the constants above; the value is stored without any range check.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMessageId(int message_id) {
        this.message_id = message_id;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setReceiverId(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setSenderId(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTageType(String tag_type) {
        this.tag_type = tag_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToAct01(String imgToAct01) {
        this.imgToAct01 = imgToAct01;
    }
    public void setToAct02(String imgToAct02) {
        this.imgToAct02 = imgToAct02;
    }

    public void setToType01(int imgToType01) {
        this.imgToType01 = imgToType01;
    }
    public void setToType02(int imgToType02) {
        this.imgToType02 = imgToType02;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
