/*
 * Holds one billed order as a list row for a multi-item adapter, filled from a server JSON object.
 * Two loaders read the same keys in the same order; loadWithInvoiceTitle also reads
 * "invoice_title" last, so invoiceTitle stays empty after loadFromJson alone. Order id, goods id,
 * goods sn and invoice id are read, but their setters keep nothing, and currency is never loaded,
 * so it remains "$" unless setCurrency is called.
 */
package app.common.model;

import app.util.DecimalUtils;

import org.json.JSONObject;

public class OrderBill implements com.chad.library.adapter.base.entity.MultiItemEntity {
    /**
     * Unlike the other row models here, setType lets a caller change the view type that
     * getItemType and getType return.
     */
    public int type = 1;

    public int billId = 0;

    public String invoiceTitle = "";

    public String currency = "$";

    public double price = 0.0;
    public String orderSn = "";
    public String goodsName = "";
    public String addTime = "";

    public String getAddTime() {
        return addTime;
    }

    public int getBillId() {
        return billId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * A key that is missing or of the wrong type throws inside the try and is only printed; for
     * example, a missing "goods_sn" leaves price, add time, order sn and bill id set but goodsName
     * unchanged.
     */
    public void loadFromJson(JSONObject jsonObject) {

        try {

            // Price arrives as a string and DecimalUtils converts it to the stored double; a
            // failure there stops the rest of the load.
            setPrice(DecimalUtils.roundToTwoDecimalsFromString(jsonObject.getString("price")));
            setAddTime(jsonObject.getString("add_time"));
            setOrderSn(jsonObject.getString("order_sn"));
            setOrderId(jsonObject.getInt("order_id"));

            setBillId(jsonObject.getInt("bill_id"));

            setGoodsSn(jsonObject.getString("goods_sn"));
            setGoodsName(jsonObject.getString("goods_name"));

            setGoodsId(jsonObject.getInt("goods_id"));

            setInvoiceId(jsonObject.getInt("invoice_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadWithInvoiceTitle(JSONObject jsonObject) {

        try {

            setPrice(DecimalUtils.roundToTwoDecimalsFromString(jsonObject.getString("price")));
            setAddTime(jsonObject.getString("add_time"));
            setOrderSn(jsonObject.getString("order_sn"));
            setOrderId(jsonObject.getInt("order_id"));

            setBillId(jsonObject.getInt("bill_id"));

            setGoodsSn(jsonObject.getString("goods_sn"));
            setGoodsName(jsonObject.getString("goods_name"));

            setGoodsId(jsonObject.getInt("goods_id"));

            setInvoiceId(jsonObject.getInt("invoice_id"));

            // Read after every other key, so any earlier failure also leaves the invoice title
            // unset.
            setInvoiceTitle(jsonObject.getString("invoice_title"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setOrderId(int orderId) {
    }

    public void setGoodsId(int goodsId) {
    }

    public void setInvoiceNote(String invoiceNote) {
    }

    public void setGoodsSn(String goodsSn) {
    }

    public void setInvoiceId(int invoiceId) {
    }

    public int getType() {
        return type;
    }
}
