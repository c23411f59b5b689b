package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; prices and taxRate start at 0.0, decimals at 0, symbol at
 * "$".
 */
public class PriceItem implements MultiItemEntity {
  public int viewType;
  public double taxRate, maxPrice, minPrice;
  public String code, label, symbol;
  public int decimals;
  public String format;
  public boolean discounted;

  @Override public int getItemType() {
    return viewType;
  }
  public double getTaxRate() {
    return taxRate;
  }

  public boolean isDiscounted() {
    return discounted;
  }

  public double getMaxPrice() {
    return maxPrice;
  }

  public double getMinPrice() {
    return minPrice;
  }

  public String getSymbol() {
    return symbol;
  }

  public String getFormat() {
    return format;
  }

  public int getDecimals() {
    return decimals;
  }

  public String getLabel() {
    return label;
  }

  public String getCode() {
    return code;
  }

  public void setTaxRate(double taxRate) {
    this.taxRate = taxRate;
  }

  public void setDiscounted(boolean discounted) {
    this.discounted = discounted;
  }

  public void setMaxPrice(double maxPrice) {
    this.maxPrice = maxPrice;
  }

  public void setMinPrice(double minPrice) {
    this.minPrice = minPrice;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setDecimals(int decimals) {
    this.decimals = decimals;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * setHint, setNote and setSuffix store nothing.
   */
  public void setHint(String hint) {}

  public void setNote(String note) {}

  public void setSuffix(String suffix) {}

  /**
   * No check keeps minPrice at or below maxPrice; both start at 0.0.
   */
  public PriceItem() {
    maxPrice = taxRate = minPrice = 0.0;
    format = label = code = "";
    // symbol alone gets a non-empty default; format, label and code start as "".
    symbol = "$";
    viewType = 1;
    decimals = 0;
    discounted = false;
  }
}
