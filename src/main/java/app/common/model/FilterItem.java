/*
 * Holds one filter entry for a multi-type list adapter, which picks a layout from getItemType: a
 * key, label, hint, count, order, rank, tier and a min and max range. Setters store values
 * unchecked, and none compares minValue with maxValue. A caller can store min 10 and max 5, and
 * both read back unchanged. Eight setters, from setWeight through setSuffix, accept a value and
 * discard it.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; order starts at 1 while rank, tier, count, minValue and
 * maxValue start at 0.
 */
public class FilterItem implements MultiItemEntity {
  public int viewType;

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * minValue also backs getPayId. setMinValue(42) makes getPayId() return 42, so the pay id and
   * the lower bound can't hold different values.
   */
  public void setMinValue(int minValue) {
    this.minValue = minValue;
  }

  public void setViewType(int viewType) {
    this.viewType=viewType;
  }

  public void setOrder(int order) {
    this.order=order;
  }

  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }
  public int minValue,maxValue;
  public int order, rank, tier;

  public void setTier(int tier){
    this.tier = tier;
  }
  public int getTier() {
    return tier;
  }

  public int getOrder() {
    return order;
  }
  public int getMinValue() {
    return minValue;
  }
  public int getMaxValue() {
    return maxValue;
  }
  public int getRank() {
    return rank;
  }
  public void setRank(int rank) {
    this.rank=rank;
  }
  public void setWeight(int weight) {}
  public void setScore(Double score) {}
  public void setPrice(Double price) {}
  public void setLimit(int limit) {}
  public void setOffset(int offset) {}
  public void setCaption(String caption) {}
  public void setRatio(Double ratio) {}
  public void setSuffix(String suffix) {}
  @Override public int getItemType() {
    return viewType;
  }
  public String key, hint, label;
  public int count;
  public int getCount() {
    return count;
  }
  public String getHint() {
    return hint;
  }
  public String getKey() {
    return key;
  }
  public String getLabel() {
    return label;
  }
  public void setCount(int count) {
    this.count = count;
  }
  public void setHint(String hint) {
    this.hint=hint;
  }
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * key, hint and label start as "", so their getters return non-null text until a setter stores
   * null.
   */
  public FilterItem(){
    order=1;
    key=hint=label="";
    count=tier=0;
    viewType = 1;
    rank=minValue=maxValue=0;
  }

  /** The pay log row's id is kept in minValue. */
  public int getPayId() {return minValue;}
}
