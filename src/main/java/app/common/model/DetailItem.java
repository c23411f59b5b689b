package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; most fields start non-null, but a setter given null stores
 * it, so the Double getters can then return null.
 */
public class DetailItem implements MultiItemEntity {
  public int viewType;
  public String detail;
  public int count;
  public Double discount, price;
  public String code, label, symbol;
  public int order, span, rank;
  public boolean enabled;
  public String unit, note;
  public void setPrice(Double price) {
    this.price=price;
  }
  public void setUnit(String unit) {
    this.unit=unit;
  }

  public void setOrder(int order) {
    this.order=order;
  }

  public void setLabel(String label) {
    this.label = label;
  }
  public void setEnabled(boolean val) {
    enabled=val;
  }
  public void setViewType(int viewType) {
    this.viewType=viewType;
  }
  /**
   * These setters store nothing; their values are not kept.
   */
  public void setAlpha(int alpha) {}
  public void setWidth(int width) {}
  public void setSpan(int span) {
    this.span=span;
  }
  public void setSymbol(String symbol) {
    this.symbol=symbol;
  }

  /**
   * setTax through setFooter below also store nothing.
   */
  public void setTax(Double tax) {}
  public void setUrl(String url) {}
  public void setIcon(String icon) {}
  public void setHint(String hint) {}
  public void setMargin(int margin) {}
  public void setPadding(int padding) {}
  public void setRank(int rank) {
    this.rank=rank;
  }
  public void setDepth(int depth) {}
  public void setTitle(String title) {}
  public void setSubtitle(String subtitle) {}
  public void setFooter(String footer) {}
  public void setNote(String note) {
    this.note=note;
  }
  @Override public int getItemType() {return viewType;}

  public String getDetail() {
    return detail;
  }

  public int getCount() {
    return count;
  }

  public Double getDiscount() {
    return discount;
  }

  public String getCode() {
    return code;
  }

  public Double getPrice() {
    return price;
  }

  public String getUnit() {
    return unit;
  }

  public int getOrder() {
    return order;
  }

  public String getLabel(){return label;}

  public boolean isEnabled() {
    return enabled;
  }

  public int getSpan() {
    return span;
  }

  public String getSymbol() {return symbol;}

  public int getRank() {return rank;}
  public String getNote() {return note;}

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setDiscount(Double discount) {
    this.discount = discount;
  }

  public void setCode(String code) {
    this.code = code;
  }


  /**
   * discount and price share the value 0.0 on creation, span starts at 1 rather than 0, and
   * enabled starts false.
   */
  public DetailItem(){
    this.viewType = 1;
    this.label = "";
    this.code="";
    this.detail="";
    this.count=0;
    // The chained assignment sets price first, then discount to the same 0.0.
    this.discount=price=0d;
    this.rank=0;
    this.note="";
    this.unit="";
    this.symbol="";
    this.span=1;
    this.enabled=false;
    this.order=0;
  }

  /*
   * The names OrderInvoicingActivity uses. OrderInvoicingHistoryActivity sets the same keys through
   * the setters above, so each name stores where its key is stored there.
   */
  public String goodsSn = "", supplierGoodsSn = "";
  public int getId() {return order;}
  public void setId(int id) {setOrder(id);}
  public int getPayStatus() {return rank;}
  public void setPayStatus(int payStatus) {setRank(payStatus);}
  public void setGoodsId(int goodsId) {setMargin(goodsId);}
  public void setIsPackingUnit(int isPackingUnit) {setWidth(isPackingUnit);}
  public void setGoodsComId(int goodsComId) {setAlpha(goodsComId);}
  public void setGoodsBuyType(int goodsBuyType) {setDepth(goodsBuyType);}
  public void setGoodsSn(String goodsSn) {this.goodsSn = goodsSn;}
  public void setStoreGoodsSn(String storeGoodsSn) {setSubtitle(storeGoodsSn);}
  public void setSupplierGoodsSn(String supplierGoodsSn) {this.supplierGoodsSn = supplierGoodsSn;}
  public void setInvoicingSn(String invoicingSn) {setLabel(invoicingSn);}
  public void setGoodsStatus(int goodsStatus) {setPadding(goodsStatus);}
  public void setPayStatusTitle(String payStatusTitle) {setNote(payStatusTitle);}
  public void setAddTime(String addTime) {setDetail(addTime);}
  public void setHintTitle(String hintTitle) {setUnit(hintTitle);}
  public void setGoodsName(String goodsName) {setTitle(goodsName);}
  public void setGoodsThumb(String goodsThumb) {setCode(goodsThumb);}
  public void setGoodsNumber(int goodsNumber) {setCount(goodsNumber);}
  /** The price is kept in discount, the weight in price. */
  public Double getAmount() {return discount;}
  public boolean isChecked() {return enabled;}
  public void setChecked(boolean checked) {setEnabled(checked);}
}
