package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; strings start as "", flags start false and amount starts
 * at 0.0.
 */
public class ProfileItem implements MultiItemEntity {
  public int position, viewType;
  public String hint, subtitle, title, code, detail, note;
  public boolean enabled,visible;
  public double amount;
  /**
   * setIcon stores nothing; icon is not kept.
   */
  public void setIcon(String icon) {}
  public ProfileItem() {
    position=0;
    // visible and enabled both start false, so a new item is hidden and disabled until set.
    visible=enabled =false;
    title="";
    subtitle="";
    hint="";
    detail="";
    code="";
    viewType=1;
    note="";
    amount=0.0;
  }
  @Override public int getItemType() {
    return viewType;
  }
  public int getPosition() {
    return position;
  }

  public String getHint() {
    return hint;
  }

  public String getCode() {
    return code;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getDetail() {
    return detail;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public double getAmount() {
    return amount;
  }

  public String getNote() {
    return note;
  }



  public String getTitle() {
    return title;
  }

  public void setPosition(int pos) {
    position=pos;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setEnabled(boolean val) {
    enabled=val;
  }

  public void setVisible(boolean val) {
    visible=val;
  }

  public void setViewType(int type) {
    viewType=type;
  }

  public void setAmount(double amount) {
    this.amount=amount;
  }

  public void setNote(String note) {
    this.note=note;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /*
   * Names the company picker uses. The list shows the English name (detail) or the name
   * (subtitle), the logo (code), the company info (hint), the selection (enabled) and the
   * certification (visible); a letter header shows its title.
   */
  public void setComId(int comId) {setPosition(comId);}
  public void setLogoUrl(String logoUrl) {setCode(logoUrl);}
  public void setCompanyName(String companyName) {setSubtitle(companyName);}
  public void setEnCompanyName(String enCompanyName) {setDetail(enCompanyName);}
  public void setCompanyInfo(String companyInfo) {setHint(companyInfo);}
  public void setCertified(boolean certified) {setVisible(certified);}
  public void setSelected(boolean selected) {setEnabled(selected);}
  public void setItemType(int itemType) {setViewType(itemType);}
  public void setLetter(String letter) {setTitle(letter);}
}
