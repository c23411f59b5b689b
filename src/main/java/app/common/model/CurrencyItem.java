/*
 * Holds one money row for a multi-type list adapter, which picks a layout from getItemType: a user
 * name, a supplier name, a time, price, profit and commission amounts, and a rate symbol. Setters
 * store values as given, and no amount is computed from another. Eight setters, from
 * setProductType through setBillId, accept a value and keep nothing.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; price, profitsPrice and commissionPrice start at 0.0
 * and rateSymbol at "$".
 */
public class CurrencyItem implements MultiItemEntity {
  public int viewType;
  /**
   * Each amount is a primitive double, so it can never be null and reads 0.0 until its setter
   * runs. For example, setPrice(12.5) leaves profitsPrice and commissionPrice at 0.0.
   */
  public double price, profitsPrice, commissionPrice;
  public String userName, addTime, suppliersName, rateSymbol;

  public void setProductType(int productType) {}

  public void setUserId(int userId) {}

  public void setRateInfo(String rateInfo) {}

  public void setIsCompany(int isCompany) {}

  public void setRateName(String rateName) {}

  public void setCostPrice(double costPrice) {}

  public void setCurrency(String currency) {}

  public void setBillId(int billId) {}

  public void setAddTime(String addTime) {
    this.addTime = addTime;
  }

  public void setCommissionPrice(double commissionPrice) {
    this.commissionPrice = commissionPrice;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setProfitsPrice(double profitsPrice) {
    this.profitsPrice = profitsPrice;
  }

  public void setRateSymbol(String rateSymbol) {
    this.rateSymbol = rateSymbol;
  }

  public void setSuppliersName(String suppliersName) {
    this.suppliersName = suppliersName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * No currency conversion happens here; profitsPrice, commissionPrice and price are only stored.
   */
  public CurrencyItem() {
    // The chained assignment gives all three strings "", so their getters return non-null text
    // until a setter stores null.
    addTime = userName = suppliersName = "";
    profitsPrice = commissionPrice = price = 0d;
    rateSymbol = "$";
    viewType = 1;
  }

  @Override public int getItemType() {
    return viewType;
  }

  public String getAddTime() {
    return addTime;
  }

  public double getCommissionPrice() {
    return commissionPrice;
  }

  public double getPrice() {
    return price;
  }

  public double getProfitsPrice() {
    return profitsPrice;
  }

  public String getRateSymbol() {
    return rateSymbol;
  }

  public String getSuppliersName() {
    return suppliersName;
  }

  public String getUserName() {
    return userName;
  }

}
