/*
 * Holds one order line for an invoice order list, filled from a JsonDataObject by one of two
 * loaders. setData reads price, add time, order and goods identifiers, the bill id and the invoice
 * id. setOrderData reads the same keys and also invoice_title. Price arrives as a string and is
 * converted through AppUtil.PriceDecimalDouble before being stored as a double.
 */
package cn.fenberex.ridiamonds.model;

import cn.fenberex.ridiamonds.utils.AppUtil;
import json.JsonDataObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class InvoiceOrderListModel implements MultiItemEntity
{
    /**
     * These are three item-type values for a multi-type adapter; new rows default to TYPE1.
     */
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;

    private int itemType = TYPE1;
    private int order_id = 0;
    private int goods_id = 0;
    /**
     * Filled from the bill_id key and exposed through getBillId and setBillId.
     */
    private int biil_id = 0;
    private int invoice_id = 0;
    private String invoice_title = "";
    private String rate_name = "";
    /**
     * Defaults to the dollar sign. Neither loader reads a rate symbol or rate name, so both keep
     * their defaults until their setters are called.
     */
    private String rate_symbol = "$";
    private double price = 0.0;
    private String order_sn = "";
    private String goods_sn = "";
    private String goods_name = "";
    private String add_time = "";

    public String getAddTime()
    {
        return add_time;
    }
    public int getBillId()
    {
        return biil_id;
    }
    public int getGoodsId()
    {
        return goods_id;
    }
    public String getGoodsName()
    {
        return goods_name;
    }
    public String getGoodsSn()
    {
        return goods_sn;
    }
    public int getInvoiceId()
    {
        return invoice_id;
    }
    public String getInvoiceTitle()
    {
        return invoice_title;
    }
    @Override
    public int getItemType()
    {
        return itemType;
    }
    public int getOrderId()
    {
        return order_id;
    }
    public String getOrderSn()
    {
        return order_sn;
    }
    public double getPrice()
    {
        return price;
    }
    public String getRateName()
    {
        return rate_name;
    }
    public String getRateSymbol()
    {
        return rate_symbol;
    }
    public void setAddTime(String add_time)
    {
        this.add_time = add_time;
    }
    public void setBillId(int biil_id)
    {
        this.biil_id = biil_id;
    }
    /**
     * Leaves invoice_title untouched, so a model loaded here keeps any title set earlier. If a
     * read throws, the catch prints the trace and the remaining keys are skipped. Price is read
     * first, so a failing price conversion leaves every other field as it was.
     */
    public void setData(JsonDataObject data)
    {
        try
        {
            setPrice(AppUtil.PriceDecimalDouble(data.getString("price")));
            setAddTime(data.getString("add_time"));
            setOrderSn(data.getString("order_sn"));
            setOrderId(data.getInt("order_id"));
            setBillId(data.getInt("bill_id"));
            setGoodsSn(data.getString("goods_sn"));
            setGoodsName(data.getString("goods_name"));
            setGoodsId(data.getInt("goods_id"));
            setInvoiceId(data.getInt("invoice_id"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public void setGoodsId(int goods_id)
    {
        this.goods_id = goods_id;
    }
    public void setGoodsName(String goods_name)
    {
        this.goods_name = goods_name;
    }
    public void setGoodsSn(String goods_sn)
    {
        this.goods_sn = goods_sn;
    }
    public void setInvoiceId(int invoice_id)
    {
        this.invoice_id = invoice_id;
    }
    public void setInvoiceTitle(String invoice_title)
    {
        this.invoice_title = invoice_title;
    }
    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }
    /**
     * Makes the same reads as setData in the same order, with invoice_title added last. Because
     * the title comes last, a failure at any earlier key also leaves the title unset.
     */
    public void setOrderData(JsonDataObject data)
    {
        try
        {
            setPrice(AppUtil.PriceDecimalDouble(data.getString("price")));
            setAddTime(data.getString("add_time"));
            setOrderSn(data.getString("order_sn"));
            setOrderId(data.getInt("order_id"));
            setBillId(data.getInt("bill_id"));
            setGoodsSn(data.getString("goods_sn"));
            setGoodsName(data.getString("goods_name"));
            setGoodsId(data.getInt("goods_id"));
            setInvoiceId(data.getInt("invoice_id"));
            setInvoiceTitle(data.getString("invoice_title"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public void setOrderId(int order_id)
    {
        this.order_id = order_id;
    }
    public void setOrderSn(String order_sn)
    {
        this.order_sn = order_sn;
    }
    public void setPrice(double price)
    {
        this.price = price;
    }
    public void setRateName(String rate_name)
    {
        this.rate_name = rate_name;
    }
    public void setRateSymbol(String rate_symbol)
    {
        this.rate_symbol = rate_symbol;
    }
}
