package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; label and url start as "".
 */
public class LinkItem implements MultiItemEntity {
  public String label, url;
  public int viewType;

  /**
   * setOrder and setCaption store nothing.
   */
  public void setOrder(int order) {}



  public void setCaption(String caption) { }

  public LinkItem() {
    viewType=1;
    label=url="";
  }
  @Override public int getItemType() {
    return viewType;
  }

  public String getUrl() {
    return url;
  }

  public String getLabel() {
    return label;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /* Names the courier log uses: the row shows the remark and the time. */
  public void setAcceptTime(String acceptTime) {setUrl(acceptTime);}
  public void setRemark(String remark) {setLabel(remark);}
  public void setAcceptAddress(String acceptAddress) {setCaption(acceptAddress);}
  public void setIndex(int index) {setOrder(index);}
}
