/*
 * Holds one account row for a multi-type list adapter, which picks a layout from getItemType.
 * Fields are public, and setters store values without checks. No field is derived from another.
 * setIcon and setLink accept a value and discard it, so nothing they receive can be read back.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; balance is kept as a String and starts as "0", not "".
 */
public class AccountItem implements MultiItemEntity {
  public int viewType;
  public String title, balance, subtitle, code;

  public String getCode() {
    return code;
  }
  public boolean isEnabled() {
    return enabled;
  }

  public String getBalance() {
    return balance;
  }

  public void setCode(String code) {
    this.code=code;
  }

  public int getCount() {
    return count;
  }

  public void setEnabled(boolean val) {
    enabled=val;
  }

  public String getLabel() {
    return label;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setIcon(String icon) {}


  public void setLink(String link) {}

  public String label;
  public int count;
  public boolean enabled;

  @Override public int getItemType() {
    return viewType;
  }

  public void setViewType(int type) {
    viewType=type;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  /**
   * Every String ends non-null, so its getter returns text rather than null until a setter stores
   * null. viewType 1 is the layout reported before setViewType is called, and enabled starts
   * false.
   */
  public AccountItem() {
    viewType=1;
    balance="0";
    code=label=subtitle=title="";
    count=0;
    enabled=false;
  }
}
