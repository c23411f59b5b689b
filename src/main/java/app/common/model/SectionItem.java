package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; every field starts non-null, so getters return "" or 0
 * until a setter stores something else, including null.
 */
public class SectionItem implements MultiItemEntity {
  public int position, viewType, maxCount, minCount;
  public String subtitle, title, hint;

  public SectionItem(){
    position=0;
    viewType=1;
    maxCount=0;
    minCount=0;
    title="";
    subtitle="";
    hint="";
  }

  /**
   * setLevel and setNote store nothing; level and note are not kept.
   */
  public void setLevel(int level) {}
  public void setNote(String note) {}

  /**
   * getItemType() returns viewType, which starts at 1 and has no setter here, so it changes only through the
   * public field.
   */
  @Override public int getItemType() {
    return viewType;
  }
  public int getPosition() {
    return this.position;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public String getTitle() {
    return title;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public int getMinCount() {
    return minCount;
  }

  public String getHint() {
    return hint;
  }

  public void setPosition(int pos) {
    this.position=pos;
  }

  public void setSubtitle(String subt) {
    this.subtitle=subt;
  }

  public void setTitle(String title) {
    this.title=title;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount=maxCount;
  }

  public void setMinCount(int minCount) {
    this.minCount=minCount;
  }

  public void setHint(String hint) {
    this.hint=hint;
  }
}
