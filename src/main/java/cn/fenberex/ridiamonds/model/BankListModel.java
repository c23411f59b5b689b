/*
 * Holds one bank entry (id, name and code) for a multi-type adapter list, behind camel-case
 * accessors.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BankListModel implements MultiItemEntity {
    public static final int TYPE0 = 0;
    /**
     * Defaults to the literal 1 rather than TYPE0, the only constant declared here, so getItemType
     * returns 1 unless setItemType is called.
     */
    private int itemType = 1;
    private int bank_id = 0;
    private String bank_name = "";
    private String bank_sn = "";

    public int getBankId() {
        return bank_id;
    }

    public String getBankName() {
        return bank_name;
    }

    public String getBankSn() {
        return bank_sn;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setBankId(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBankName(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBankSn(String bank_sn) {
        this.bank_sn = bank_sn;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
