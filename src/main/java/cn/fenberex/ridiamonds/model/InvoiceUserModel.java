/*
 * Holds one personal invoice record for a multi-type list. setData maps JsonDataObject keys onto
 * the fields, sending invoice_name to the contact name and company_note to the note, and the
 * getters return the result. The is_default flag doubles as the selection state. Every field
 * starts at a non-null default, so the getters work before setData runs.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class InvoiceUserModel implements MultiItemEntity
{
    public static final int TYPE1 = 1;

    /**
     * Defaults to TYPE1, the only item type declared here.
     */
    private int itemType = TYPE1;
    private int invoice_id = 0;
    private boolean is_default = false;
    private String note = "";
    private String invoice_title = "";
    private String invoice_phone = "";
    /**
     * setData does not read this field; it changes only through setInvoiceType.
     */
    private String invoice_type = "";
    private String invoice_number = "";
    private String invoice_address = "";
    private String invoice_bank_acc = "";
    private String invoice_bank = "";
    /**
     * Reached through getContactName and setContactName, and filled from the invoice_name key.
     */
    private String name = "";
    private int invoice_name_type = 0;

    public String getContactName()
    {
        return name;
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
    public int getInvoiceId()
    {
        return invoice_id;
    }
    public int getInvoiceNameType()
    {
        return invoice_name_type;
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
    /**
     * Returns is_default, and setIsSelect writes that same field, so marking a row selected also
     * changes its default flag.
     */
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
    public void setContactName(String name)
    {
        this.name = name;
    }
    /**
     * Reads keys in sequence. When one read throws, the catch prints the stack trace and stops, so
     * later fields such as the id and the default flag keep their previous values.
     */
    public void setData(JsonDataObject data)
    {
        try
        {
            setInvoiceNameType(data.getInt("invoice_name_type"));
            setInvoiceAddress(data.getString("invoice_address"));
            setInvoiceTitle(data.getString("invoice_title"));
            setInvoicePhone(data.getString("invoice_phone"));
            setInvoiceNumber(data.getString("invoice_number"));
            setInvoiceBank(data.getString("invoice_bank"));
            setInvoiceBankAcc(data.getString("invoice_bank_acc"));
            setContactName(data.getString("invoice_name"));
            setNote(data.getString("company_note"));
            // The record id comes from the generic id key, not from an invoice_id key.
            setInvoiceId(data.getInt("id"));
            
            // Positive values select the row: an is_default of 1 gives true, and 0 gives false.
            if (data.getInt("is_default") > 0)
                setIsSelect(true);
            else
                setIsSelect(false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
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
    public void setInvoiceId(int invoice_id)
    {
        this.invoice_id = invoice_id;
    }
    public void setInvoiceNameType(int invoice_name_type)
    {
        this.invoice_name_type = invoice_name_type;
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
}
