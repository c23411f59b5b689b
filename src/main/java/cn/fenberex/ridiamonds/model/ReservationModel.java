/*
 * Holds one reservation's state for a list adapter: its id and title, the voucher category, the
 * current step as both a number and a text, whether another action follows, exchange-rate data,
 * deposit_bl, prompt texts and several int flags. Every setter stores its argument directly except
 * setNowNextActions, which turns a literal "null" text into an empty string. Fields with
 * initializers start at 0, 1 or an empty string.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 预约单信息
 */
public class ReservationModel implements MultiItemEntity {

    // 预约信息
    private int r_id;
    /**
     * title has no initializer, so getTitle returns null, not an empty string, until setTitle
     * runs. r_id likewise reads 0 until setRid runs.
     */
    private String title;
    private int itemType = 1;

    // 凭证类别
    private int upload_img_cate = 1;

    /**
     * The numeric counterpart of now_next_actions. The two are set separately, and nothing keeps
     * them in step.
     */
    private int now_next_action = 0;

    // 当前流程步骤字符串
    private String now_next_actions = "";

    // 是否有下个动作
    private int next_type = 0;

    /**
     * rate_data and deposit_bl are boxed Doubles, so a null setter argument leaves them null.
     */
    private String rate_symbol = "";
    private String rate_name = "";
    private Double rate_data = 0.00;
    private Double deposit_bl = 0.00;
    private int prompt_deposit = 0;
    private int goods_buy_type = 0;
    private int is_change_price = 0;
    private String prompt_deposit_text = "";
    private String prompt_img_text1 = "";
    /**
     * The flags from here on are ints that default to 0 and are stored without range checks.
     */
    private int is_customer_confirm = 0;
    // 是否选择为客户下订单
    private int is_select_customer = 0;
    private int is_limit_niming = 0;
    private int is_dinghuo = 0;

    public static final int TYPE1 = 1;

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getRid() {
        return r_id;
    }

    public String getTitle() {
        return title;
    }

    public int getUploadImgCate() {
        return upload_img_cate;
    }

    public int getNowNextAction() {
        return now_next_action;
    }

    public String getNowNextActions() {
        return now_next_actions;
    }

    public int getNextType() {
        return next_type;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public String getRateName() {
        return rate_name;
    }

    public Double getRateData() {
        return rate_data;
    }

    public Double getDepositBl() {
        return deposit_bl;
    }

    public int getPromptDeposit() {
        return prompt_deposit;
    }

    public String getPromptDepositText() {
        return prompt_deposit_text;
    }
    public String getPromptImgText1() {
        return prompt_img_text1;
    }

    public int getGoodsBuyType() {
        return goods_buy_type;
    }

    public int getIsChangePrice() {
        return is_change_price;
    }

    public int getIsCustomerConfirm() {
        return is_customer_confirm;
    }

    public int getIsSelectCustomer() {
        return is_select_customer;
    }

    public int getIsLimitNiming() {
        return is_limit_niming;
    }

    public int getIsDinghuo() {
        return is_dinghuo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRid(int r_id) {
        this.r_id = r_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadImgCate(int upload_img_cate) {
        this.upload_img_cate = upload_img_cate;
    }

    public void setNowNextAction(int now_next_action) {
        this.now_next_action = now_next_action;
    }

    public void setNowNextActions(String now_next_actions) {
        // Only the exact text "null" becomes empty; "NULL" or " null" are kept as they are. A real
        // null argument makes equals throw NullPointerException before anything is stored.
        // Example: setNowNextActions("null") leaves getNowNextActions returning "".
        if (now_next_actions.equals("null")) {
            this.now_next_actions = "";
        } else {
            this.now_next_actions = now_next_actions;
        }
    }

    public void setNextType(int next_type) {
        this.next_type = next_type;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public void setRateData(Double rate_data) {
        this.rate_data = rate_data;
    }

    /**
     * Stores deposit_bl as given, including null.
     */
    public void setDepositBl(Double deposit_bl) {
        this.deposit_bl = deposit_bl;
    }

    /**
     * This and the following one-line setters assign without checks, like the rest of the class.
     */
    public void setPromptDeposit(int prompt_deposit) {this.prompt_deposit = prompt_deposit;}

    public void setPromptDepositText(String prompt_deposit_text) {this.prompt_deposit_text = prompt_deposit_text;}

    public void setPromptImgText1(String prompt_img_text1) {this.prompt_img_text1 = prompt_img_text1;}

    public void setGoodsBuyType(int goods_buy_type) {this.goods_buy_type = goods_buy_type;}

    public void setIsChangePrice(int is_change_price) {this.is_change_price = is_change_price;}

    public void setIsCustomerConfirm(int is_customer_confirm) {this.is_customer_confirm = is_customer_confirm;}

    public void setIsSelectCustomer(int is_select_customer) {this.is_select_customer = is_select_customer;}

    public void setIsLimitNiming(int is_limit_niming) {this.is_limit_niming = is_limit_niming;}

    public void setIsDinghuo(int is_dinghuo) {this.is_dinghuo = is_dinghuo;}

}
