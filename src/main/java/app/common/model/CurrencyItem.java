package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; amount, rate and fee start at 0.0 and symbol at "$".
 */
public class CurrencyItem implements MultiItemEntity {
  public int viewType;
  public double amount, rate, fee;
  public String code, hint, label, symbol;

  /**
   * These setters store nothing; their values are not kept.
   */
  public void setWeight(int weight) {}

  public void setPosition(int position) {}

  public void setUnit(String unit) {}

  public void setPrecision(int precision) {}

  public void setFormat(String format) {}

  public void setTax(double tax) {}

  public void setNote(String note) {}

  public void setDecimals(int decimals) {}

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setFee(double fee) {
    this.fee = fee;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**
   * No currency conversion happens here; rate, fee and amount are only stored.
   */
  public CurrencyItem() {
    hint = code = label = "";
    rate = fee = amount = 0d;
    symbol = "$";
    viewType = 1;
  }

  @Override public int getItemType() {
    return viewType;
  }

  public String getHint() {
    return hint;
  }

  public double getFee() {
    return fee;
  }

  public double getAmount() {
    return amount;
  }

  public double getRate() {
    return rate;
  }

  public String getSymbol() {
    return symbol;
  }

  public String getLabel() {
    return label;
  }

  public String getCode() {
    return code;
  }

  /*
   * The names UserStatisticSaleListActivity uses. CompanyOrderSaleListActivity sets the same keys
   * through the setters above, so each name stores where its key is stored there.
   */
  public void setProductType(int productType) {setWeight(productType);}
  public void setIsCompany(int isCompany) {setPrecision(isCompany);}
  public void setBillId(int billId) {setDecimals(billId);}
  public void setUserId(int userId) {setPosition(userId);}
  public void setAddTime(String addTime) {setHint(addTime);}
  public void setUserName(String userName) {setCode(userName);}
  public void setSuppliersName(String suppliersName) {setLabel(suppliersName);}
  public void setPrice(double price) {setAmount(price);}
  public void setProfitsPrice(double profitsPrice) {setRate(profitsPrice);}
  public void setCostPrice(double costPrice) {setTax(costPrice);}
  public void setRateName(String rateName) {setFormat(rateName);}
  public void setRateInfo(String rateInfo) {setUnit(rateInfo);}
  public void setRateSymbol(String rateSymbol) {setSymbol(rateSymbol);}
  public void setCurrency(String currency) {setNote(currency);}
  public void setCommissionPrice(double commissionPrice) {setFee(commissionPrice);}
}
