/*
 * Describes one company entry for a two-layout list: an id, names, info text, a logo image,
 * certification and selection flags, and a price with a rate name and symbol. Every string starts
 * empty and price starts at 0.0, so no getter returns null unless a setter was given null.
 * itemType starts at TYPE1, and TYPE0 is the other declared layout.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompanyDataModel implements MultiItemEntity {

    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;
    private int com_id = 0;
    private boolean is_certification = false;
    private boolean is_select = false;
    private String title = "";
    private String company_name = "";
    private String company_info = "";
    private String en_company_name = "";
    /**
     * The logo is stored in img and reached through getCompanyLogo and setCompanyLogo; there is no
     * accessor named after the field.
     */
    private String img = "";
    /**
     * The rate name and symbol are stored separately from price. Nothing here joins them into
     * display text or converts the amount.
     */
    private String rate_name = "";
    private String rate_symbol = "";
    /**
     * Held as a double, so any rounding or formatting for display is left to the caller. For
     * example, a stored 12.5 comes back as 12.5, not "12.50".
     */
    private double price = 0.0D;
    private int itemType = 1;

    public int getComId() {
        return com_id;
    }

    public String getCompanyInfo() {
        return company_info;
    }

    public String getCompanyLogo() {
        return img;
    }

    public String getCompanyName() {
        return company_name;
    }

    public String getEnCompanyName() {
        return en_company_name;
    }

    public boolean getIsCertification() {
        return is_certification;
    }

    public boolean getIsSelect() {
        return is_select;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public double getPrice() {
        return price;
    }

    public String getRateName() {
        return rate_name;
    }

    public String getRateSymbol() {
        return rate_symbol;
    }

    public String getTitle() {
        return title;
    }

    public void setComId(int com_id) {
        this.com_id = com_id;
    }

    public void setCompanyInfo(String company_info) {
        this.company_info = company_info;
    }

    public void setCompanyLogo(String img) {
        this.img = img;
    }

    public void setCompanyName(String company_name) {
        this.company_name = company_name;
    }

    public void setEnCompanyName(String en_company_name) {
        this.en_company_name = en_company_name;
    }

    public void setIsCertification(boolean is_certification) {
        this.is_certification = is_certification;
    }

    public void setIsSelect(boolean is_select) {
        this.is_select = is_select;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRateName(String rate_name) {
        this.rate_name = rate_name;
    }

    public void setRateSymbol(String rate_symbol) {
        this.rate_symbol = rate_symbol;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
