/*
 * Holds one issued invoice as a list row for a multi-item adapter, filled from a server JSON
 * object by loadFromJson. Only title, price, create time, rate symbol, email, email send time and
 * id are stored; the other setters it calls take a value and drop it. Those dropped keys are still
 * read, so each one must be present for the fields after it to load.
 */
package app.common.model;

import app.util.DecimalUtils;

import org.json.JSONObject;

public class InvoiceRecord implements com.chad.library.adapter.base.entity.MultiItemEntity {

    public int type = 1;
    public String email = "";
    public String title = "";
    public String createTime = "";
    public double price = 0.0;
    /**
     * Stays "$" when rate_symbol is absent or when an earlier key fails, since loading stops
     * before reaching it.
     */
    public String rateSymbol = "$";
    public String emailSendTime = "";

    public int id = 0;

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailSendTime() {
        return emailSendTime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getRateSymbol() {
        return rateSymbol;
    }

    public void setAddress(String string) {
    }

    public void setBank(String string) {
    }

    public void setBankAccount(String string) {
    }

    public void setInvoiceName(String string) {
    }


    public void setInvoiceNumber(String string) {
    }

    public void setInvoiceType(String mad_lib) {
    }

    public void setPhone(String string) {
    }

    public void setRateName(String string) {
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailSendTime(String emailSendTime) {
        this.emailSendTime = emailSendTime;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRateSymbol(String rateSymbol) {
        this.rateSymbol = rateSymbol;
    }


    /**
     * Steps run top to bottom inside one try block: if "rate_name" is missing, for instance,
     * title, price, create time and rate symbol are already set, but email, email send time and id
     * keep their previous values, and the error is only printed.
     */
    public void loadFromJson(JSONObject jsonObject) {

        try {

            setAddress(jsonObject.getString("address"));
            setTitle(jsonObject.getString("invoice_title"));
            setPhone(jsonObject.getString("phone"));
            setInvoiceNumber(jsonObject.getString("invoice_number"));

            setBank(jsonObject.getString("invoice_bank"));
            setBankAccount(jsonObject.getString("invoice_bank_acc"));

            setInvoiceName(jsonObject.getString("invoice_name"));

            setInvoiceType(jsonObject.getString("invoice_type"));

            setInvoiceId(jsonObject.getInt("invoice_id"));

            setInvoiceCate(jsonObject.getInt("invoice_cate"));

            // The price arrives as a string and DecimalUtils turns it into the stored double; a
            // failure there also ends the load, leaving create time and everything after it
            // unchanged.
            setPrice( DecimalUtils.roundToTwoDecimalsFromString(  jsonObject.getString("price")));
            setCreateTime(jsonObject.getString("create_time"));

            setRateSymbol(jsonObject.getString("rate_symbol"));
            setRateName(jsonObject.getString("rate_name"));


            setEmail(jsonObject.getString("email"));

            setEmailSendTime(jsonObject.getString("email_send_time"));

            setCompanyNote("");

            setId(jsonObject.getInt("id"));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCompanyNote(String string) {
    }

    public void setInvoiceCate(int anInt) {
    }

    public void setInvoiceId(int anInt) {
    }

    @Override
    public int getItemType() {
        return type;
    }
}
