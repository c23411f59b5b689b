/*
 * Holds one issued invoice with its amount, currency and email delivery details for a multi-type
 * list. setData maps a JsonDataObject onto the fields, but its key names differ from the other
 * invoice models: address, phone and create_time feed the invoice address, the phone and the add
 * time. The price is read as a double and passed through AppUtil.PriceDecimalDouble. Fields
 * default to empty strings, zeros, invoice category 1 and a USD/$ currency pair.
 */
package cn.fenberex.ridiamonds.model;

import cn.fenberex.ridiamonds.utils.AppUtil;
import json.JsonDataObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class InvoiceUserOrderModel implements MultiItemEntity
{
    public static final int TYPE1 = 1;

    private int itemType = TYPE1;
    private int invoice_id = 0;
    /**
     * Starts at 1 rather than 0, so a model that never receives invoice_cate reports category 1.
     */
    private int invoice_cate = 1;
    /**
     * setData does not read this field; getIsSelect and setIsSelect are its only access.
     */
    private boolean is_default = false;
    private String note = "";
    private String email = "";
    private String invoice_title = "";
    private String invoice_phone = "";
    private String invoice_type = "";
    private String invoice_number = "";
    private String invoice_address = "";
    private String invoice_bank_acc = "";
    private String add_time = "";
    private String invoice_bank = "";
    private double price = 0.0;
    /**
     * This default currency pair is kept until setData reads rate_name and rate_symbol, or a
     * setter replaces it.
     */
    private String rate_name = "USD";
    private String rate_symbol = "$";
    private String name = "";
    private String email_send_time = "";
    /**
     * The row id is read from the id key and kept separate from invoice_id, which setData reads
     * from its own key.
     */
    private int id = 0;

    public String getAddTime()
    {
        return add_time;
    }
    public String getContactName()
    {
        return name;
    }
    public String getEmail()
    {
        return email;
    }
    public String getEmailSendTime()
    {
        return email_send_time;
    }
    public int getId()
    {
        return id;
    }
    public String getInvoiceAddress()
    {
        return invoice_address;
    }
    public String getInvoiceBank()
    {
        return invoice_bank;
    }
    public String getInvoiceBankAcc()
    {
        return invoice_bank_acc;
    }
    public int getInvoiceCate()
    {
        return invoice_cate;
    }
    public int getInvoiceId()
    {
        return invoice_id;
    }
    public String getInvoiceNumber()
    {
        return invoice_number;
    }
    public String getInvoicePhone()
    {
        return invoice_phone;
    }
    public String getInvoiceTitle()
    {
        return invoice_title;
    }
    public String getInvoiceType()
    {
        return invoice_type;
    }
    public boolean getIsSelect()
    {
        return is_default;
    }
    @Override
    public int getItemType()
    {
        return itemType;
    }
    public String getNote()
    {
        return note;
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
    public void setContactName(String name)
    {
        this.name = name;
    }
    /**
     * Reads keys in the order written. On the first failing read, the catch prints the stack trace
     * and skips the rest. For example, a failing price read leaves the add time, currency, email,
     * note and id unchanged.
     */
    public void setData(JsonDataObject data)
    {
        try
        {
            setInvoiceAddress(data.getString("address"));
            setInvoiceTitle(data.getString("invoice_title"));
            setInvoicePhone(data.getString("phone"));
            setInvoiceNumber(data.getString("invoice_number"));
            setInvoiceBank(data.getString("invoice_bank"));
            setInvoiceBankAcc(data.getString("invoice_bank_acc"));
            setContactName(data.getString("invoice_name"));
            setInvoiceType(data.getString("invoice_type"));
            setInvoiceId(data.getInt("invoice_id"));
            setInvoiceCate(data.getInt("invoice_cate"));
            // The price is read with getDouble here, unlike the string read in
            // InvoiceOrderListModel, so the AppUtil overload that takes a number is the one
            // called.
            setPrice(AppUtil.PriceDecimalDouble(data.getDouble("price")));
            setAddTime(data.getString("create_time"));
            setRateSymbol(data.getString("rate_symbol"));
            setRateName(data.getString("rate_name"));
            setEmail(data.getString("email"));
            setEmailSendTime(data.getString("email_send_time"));
            // Once all earlier reads succeed, the note is set to an empty string no matter what
            // the data holds.
            setNote("");
            setId(data.getInt("id"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public void setEmail(String email)
    {
        this.email = email;
    }
    public void setEmailSendTime(String email_send_time)
    {
        this.email_send_time = email_send_time;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public void setInvoiceAddress(String invoice_address)
    {
        this.invoice_address = invoice_address;
    }
    public void setInvoiceBank(String invoice_bank)
    {
        this.invoice_bank = invoice_bank;
    }
    public void setInvoiceBankAcc(String invoice_bank_acc)
    {
        this.invoice_bank_acc = invoice_bank_acc;
    }
    public void setInvoiceCate(int invoice_cate)
    {
        this.invoice_cate = invoice_cate;
    }
    public void setInvoiceId(int invoice_id)
    {
        this.invoice_id = invoice_id;
    }
    public void setInvoiceNumber(String invoice_number)
    {
        this.invoice_number = invoice_number;
    }
    public void setInvoicePhone(String invoice_phone)
    {
        this.invoice_phone = invoice_phone;
    }
    public void setInvoiceTitle(String invoice_title)
    {
        this.invoice_title = invoice_title;
    }
    public void setInvoiceType(String invoice_type)
    {
        this.invoice_type = invoice_type;
    }
    public void setIsSelect(boolean is_default)
    {
        this.is_default = is_default;
    }
    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }
    public void setNote(String note)
    {
        this.note = note;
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
