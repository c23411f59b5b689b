/*
 * Holds one customer row for a list. It stores ids, rank, name, phone, portrait, two code images,
 * version and update time, and company billing details: name, tax number, bank and account. The
 * class only stores values through getters and setters, and getItemType lets a multi-item adapter
 * choose between TYPE0 and TYPE1.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CustomerListModel implements MultiItemEntity {
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1. Rows for the TYPE0 layout need setItemType(TYPE0).
     */
    private int itemType = CustomerListModel.TYPE1;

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
     * A string id, defaulting to empty, while the other ids are ints defaulting to 0.
     */
    private String bussiness_id = "";
    private int user_id = 0;
    private int user_rank = 0;
    private String consignee = "";
    /**
     * Two separate image fields. getThumb reads weixin_code_thumb and getWeiXinImg reads
     * weixin_code_img, and neither one is derived from the other.
     */
    private String weixin_code_thumb = "";
    private String weixin_code_img = "";
    private String portrait = "";
    private String phone_mob = "";
    private String version = "";
    /**
     * The company fields default to empty strings, and nothing checks them as a set. An empty
     * value means either missing or never assigned.
     */
    private String company_name = "";
    private String tax_number = "";
    private String company_bank = "";
    private String company_bank_account = "";
    /**
     * A long that stays 0 until setUpdateTime runs.
     */
    private long update_time = 0;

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
     * Returns user_id, which is kept apart from id and address_id.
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

    public String getCompanyName() {
        return this.company_name;
    }

    public void setCompanyName(String company_name) {
        this.company_name = company_name;
    }

    public String getCompanyBank() {
        return this.company_bank;
    }

    public void setCompanyBank(String company_bank) {
        this.company_bank = company_bank;
    }

    public String getCompanyBankAccount() {
        return this.company_bank_account;
    }

    public void setCompanyBankAccount(String company_bank_account) {
        this.company_bank_account = company_bank_account;
    }

    public String getTaxNumber() {
        return this.tax_number;
    }

    public void setTaxNumber(String tax_number) {
        this.tax_number = tax_number;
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
     * Returns weixin_code_thumb, not weixin_code_img.
     */
    public String getThumb() {
        return this.weixin_code_thumb;
    }

    public void setThumb(String weixin_code_thumb) {
        this.weixin_code_thumb = weixin_code_thumb;
    }

    public String getWeiXinImg() {
        return this.weixin_code_img;
    }

    public void setWeiXinImg(String weixin_code_img) {
        this.weixin_code_img = weixin_code_img;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPhone() {
        return this.phone_mob;
    }

    public void setPhone(String phone_mob) {
        this.phone_mob = phone_mob;
    }

    public String getBussinessId() {
        return this.bussiness_id;
    }

    public void setBussinessId(String bussiness_id) {
        this.bussiness_id = bussiness_id;
    }

}
