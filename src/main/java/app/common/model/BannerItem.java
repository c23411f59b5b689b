package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; strings start as "", position and count at 0, price at
 * 0.0.
 */
public class BannerItem implements MultiItemEntity {
  public int viewType, count, position;
  public Double price;
  public String title, note, subtitle, imageUrl;

  public BannerItem() {
    note = subtitle = title = imageUrl = "";
    position = count = 0;
    viewType = 1;
    price=0d;
  }

  @Override public int getItemType() {
    return viewType;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTitle() {
    return title;
  }

  public int getPosition() {
    return position;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setViewType(int type) {
    viewType = type;
  }

  /**
   * setRating stores nothing; rating is not kept.
   */
  public void setRating(Double rating) {}

  public Double getPrice() {
    return price;
  }

  public void setPrice(Double price) {
    this.price = price;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public int getCount() {
    return count;
  }

  public String getNote() {
    return note;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setNote(String note) {
    this.note = note;
  }

  /**
   * setLink and setCaption below store nothing.
   */
  public void setLink(String link) {}

  public void setCaption(String caption) {}

  /*
   * The names OrderInvoicingPriceDetailActivity uses. OrderInvoicingInstallmentActivity sets the
   * same keys through the setters above, so each name stores where its key is stored there.
   */
  public void setId(int id) {setPosition(id);}
  public void setStatus(int status) {setCount(status);}
  public void setStoreGoodsSn(String storeGoodsSn) {setTitle(storeGoodsSn);}
  public void setPayStatusTitle(String payStatusTitle) {setNote(payStatusTitle);}
  public void setAddTime(String addTime) {setSubtitle(addTime);}
  public void setGoodsName(String goodsName) {setCaption(goodsName);}
  public void setRateSymbol(String rateSymbol) {setImageUrl(rateSymbol);}
  public void setRateName(String rateName) {setLink(rateName);}
  /** Like setRating, it keeps nothing. */
  public void setRateData(String rateData) {}
  public void setItemType(int itemType) {setViewType(itemType);}
}
