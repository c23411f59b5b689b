/*
 * Holds one company invoice record for a multi-type list. setData copies values from a
 * JsonDataObject into the fields through the setters, and the getters then return them. The
 * is_default flag is exposed as the selection state through getIsSelect and setIsSelect. Fields
 * start as empty strings, zeros and false, so a record read before setData, or one whose setData
 * stopped early, still returns non-null values.
 */
package cn.fenberex.ridiamonds.model;

import json.JsonDataObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class InvoiceCompanyModel implements MultiItemEntity
{
    public static final int TYPE1 = 1;

    /**
     * Only one item-type constant is declared here, so every instance reports TYPE1 unless
     * setItemType assigns something else.
     */
    private int itemType = TYPE1;
    private int user_address_id = 0;
    private int invoice_id = 0;
    private boolean is_default = false;
    private String note = "";
    private int invoice_name_type = 0;
    private String invoice_title = "";
    private String invoice_phone = "";
    private String invoice_number = "";
    private String invoice_address = "";
    private String invoice_bank_acc = "";
    private String invoice_bank = "";
    /**
     * setData does not read this field, so it keeps its empty default unless
     * setInvoice_accounts_name is called.
     */
    private String invoice_accounts_name = "";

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
    public String getInvoice_accounts_name()
    {
        return invoice_accounts_name;
    }
    /**
     * Returns is_default, the same flag setData fills from the is_default key, so selection state
     * and default state are one value.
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
    public int getUserAddressId()
    {
        return user_address_id;
    }
    /**
     * Reads the keys in the order written. If any read throws, the catch prints the stack trace
     * and the remaining reads are skipped, so those fields keep their earlier values. The note
     * comes from the company_note key and the invoice id from the id key.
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
            setUserAddressId(data.getInt("user_address_id"));
            setNote(data.getString("company_note"));
            setInvoiceId(data.getInt("id"));
            
            // Any positive number counts as default: 1 or 2 give true, while 0 or a negative
            // number give false.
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
    public void setInvoice_accounts_name(String invoice_accounts_name)
    {
        this.invoice_accounts_name = invoice_accounts_name;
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

    public void setUserAddressId(int user_address_id)
    {
        this.user_address_id = user_address_id;
    }
}
