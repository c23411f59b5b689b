/*
 * Holds one row about an order for a multi-type list adapter. It carries ids of the order, goods,
 * companies and address, goods thumbnail, info, weight and count, hint texts, order serial texts,
 * and a set of Boolean flags. Each setter stores its argument as given, and no field is derived
 * from another, so a caller keeps related flags in step itself. getItemType returns viewType,
 * which has no setter and changes only through the public field.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; boxed Boolean flags let a caller store null, which a
 * getter then returns and which throws if auto-unboxed.
 */
public class SettingsItem implements MultiItemEntity {
  /**
   * agentComId and agentsComId are two separate ints, each with its own setter and getter. Setting
   * one leaves the other unchanged.
   */
  public int agentComId, goodsComId, goodsNumber, agentsComId, viewType;
  /**
   * isLockCancel and isAllowsOperation are int flags with no range check, unlike the Boolean
   * fields below, and both start at 0.
   */
  public int orderId, goodsId, shengfenId, reservationId, userAddressId, isLockCancel, isAllowsOperation;
  public double goodsWeight;
  public String goodsThumb, goodsInfo;
  public String allowsOperationHint, lockCancelHint, orderHint, mobileOrderStatus, orderSnText;

  public String getOrderSnText() {
    return orderSnText;
  }

  /**
   * withOrderSn and orderSnText are separate strings, so setWithOrderSn leaves getOrderSnText
   * unchanged.
   */
  public String withOrderSn;
  public String auditHint;
  /**
   * clickWc, clickKd, clickZt, clickQx, checked, piliangQuxiao and piliangSign have field
   * initializers. The constructor body runs after these and sets them to FALSE again, so every
   * flag is FALSE after construction either way.
   */
  public Boolean clickWc = Boolean.FALSE;
  public Boolean clickKd = Boolean.FALSE;
  public Boolean clickZt = Boolean.FALSE;

  /**
   * A setter given null stores null. getClickZt() then returns null, and a test such as if
   * (item.getClickZt()) throws NullPointerException when it unboxes.
   */
  public void setClickZt(Boolean clickZt) {
    this.clickZt = clickZt;
  }

  public Boolean getClickZt() {
    return clickZt;
  }

  public Boolean clickQx = Boolean.FALSE;
  public Boolean checked= Boolean.FALSE;
  /**
   * clickZzxk, zhedangceng, clickCk, clickDdzy and clickZm have no initializer and get FALSE only from the
   * constructor.
   */
  public Boolean clickZzxk, zhedangceng, clickCk;

  /**
   * piliangQuxiao is its own field with setPiliangQuxiao further down. No setter changes both
   * piliang flags together.
   */
  public void setPiliangSign(Boolean piliangSign) {
    this.piliangSign = piliangSign;
  }

  public Boolean getPiliangSign() {
    return piliangSign;
  }

  /**
   * clickDdzy, clickZm and clickZzxk have no setter here, so they change only through the
   * public fields.
   */
  public Boolean clickDdzy, clickZm;
  public Boolean piliangQuxiao = Boolean.FALSE, piliangSign = Boolean.FALSE;

  public void setIsLockCancel(int isLockCancel) {
    this.isLockCancel = isLockCancel;
  }

  public void setZhedangceng(Boolean zhedangceng) {
    this.zhedangceng = zhedangceng;
  }

  public void setClickQx(Boolean clickQx) {
    this.clickQx = clickQx;
  }

  public void setChecked(Boolean checked) {
    this.checked = checked;
  }

  public void setClickWc(Boolean clickWc) {
    this.clickWc = clickWc;
  }

  public void setClickKd(Boolean clickKd) {
    this.clickKd = clickKd;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public void setShengfenId(int shengfenId) {
    this.shengfenId = shengfenId;
  }

  public void setUserAddressId(int userAddressId) {
    this.userAddressId = userAddressId;
  }

  public void setWithOrderSn(String withOrderSn) {
    this.withOrderSn = withOrderSn;
  }

  public void setLockCancelHint(String lockCancelHint) {
    this.lockCancelHint = lockCancelHint;
  }

  public Boolean getPiliangQuxiao() {
    return piliangQuxiao;
  }

  /**
   * setPadding accepts a value and discards it.
   */
  public void setPadding(int padding) {}

  public int getOrderId() {
    return orderId;
  }

  public int getAgentComId() {
    return agentComId;
  }

  public int getGoodsComId() {
    return goodsComId;
  }

  public int getAgentsComId() {
    return agentsComId;
  }

  public Boolean getClickKd() {
    return clickKd;
  }

  public Boolean getZhedangceng() {
    return zhedangceng;
  }

  public Boolean getClickZzxk() {
    return clickZzxk;
  }

  public Boolean getClickCk() {
    return clickCk;
  }

  public Boolean getClickDdzy() {
    return clickDdzy;
  }

  public Boolean getClickZm() {
    return clickZm;
  }

  public Boolean getClickQx() {
    return clickQx;
  }

  public Boolean getChecked() {
    return checked;
  }

  public int getIsLockCancel() {
    return isLockCancel;
  }

  public String getMobileOrderStatus() {
    return mobileOrderStatus;
  }

  public String getAllowsOperationHint() {
    return allowsOperationHint;
  }

  public String getWithOrderSn() {
    return withOrderSn;
  }

  public String getGoodsInfo() {
    return goodsInfo;
  }

  public String getLockCancelHint() {
    return lockCancelHint;
  }

  public String getOrderHint() {
    return orderHint;
  }

  public int getGoodsNumber() {
    return goodsNumber;
  }

  public int getReservationId() {
    return reservationId;
  }

  public int getUserAddressId() {
    return userAddressId;
  }

  public String getAuditHint() {
    return auditHint;
  }

  /**
   * goodsWeight is a primitive double, so unlike the flags it can't be null, and it reads 0.0
   * until setGoodsWeight runs.
   */
  public double getGoodsWeight() {
    return goodsWeight;
  }

  public int getGoodsId() {
    return goodsId;
  }

  public String getGoodsThumb() {
    return goodsThumb;
  }

  public Boolean getClickWc() {
    return clickWc;
  }

  public int getShengfenId() {
    return shengfenId;
  }

  public int getIsAllowsOperation() {
    return isAllowsOperation;
  }

  /**
   * Every Boolean flag starts FALSE, every int starts at 0 except viewType at 1, goodsWeight at 0.0 and
   * every string at "".
   */
  public SettingsItem() {
    // The chained assignment runs right to left and gives all twelve flags the same Boolean.FALSE
    // instance. A later setter replaces only its own field, so sharing the instance ties no two
    // flags together.
    clickWc=clickKd=clickZt=clickQx=clickZm=clickDdzy=clickZzxk=clickCk=checked=zhedangceng=piliangQuxiao=piliangSign= Boolean.FALSE;
    goodsWeight = 0.0d;
    // This chain zeroes eleven ints. guojiaId is not in it and keeps Java's default 0 because the
    // constructor never touches it.
    userAddressId = goodsComId = reservationId = isLockCancel = goodsId = shengfenId = agentComId = goodsNumber = agentsComId = isAllowsOperation = orderId = 0;
    viewType = 1;
    // The chain gives all nine strings "", so every String getter returns non-null text until a
    // setter stores null.
    orderSnText=goodsThumb=goodsInfo=allowsOperationHint=lockCancelHint = orderHint = auditHint = mobileOrderStatus = withOrderSn = "";
  }

  @Override public int getItemType() {
    return viewType;
  }

  public void setAgentsComId(int agentsComId) {
    this.agentsComId = agentsComId;
  }

  public void setAllowsOperationHint(String allowsOperationHint) {
    this.allowsOperationHint = allowsOperationHint;
  }

  public void setAuditHint(String auditHint) {
    this.auditHint = auditHint;
  }

  public void setGoodsComId(int goodsComId) {
    this.goodsComId = goodsComId;
  }

  public void setGoodsId(int goodsId) {
    this.goodsId = goodsId;
  }

  public void setGoodsThumb(String goodsThumb) {
    this.goodsThumb = goodsThumb;
  }

  public void setGoodsNumber(int goodsNumber) {
    this.goodsNumber=goodsNumber;
  }

  public void setGoodsInfo(String goodsInfo) {
    this.goodsInfo = goodsInfo;
  }

  public void setIsAllowsOperation(int isAllowsOperation) {
    this.isAllowsOperation = isAllowsOperation;
  }

  public void setGoodsWeight(double goodsWeight) {
    this.goodsWeight=goodsWeight;
  }

  public void setClickCk(Boolean clickCk) {
    this.clickCk = clickCk;
  }

  public void setOrderHint(String orderHint) {
    this.orderHint = orderHint;
  }

  public void setMobileOrderStatus(String mobileOrderStatus) {
    this.mobileOrderStatus = mobileOrderStatus;
  }

  public void setReservationId(int reservationId) {
    this.reservationId = reservationId;
  }

  public void setAgentComId(int agentComId) {
    this.agentComId=agentComId;
  }

  /*
   * Names the order list uses. The order number line has its setter here; the zm action's flag is clickZm,
   * the one flag nothing else sets. The country id has a field of its own: viewType is the row type.
   */
  public int guojiaId;
  /**
   * guojiaId has a setter but no getter, so readers use the public field.
   */
  public void setGuojiaId(int guojiaId) {
    this.guojiaId = guojiaId;
  }

  public void setOrderSnText(String orderSnText) {
    this.orderSnText = orderSnText;
  }

  public void setPiliangQuxiao(Boolean piliangQuxiao) {
    this.piliangQuxiao = piliangQuxiao;
  }
}
