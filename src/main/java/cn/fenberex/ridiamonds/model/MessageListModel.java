/*
 * Carries one row of a message list for a multi-item adapter, which reads the row type from
 * getItemType: 1 (TYPE1) unless setItemType changes it. Each field has an initializer and a getter
 * and setter pair, so an unset instance yields zeros, empty strings and "#333333" colors.
 * setMessageNum is the only setter with logic: it clamps the count to a floor of zero. The
 * add_time field is a long here, and no method converts it.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageListModel implements MultiItemEntity {

    /**
     * Equal to the default of itemType, so a new row reports TYPE1 until setItemType is called.
     */
    public static final int TYPE1 = 1;
    private int itemType = 1;

    private int message_id = 0;
    private String messagetype = "";
    private String title = "";
    /**
     * Both color fields hold hex-style strings such as "#333333". Nothing here parses or checks
     * them, so a malformed value passes through unchanged to whoever reads it.
     */
    private String type_title_color = "#333333";
    private String content_color = "#333333";
    private int type = 0;
    private String content = "";
    private String field_parameter = "";
    private int receiver_id = 0;
    private int sender_id = 0;
    private int goods_id = 0;
    private int tag_id = 0;
    private String tag_type = "";
    /**
     * Stored and returned as a raw long through getAddtime and setAddtime. This class fixes no
     * unit and does no formatting.
     */
    private long add_time = 0;
    private int message_num = 0;
    /**
     * The setter assigns this field without this. because its parameter, portraitImg, differs from
     * the field name in case, so the two names do not clash.
     */
    private String PortraitImg = "";
    /**
     * Reached through getUid and setUid, and kept apart from sender_id and receiver_id.
     */
    private int user_id = 0;
    private int id = 0;


    public long getAddtime() {
        return add_time;
    }

    public void setAddtime(long addtime) {
        this.add_time = addtime;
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

    public int getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(int id) {
        this.goods_id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    public int getMessageId() {
        return message_id;
    }

    public void setMessageId(int id) {
        this.message_id = id;
    }

    public int getMessageNum() {
        return message_num;
    }

    public void setMessageNum(int num) {
        // Floor of zero: setMessageNum(5) stores 5, while 0 or -3 store 0. With the initializer
        // also 0, getMessageNum never returns a negative value.
        if (num > 0) {
            this.message_num = num;
        } else {
            this.message_num = 0;
        }
    }

    /**
     * The getMessageParameter and setMessageParameter pair maps onto the field_parameter field.
     */
    public String getMessageParameter() {
        return field_parameter;
    }

    public void setMessageParameter(String parameter) {
        this.field_parameter = parameter;
    }

    public String getMessageType() {
        return messagetype;
    }

    public void setMessageType(String type) {
        this.messagetype = type;
    }

    public String getPortraitImg() {
        return PortraitImg;
    }

    public void setPortraitImg(String portraitImg) {
        PortraitImg = portraitImg;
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

    /**
     * getTageType and setTageType read and write tag_type, with the spelling used as it stands.
     */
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeTitleColor() {
        return type_title_color;
    }

    public void setTypeTitleColor(String color) {
        this.type_title_color = color;
    }

    public int getUid() {
        return user_id;
    }

    public void setUid(int uid) {
        this.user_id = uid;
    }
}
