package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; amounts are ints, price is a Double, and code has no
 * default, so getCode returns null until set.
 */
public class OrderItem implements MultiItemEntity {
  public int stock, total, tax, shipping,
      discount, quantity, viewType, rank, weight;
  public Double price;
  public String code, note, title,name;
  public void setWeight(int weight) {
    this.weight = weight;
  }
  /**
   * setComment, setCost, setWidth and setHeight store nothing.
   */
  public void setComment(String comment) {}
  public void setCost(Double cost) {}

  public void setWidth(int width) { }
  public void setTax(int tax) {
    this.tax = tax;
  }

  public void setShipping(int shipping) {
    this.shipping=shipping;
  }
  public void setDiscount(int discount) {
    this.discount = discount;
  }
  public int getTax() {
    return tax;
  }

  public int getWeight() {
    return weight;
  }

  public int getShipping() {
    return shipping;
  }
  public int getDiscount() {
    return discount;
  }

  public void setViewType(int viewType) {
    this.viewType=viewType;
  }
  public void setHeight(int height) { }
  public void setRank(int rank) {
    this.rank=rank;
  }
  /**
   * The text "null" becomes "". A real null argument throws NullPointerException from equals.
   */
  public void setNote(String note) {
    if(note.equals("null"))
      this.note="";
    else
      this.note = note;
  }
  public void setPrice(Double price) {
    this.price=price;
  }
  public void setTotal(int total) {
    this.total=total;
  }

  @Override public int getItemType() {
    return viewType;
  }
  public String getName() {
    return name;
  }
  public int getTotal() {
    return total;
  }

  public String getNote() {
    return note;
  }
  public int getRank() {
    return rank;
  }

  public String getTitle() {
    return title;
  }

  public int getQuantity() {
    return quantity;
  }

  public String getCode() {
    return code;
  }

  public int getStock() {
    return stock;
  }

  public Double getPrice() {
    return price;
  }

  public void setName(String name) {
      this.name = name;
  }

  public void setTitle(String title) {
      this.title = title;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setStock(int stock) {
    this.stock = stock;
  }

  /**
   * The chained assignment zeroes viewType and stock, then the next lines reset viewType to 1 and
   * stock to 1; swapping the order would leave both at 0.
   */
  public OrderItem() {
    note=name=title="";
    stock=total=quantity=discount=tax=shipping=viewType=rank=weight=0;
    price=0d;
    viewType=1;
    stock=1;
  }
}
