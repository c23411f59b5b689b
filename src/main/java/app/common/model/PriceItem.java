/*
 * Holds one price row for a multi-type list adapter, which picks a layout from getItemType: a user
 * id, name and image, a time, three price amounts, a rate symbol and the dabiao flag. Setters
 * store values as given, and no price is derived from another. indicatorPrice and
 * notIndicatorPrice are never summed or checked against price. setCurrency, setRateInfo and
 * setRateName keep nothing.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; the prices start at 0.0, userId at 0, rateSymbol at
 * "$".
 */
public class PriceItem implements MultiItemEntity {
  public int viewType;
  /**
   * All three amounts are primitive doubles, so no setter can store null and each getter always
   * returns a number.
   */
  public double indicatorPrice, notIndicatorPrice, price;
  public String userName, userImg, rateSymbol;
  public int userId;
  public String time;
  /**
   * dabiao starts false and changes only through setDabiao or the public field.
   */
  public boolean dabiao;

  @Override public int getItemType() {
    return viewType;
  }
  public double getIndicatorPrice() {
    return indicatorPrice;
  }

  public boolean isDabiao() {
    return dabiao;
  }

  public double getNotIndicatorPrice() {
    return notIndicatorPrice;
  }

  public double getPrice() {
    return price;
  }

  public String getRateSymbol() {
    return rateSymbol;
  }

  public String getTime() {
    return time;
  }

  public int getUserId() {
    return userId;
  }

  public String getUserImg() {
    return userImg;
  }

  public String getUserName() {
    return userName;
  }

  public void setIndicatorPrice(double indicatorPrice) {
    this.indicatorPrice = indicatorPrice;
  }

  public void setDabiao(boolean dabiao) {
    this.dabiao = dabiao;
  }

  public void setNotIndicatorPrice(double notIndicatorPrice) {
    this.notIndicatorPrice = notIndicatorPrice;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setRateSymbol(String rateSymbol) {
    this.rateSymbol = rateSymbol;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUserImg(String userImg) {
    this.userImg = userImg;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setCurrency(String currency) {}

  public void setRateInfo(String rateInfo) {}

  public void setRateName(String rateName) {}

  /**
   * price, indicatorPrice and notIndicatorPrice all start at 0.0.
   */
  public PriceItem() {
    notIndicatorPrice = indicatorPrice = price = 0.0;
    time = userImg = userName = "";
    // rateSymbol alone gets a non-empty default; time, userImg and userName start as "".
    rateSymbol = "$";
    viewType = 1;
    userId = 0;
    dabiao = false;
  }
}
