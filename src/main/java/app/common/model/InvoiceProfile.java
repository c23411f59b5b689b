/*
 * Holds one saved invoice profile as a list row: loadFromJson copies a server JSON object into the
 * public fields through the setters, and getItemType hands the type field to a multi-item adapter.
 * Fields start at empty strings, zero or false, so a row built without loading still has values to
 * show. Loading is one pass that stops at the first key that is missing or of the wrong kind,
 * keeping whatever was set before it.
 */
package app.common.model;

import org.json.JSONObject;

public class InvoiceProfile implements com.chad.library.adapter.base.entity.MultiItemEntity {

    /**
     * View type reported by getItemType; nothing in this class changes it, so it stays 1 unless a
     * caller assigns the public field.
     */
    public int type = 1;

    public int id = 0;
    public boolean isDefault = false;
    public String companyNote = "";

    public String title = "";
    public String phone = "";
    public String number = "";

    public String address = "";

    public String bankAccount = "";
    public String bank = "";

    public String name = "";

    public int nameType = 0;




    public boolean isDefault() {
        return isDefault;
    }

    public String getCompanyNote() {
        return companyNote;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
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


    public void setName(String name) {
        this.name = name;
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


    public void setId(int id) {
        this.id = id;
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

    /**
     * Keys are read in a fixed order and JSONObject throws on a missing or unconvertible key,
     * which the catch only prints; for example, a missing "company_note" on a fresh object leaves
     * id at 0 and isDefault false while name type, address, title, phone, number, bank and name
     * are already filled.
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

            setName(jsonObject.getString("invoice_name"));

            setCompanyNote(jsonObject.getString("company_note"));

            setId(jsonObject.getInt("id"));

            // Any positive is_default counts as default, so 1 or 2 give true while 0 or a negative
            // value give false.
            if (jsonObject.getInt("is_default") > 0) {
                setDefault(true);
            } else {
                setDefault(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemType() {
        return type;
    }
}
