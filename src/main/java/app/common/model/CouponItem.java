/*
 * Holds one coupon row for a multi-type list adapter, which picks a layout from getItemType: a
 * code, title, discount, expiry, terms and a use limit. Setters store values unchecked, and
 * setRatio discards its argument.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; discount is a String and starts as "0", while the other
 * strings start as "".
 */
public class CouponItem implements MultiItemEntity {
  public int viewType;
  public String code, discount;
  public String expiry, terms, title;
  public int maxUses;

  @Override public int getItemType() {return viewType;}

  public String getCode() {
    return code;
  }

  public String getTerms() {
    return terms;
  }

  public int getMaxUses() {
    return maxUses;
  }
  public String getDiscount() {
    return discount;
  }
  public String getExpiry() {
    return expiry;
  }
  public String getTitle() {
    return title;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setRatio(double ratio) {}

  public void setTerms(String terms) {
    this.terms = terms;
  }

  public void setMaxUses(int maxUses) {
    this.maxUses = maxUses;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public void setExpiry(String expiry) {
    this.expiry = expiry;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public CouponItem() {
    maxUses=0;
    terms=discount=expiry=title=code="";
    viewType=1;
    // This runs after the chained assignment has set discount to "", so discount ends as "0".
    // Moving it above the chain would leave discount as "".
    discount="0";

  }
}
