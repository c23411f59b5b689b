/*
 * Holds one goods line for a multi-type list adapter, which picks a layout from getItemType: a
 * thumbnail, quantity, weight, price, invoicing serial, pay mode and status with its title, a
 * hint, a checked flag and goods serials. Setters store their argument as given, with no checks
 * and no derived values. Fields don't depend on each other. Many setters take a value and discard
 * it, so only fields with a getter or a public field can be read back.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; most fields start non-null, but a setter given null stores
 * it, so the Double getters can then return null.
 */
public class DetailItem implements MultiItemEntity {
  public int viewType;
  public String addTime;
  public int goodsNumber;
  /**
   * price and goodsWeight are boxed Doubles, so setPrice(null) or setGoodsWeight(null) stores
   * null. Unboxing the matching getter's result then throws NullPointerException.
   */
  public Double price, goodsWeight;
  public String goodsThumb, invoicingSn, rateSymbol;
  public int id, payMode, payStatus;
  public boolean checked;
  public String hintTitle, payStatusTitle;
  public void setGoodsWeight(Double goodsWeight) {
    this.goodsWeight=goodsWeight;
  }
  public void setHintTitle(String hintTitle) {
    this.hintTitle=hintTitle;
  }

  public void setId(int id) {
    this.id=id;
  }

  public void setInvoicingSn(String invoicingSn) {
    this.invoicingSn = invoicingSn;
  }
  /**
   * checked is the only boolean here. It starts false and changes only through this setter or the
   * public field.
   */
  public void setChecked(boolean val) {
    checked=val;
  }
  public void setViewType(int viewType) {
    this.viewType=viewType;
  }
  /**
   * setGoodsComId and setIsPackingUnit accept a value and discard it.
   */
  public void setGoodsComId(int goodsComId) {}
  public void setIsPackingUnit(int isPackingUnit) {}
  public void setPayMode(int payMode) {
    this.payMode=payMode;
  }
  public void setRateSymbol(String rateSymbol) {
    this.rateSymbol=rateSymbol;
  }

  /**
   * setTax, setUrl, setIcon, setHint, setGoodsId and setGoodsStatus keep nothing, as do
   * setGoodsBuyType, setGoodsName, setSubtitle and setFooter below.
   */
  public void setTax(Double tax) {}
  public void setUrl(String url) {}
  public void setIcon(String icon) {}
  public void setHint(String hint) {}
  public void setGoodsId(int goodsId) {}
  public void setGoodsStatus(int goodsStatus) {}
  /**
   * payStatus is an int code kept apart from payStatusTitle. Setting one leaves the other
   * unchanged, so the code and its text can differ.
   */
  public void setPayStatus(int payStatus) {
    this.payStatus=payStatus;
  }
  public void setGoodsBuyType(int goodsBuyType) {}
  public void setGoodsName(String goodsName) {}
  public void setSubtitle(String subtitle) {}
  public void setFooter(String footer) {}
  public void setPayStatusTitle(String payStatusTitle) {
    this.payStatusTitle=payStatusTitle;
  }
  @Override public int getItemType() {return viewType;}

  public String getAddTime() {
    return addTime;
  }

  public int getGoodsNumber() {
    return goodsNumber;
  }

  public Double getPrice() {
    return price;
  }

  public String getGoodsThumb() {
    return goodsThumb;
  }

  public Double getGoodsWeight() {
    return goodsWeight;
  }

  public String getHintTitle() {
    return hintTitle;
  }

  public int getId() {
    return id;
  }

  public String getInvoicingSn(){return invoicingSn;}

  public boolean isChecked() {
    return checked;
  }

  public int getPayMode() {
    return payMode;
  }

  public String getRateSymbol() {return rateSymbol;}

  public int getPayStatus() {return payStatus;}
  public String getPayStatusTitle() {return payStatusTitle;}

  public void setAddTime(String addTime) {
    this.addTime = addTime;
  }

  public void setGoodsNumber(int goodsNumber) {
    this.goodsNumber = goodsNumber;
  }

  public void setPrice(Double price) {
    this.price = price;
  }

  public void setGoodsThumb(String goodsThumb) {
    this.goodsThumb = goodsThumb;
  }


  /**
   * price and goodsWeight share the value 0.0 on creation, payMode starts at 1 rather than 0, and
   * checked starts false.
   */
  public DetailItem(){
    this.viewType = 1;
    this.invoicingSn = "";
    this.goodsThumb="";
    this.addTime="";
    this.goodsNumber=0;
    // The chained assignment sets goodsWeight first, then price to the same 0.0.
    this.price=goodsWeight=0d;
    this.payStatus=0;
    this.payStatusTitle="";
    this.hintTitle="";
    this.rateSymbol="";
    this.payMode=1;
    this.checked=false;
    this.id=0;
  }

  /*
   * The goods numbers OrderInvoicingActivity sets; setStoreGoodsSn keeps nothing.
   */
  public String goodsSn = "", supplierGoodsSn = "";
  /**
   * goodsSn and supplierGoodsSn start as "" and have setters but no getters, so readers use the
   * public fields.
   */
  public void setGoodsSn(String goodsSn) {this.goodsSn = goodsSn;}
  public void setStoreGoodsSn(String storeGoodsSn) {setSubtitle(storeGoodsSn);}
  public void setSupplierGoodsSn(String supplierGoodsSn) {this.supplierGoodsSn = supplierGoodsSn;}
}
