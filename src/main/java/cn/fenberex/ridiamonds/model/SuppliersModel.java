/*
 * Plain holder for one supplier row in a multi-item list: an id, a parent id, a separate suppliers
 * id, a serial string, and a name stored in two fields, one of them en_suppliers_name. Every int
 * starts at 0 and every string at "", so an unset field reads as 0 or empty rather than null.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SuppliersModel implements MultiItemEntity {

    /**
     * TYPE1 is the only item type declared here, and itemType starts with it.
     */
    public final static int TYPE1 = 1;
    private int itemType = TYPE1;
    private int id = 0;

    private String suppliers_sn = "";
    private String suppliers_name = "";
    private String en_suppliers_name = "";
    private int parent_id = 0;
    private int suppliers_id = 0;

    public SuppliersModel() {

    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getParentId() {
        return this.parent_id;
    }

    public void setParentId(int value) {
        this.parent_id = value;
    }

    public int getSuppliersId() {
        return this.suppliers_id;
    }

    public void setSuppliersId(int value) {
        this.suppliers_id = value;
    }

    public String getSuppliersName() {
        return this.suppliers_name;
    }

    public void setSuppliersName(String value) {
        this.suppliers_name = value;
    }

    public String getEnSuppliersName() {
        return this.en_suppliers_name;
    }

    public void setEnSuppliersName(String value) {
        this.en_suppliers_name = value;
    }

    public String getSuppliersSn() {
        return this.suppliers_sn;
    }

    public void setSuppliersSn(String value) {
        this.suppliers_sn = value;
    }
}
