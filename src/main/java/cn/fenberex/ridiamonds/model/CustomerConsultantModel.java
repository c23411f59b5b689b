/*
 * Holds one customer row together with the consultant linked to that customer. Customer fields
 * include ids, rank, name, phone, portrait, a code thumbnail, version and update time. Consultant
 * fields include id, name, phone, info, image and two contact handles. The class only stores
 * values through getters and setters. getItemType lets a multi-item adapter choose between TYPE0
 * and TYPE1 layouts.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CustomerConsultantModel implements MultiItemEntity {
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1, so any row meant for the TYPE0 layout must be set explicitly.
     */
    private int itemType = CustomerConsultantModel.TYPE1;

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String title = "";
    private int id = 0;
    private int address_id = 0;
    /**
     * Unlike the int ids, this is a string, and it defaults to empty rather than 0.
     */
    private String bussiness_id = "";
    private int user_id = 0;
    private int user_rank = 0;
    private String consignee = "";
    private String weixin_code_thumb = "";
    private String portrait = "";
    /**
     * A separate field from phone_mob. Neither one is validated or derived from the other.
     */
    private String phone_type = "";
    private String phone_mob = "";
    private String version = "";
    /**
     * A long, not a string like the time fields in other models. It stays 0 until setUpdateTime
     * runs.
     */
    private long update_time = 0;
    private String consultant_name = "";
    private String consultant_phone = "";
    private String consultant_info = "";
    private String consultant_img = "";
    private String consultant_weixin_name = "";
    private String consultant_whatsapp = "";

    /**
     * Identifies the consultant, separately from id and user_id. All three default to 0.
     */
    private int consultant_id = 0;

    public int getConsultantId() {
        return this.consultant_id;
    }

    public void setConsultantId(int consultant_id) {
        this.consultant_id = consultant_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAddressId() {
        return this.address_id;
    }

    public void setAddressId(int address_id) {
        this.address_id = address_id;
    }

    /**
     * Returns user_id. The value is not the same as getId or getConsultantId.
     */
    public int getUid() {
        return this.user_id;
    }

    public void setUid(int user_id) {
        this.user_id = user_id;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUserRank() {
        return this.user_rank;
    }

    public void setUserRank(int user_rank) {
        this.user_rank = user_rank;
    }

    public long getUpdateTime() {
        return this.update_time;
    }

    public void setUpdateTime(long update_time) {
        this.update_time = update_time;
    }

    public String getConsignee() {
        return this.consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * Returns weixin_code_thumb, despite the shorter method name.
     */
    public String getThumb() {
        return this.weixin_code_thumb;
    }

    public void setThumb(String weixin_code_thumb) {
        this.weixin_code_thumb = weixin_code_thumb;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * Returns phone_mob. The customer phone and consultant phone are kept apart.
     */
    public String getPhone() {
        return this.phone_mob;
    }

    public void setPhone(String phone_mob) {
        this.phone_mob = phone_mob;
    }

    public String getPhoneType() {
        return this.phone_type;
    }

    public void setPhoneType(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getBussinessId() {
        return this.bussiness_id;
    }

    public void setBussinessId(String bussiness_id) {
        this.bussiness_id = bussiness_id;
    }

    public String getConsultantName() {
        return this.consultant_name;
    }

    public void setConsultantName(String consultant_name) {
        this.consultant_name = consultant_name;
    }

    public String getConsultantPhone() {
        return this.consultant_phone;
    }

    public void setConsultantPhone(String consultant_phone) {
        this.consultant_phone = consultant_phone;
    }

    public String getConsultantInfo() {
        return this.consultant_info;
    }

    public void setConsultantInfo(String consultant_info) {
        this.consultant_info = consultant_info;
    }

    public String getConsultantImg() {
        return this.consultant_img;
    }

    public void setConsultantImg(String consultant_img) {
        this.consultant_img = consultant_img;
    }

    public String getConsultantWeixinName() {
        return this.consultant_weixin_name;
    }

    public void setConsultantWeixinName(String consultant_weixin_name) {
        this.consultant_weixin_name = consultant_weixin_name;
    }

    /**
     * Returns consultant_whatsapp. The empty default means no handle was set.
     */
    public String getConsultantWhatsApp() {
        return this.consultant_whatsapp;
    }

    public void setConsultantWhatsApp(String consultant_whatsapp) {
        this.consultant_whatsapp = consultant_whatsapp;
    }
}
