package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; all four strings start as "" and score at 0.0.
 */
public class NoticeItem implements MultiItemEntity {
  public String title,body,footer;
  public String link;
  public double score;
  public int viewType;

  /**
   * setCaption stores nothing; caption is not kept.
   */
  public void setCaption(String caption) {}
  public void setBody(String body) {
    this.body=body;
  }
  public void setLink(String link) {
    this.link=link;
  }

  public NoticeItem() {
    score=0.0;
    link=title=body=footer="";
    viewType=1;
  }
  @Override public int getItemType() {return viewType;}
  public void setScore(double score) {
    this.score=score;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public void setFooter(String footer) {
    this.footer=footer;
  }
  public String getFooter() {
    return footer;
  }
  public String getTitle() {
    return title;
  }
  public double getScore() {
    return score;
  }
  public String getBody() {
    return body;
  }
  public String getLink() {
    return link;
  }

  /* Names the commission list uses: the row shows the price after the rate symbol in its body. */
  public void setGoodsSn(String goodsSn) {setTitle(goodsSn);}
  public void setTypeName(String typeName) {setLink(typeName);}
  public void setAddTime(String addTime) {setFooter(addTime);}
  public void setRateSymbol(String rateSymbol) {setBody(rateSymbol);}
  public void setRateName(String rateName) {setCaption(rateName);}
  public void setPrice(Double price) {setScore(price);}
}
