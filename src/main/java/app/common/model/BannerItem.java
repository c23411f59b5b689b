/*
 * Holds one goods record row for a multi-type list adapter, which picks a layout from getItemType:
 * a serial, a status code with its pay status title, a time, a price and a rate symbol. Setters
 * store their argument unchecked. setItemType and setViewType write the same field.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; strings start as "", id and status at 0, price at
 * 0.0.
 */
public class BannerItem implements MultiItemEntity {
  public int viewType, status, id;
  /**
   * price is a boxed Double, so setPrice(null) stores null. getPrice() then returns null, and
   * unboxing that result throws NullPointerException.
   */
  public Double price;
  public String storeGoodsSn, payStatusTitle, addTime, rateSymbol;

  public BannerItem() {
    // The chained assignment runs right to left and gives all four strings "", so each String
    // getter returns non-null text until a setter stores null.
    payStatusTitle = addTime = storeGoodsSn = rateSymbol = "";
    id = status = 0;
    viewType = 1;
    price=0d;
  }

  @Override public int getItemType() {
    return viewType;
  }

  public String getAddTime() {
    return addTime;
  }

  public String getStoreGoodsSn() {
    return storeGoodsSn;
  }

  public int getId() {
    return id;
  }

  public void setAddTime(String addTime) {
    this.addTime = addTime;
  }

  public void setStoreGoodsSn(String storeGoodsSn) {
    this.storeGoodsSn = storeGoodsSn;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setViewType(int type) {
    viewType = type;
  }

  /**
   * setRateData stores nothing; the rate data is not kept.
   */
  public void setRateData(Double rateData) {}

  public Double getPrice() {
    return price;
  }

  public void setPrice(Double price) {
    this.price = price;
  }

  public String getRateSymbol() {
    return rateSymbol;
  }

  public void setRateSymbol(String rateSymbol) {
    this.rateSymbol = rateSymbol;
  }

  public int getStatus() {
    return status;
  }

  public String getPayStatusTitle() {
    return payStatusTitle;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setPayStatusTitle(String payStatusTitle) {
    this.payStatusTitle = payStatusTitle;
  }

  /**
   * setRateName and setGoodsName below store nothing.
   */
  public void setRateName(String rateName) {}

  public void setGoodsName(String goodsName) {}

  /** Like the Double setRateData, it keeps nothing. */
  public void setRateData(String rateData) {}
  /**
   * Delegates to setViewType, so setItemType(3) makes getItemType() return 3, the same as
   * setViewType(3) would.
   */
  public void setItemType(int itemType) {setViewType(itemType);}
}
