/*
 * Holds one order for display. It carries the order number, status and pay status, pay code and
 * name, creation, payment and shipping times, and the receiver's name, phone, city and address. It
 * also holds the express name and shipping number, counts and totals, three JSON arrays (goods,
 * coupons, log) and a typed list of ProductDetail items. Values go in through setters and come
 * back through getters, and nothing is derived or parsed inside the class; getItemType returns
 * type, which setType changes.
 */
package app.common.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class GoodsDetail implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    /**
     * amount, quantity, goodsCount and total are independent ints. Nothing here sums the goods
     * list or checks that they agree, so each must be set on its own.
     */
    public int amount = 0;
    public int pageCount = 0;
    /**
     * orderSn starts as "", so getOrderSn returns a non-null string unless null is passed to
     * setOrderSn.
     */
    public String orderSn = "";
    public int status = 0;
    public int payStatus = 0;
    public int quantity = 0;
    public int goodsCount = 0;
    public String address = "";
    public String phone = "";
    public String receiverName = "";
    public String city = "";
    public String remark = "";
    public int total = 0;
    /**
     * The arrays and the list start empty rather than null, so a reader can call length() or
     * size() before any setter runs. A setter given null replaces them with null.
     */
    public JSONArray goodsList = new JSONArray();
    public JSONArray couponList = new JSONArray();
    public JSONArray logList = new JSONArray();
    public ArrayList<ProductDetail> items = new ArrayList<>();
    public String shippingNo = "";
    public String expressName = "";
    public int commentCount = 0;
    public String payCode = "";
    public String payName = "";
    /**
     * Times stay as the strings received; nothing here parses or formats them.
     */
    public String createTime = "";
    public String payTime = "";
    public String shippingTime = "";

    /**
     * Returns the stored array itself, so a change made through the result also changes this
     * object.
     */
    public JSONArray getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes the caller makes to that
     * list show up in getItems.
     */
    public void setItems(ArrayList<ProductDetail> items) {
        this.items = items;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCouponList(JSONArray couponList) {
        this.couponList = couponList;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * A null argument throws NullPointerException at the unboxing call below, since Double is a
     * boxed type.
     */
    public void setRatio(Double ratio) {
        // the value is only unboxed, not kept
        ratio.doubleValue();
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setLogList(JSONArray logList) {
        this.logList = logList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFlag(int flag) {
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setTags(JSONArray tags) {
    }

    public void setDiscount(double discount) {
    }

    /**
     * Returns the same live reference that setItems stored.
     */
    public ArrayList<ProductDetail> getItems() {
        return items;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getAmount() {
        return amount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getAddress() {
        return address;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public JSONArray getCouponList() {
        return couponList;
    }

    public void setGoodsList(JSONArray goodsList) {
        this.goodsList = goodsList;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getTotal() {
        return total;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayName() {
        return payName;
    }

    public JSONArray getLogList() {
        return logList;
    }

    public String getRemark() {
        return remark;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getCity() {
        return city;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public void setLevel(int level) {
    }
}
