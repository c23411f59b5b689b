/*
 * Holds one invoice settings entry as a list row, filled from a server JSON object by loadFromJson
 * and read back through getters. Unlike InvoiceProfile it keeps a user address id, and it stores
 * the JSON "id" as invoiceId. The two setters at the end accept a value and keep nothing, so
 * passing an invoice type or account name changes no field.
 */
package app.common.model;

import org.json.JSONObject;

/**
 * List row whose view type comes from getItemType(); the field defaults used when a key fails to parse stay
 * as set before the failure.
 */
public class InvoiceSettings implements com.chad.library.adapter.base.entity.MultiItemEntity {

    /**
     * Returned by getItemType() as the adapter view type; nothing in this class changes it.
     */
    public int type = 1;

    public int userAddressId = 0;
    /**
     * Filled from the JSON key "id"; the key "user_address_id" goes to userAddressId instead.
     */
    public int invoiceId = 0;
    public boolean isDefault = false;
    public String companyNote = "";

    /**
     * Read from "invoice_name_type" as an int and loaded first, so a missing or non-numeric value
     * there leaves every field unchanged.
     */
    public int nameType = 0;
    public String title = "";
    public String phone = "";
    public String number = "";

    public String address = "";

    public String bankAccount = "";
    public String bank = "";

    public String getAddress() {
        return address;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public int getNameType() {
        return nameType;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getCompanyNote() {
        return companyNote;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setCompanyNote(String companyNote) {
        this.companyNote = companyNote;
    }

    public int getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(int userAddressId) {
        this.userAddressId = userAddressId;
    }

    /**
     * Reads keys in a fixed order and stops at the first one JSONObject cannot supply as the
     * requested type; for example, a missing "user_address_id" leaves userAddressId, companyNote,
     * invoiceId and isDefault as they were, while name type, address, title, phone, number and
     * bank fields already hold the new values.
     */
    public void loadFromJson(JSONObject jsonObject) {

        try {

            setNameType(jsonObject.getInt("invoice_name_type"));

            setAddress(jsonObject.getString("invoice_address"));
            setTitle(jsonObject.getString("invoice_title"));
            setPhone(jsonObject.getString("invoice_phone"));
            setNumber(jsonObject.getString("invoice_number"));

            setBank(jsonObject.getString("invoice_bank"));
            setBankAccount(jsonObject.getString("invoice_bank_acc"));

            setUserAddressId(jsonObject.getInt("user_address_id"));

            setCompanyNote(jsonObject.getString("company_note"));

            setInvoiceId(jsonObject.getInt("id"));

            // is_default is read as an int and any value above zero means default, so 0 or -1 give
            // false.
            if (jsonObject.getInt("is_default") > 0) {
                setDefault(true);
            } else {
                setDefault(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // not stored
    public void setInvoiceType(String invoiceType) {
    }

    // not stored
    public void setAccountsName(String accountsName) {
    }

    @Override
    public int getItemType() {
        return type;
    }
}
