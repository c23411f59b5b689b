/*
 * Holds one order row for a multi-type list adapter, which picks a layout from getItemType: int
 * flags and ids, an action code and action text, a deposit ratio, a rate symbol and display texts.
 * Setters store values as given. The exception is setNowNextActions, which maps the text "null" to
 * "".
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; amounts are ints, depositBl is a Double, and title has no
 * default, so getTitle returns null until set.
 */
public class OrderItem implements MultiItemEntity {
  /**
   * The is-prefixed ints are plain int flags, and no setter limits them to 0 and 1. Each starts at
   * 0.
   */
  public int uploadImgCate, promptDeposit, isCustomerConfirm, isLimitNiming,
      isSelectCustomer, reservationId, viewType, nowNextAction, isDinghuo;
  /**
   * depositBl starts at 0.0, but setDepositBl(null) stores null. Unboxing getDepositBl() then
   * throws NullPointerException.
   */
  public Double depositBl;
  public String title, nowNextActions, rateSymbol,promptDepositText;
  public void setIsDinghuo(int isDinghuo) {
    this.isDinghuo = isDinghuo;
  }
  /**
   * setRateName, setRateData, setIsChangePrice and setNextType store nothing.
   */
  public void setRateName(String rateName) {}
  public void setRateData(Double rateData) {}

  public void setIsChangePrice(int isChangePrice) { }
  public void setIsCustomerConfirm(int isCustomerConfirm) {
    this.isCustomerConfirm = isCustomerConfirm;
  }

  public void setIsLimitNiming(int isLimitNiming) {
    this.isLimitNiming=isLimitNiming;
  }
  public void setIsSelectCustomer(int isSelectCustomer) {
    this.isSelectCustomer = isSelectCustomer;
  }
  public int getIsCustomerConfirm() {
    return isCustomerConfirm;
  }

  public int getIsDinghuo() {
    return isDinghuo;
  }

  public int getIsLimitNiming() {
    return isLimitNiming;
  }
  public int getIsSelectCustomer() {
    return isSelectCustomer;
  }

  public void setViewType(int viewType) {
    this.viewType=viewType;
  }
  public void setNextType(int nextType) { }
  /**
   * nowNextAction, an int, and nowNextActions, a String, are separate fields. Setting one leaves
   * the other unchanged.
   */
  public void setNowNextAction(int nowNextAction) {
    this.nowNextAction=nowNextAction;
  }
  public void setNowNextActions(String nowNextActions) {
    // The match is exact and case-sensitive. setNowNextActions("null") makes the getter return "",
    // while "NULL" or "Pay" is kept as given. A null reference throws NullPointerException at
    // equals.
    if(nowNextActions.equals("null"))
      this.nowNextActions="";
    else
      this.nowNextActions = nowNextActions;
  }
  public void setDepositBl(Double depositBl) {
    this.depositBl=depositBl;
  }
  public void setPromptDeposit(int promptDeposit) {
    this.promptDeposit=promptDeposit;
  }

  @Override public int getItemType() {
    return viewType;
  }
  public String getPromptDepositText() {
    return promptDepositText;
  }
  public int getPromptDeposit() {
    return promptDeposit;
  }

  public String getNowNextActions() {
    return nowNextActions;
  }
  public int getNowNextAction() {
    return nowNextAction;
  }

  public String getRateSymbol() {
    return rateSymbol;
  }

  public int getReservationId() {
    return reservationId;
  }

  public String getTitle() {
    return title;
  }

  public int getUploadImgCate() {
    return uploadImgCate;
  }

  public Double getDepositBl() {
    return depositBl;
  }

  public void setPromptDepositText(String promptDepositText) {
      this.promptDepositText = promptDepositText;
  }

  public void setRateSymbol(String rateSymbol) {
      this.rateSymbol = rateSymbol;
  }

  public void setReservationId(int reservationId) {
    this.reservationId = reservationId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUploadImgCate(int uploadImgCate) {
    this.uploadImgCate = uploadImgCate;
  }

  /**
   * The chained assignment zeroes viewType and uploadImgCate, then the next lines reset viewType to 1 and
   * uploadImgCate to 1; swapping the order would leave both at 0.
   */
  public OrderItem() {
    nowNextActions=promptDepositText=rateSymbol="";
    uploadImgCate=promptDeposit=reservationId=isSelectCustomer=isCustomerConfirm=isLimitNiming=viewType=nowNextAction=isDinghuo=0;
    depositBl=0d;
    viewType=1;
    uploadImgCate=1;
  }
}
