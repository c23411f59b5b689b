/*
 * Holds one company row for a multi-type list adapter, which picks a layout from getItemType: an
 * id, a name in two fields, info, a logo URL, an index letter, a price with rate symbol, and
 * selected and certified flags. Setters store values as given, null included for strings. No field
 * is computed from another. setItemType writes viewType, so the layout reported can be switched
 * after creation.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; strings start as "", flags start false and price starts
 * at 0.0.
 */
public class ProfileItem implements MultiItemEntity {
  public int comId, viewType;
  public String companyInfo, companyName, letter, logoUrl, enCompanyName, rateSymbol;
  /**
   * selected and certified are primitive booleans, so they can't be null. Each changes only
   * through its setter or the public field.
   */
  public boolean selected,certified;
  public double price;
  /**
   * setRateName stores nothing; the rate name is not kept.
   */
  public void setRateName(String rateName) {}
  public ProfileItem() {
    comId=0;
    // certified and selected both start false until set.
    certified=selected =false;
    letter="";
    companyName="";
    companyInfo="";
    enCompanyName="";
    logoUrl="";
    viewType=1;
    rateSymbol="";
    price=0.0;
  }
  @Override public int getItemType() {
    return viewType;
  }
  public int getComId() {
    return comId;
  }

  public String getCompanyInfo() {
    return companyInfo;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getEnCompanyName() {
    return enCompanyName;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isCertified() {
    return certified;
  }

  public double getPrice() {
    return price;
  }

  public String getRateSymbol() {
    return rateSymbol;
  }



  public String getLetter() {
    return letter;
  }

  public void setComId(int comId) {
    this.comId=comId;
  }

  public void setCompanyInfo(String companyInfo) {
    this.companyInfo = companyInfo;
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public void setEnCompanyName(String enCompanyName) {
    this.enCompanyName = enCompanyName;
  }

  public void setSelected(boolean val) {
    selected=val;
  }

  public void setCertified(boolean val) {
    certified=val;
  }

  /**
   * Writes the value getItemType returns. For example, setItemType(2) makes getItemType() return 2
   * in place of the default 1.
   */
  public void setItemType(int type) {
    viewType=type;
  }

  public void setPrice(double price) {
    this.price=price;
  }

  public void setRateSymbol(String rateSymbol) {
    this.rateSymbol=rateSymbol;
  }

  public void setLetter(String letter) {
    this.letter = letter;
  }
}
