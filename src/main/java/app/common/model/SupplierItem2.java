/*
 * Holds one supplier entry for a multi-type adapter: a name and an English name, a code, a sort
 * order, and the supplier's own id and its parent's id.
 */
package app.common.model;

/**
 * Supplier row with a suppliersSn and sortOrder. There is no setType, so type stays 1 unless the public
 * field is assigned.
 */
public class SupplierItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String suppliersName = "";
    /**
     * suppliersSn and parentId have setters but no getters here, so they are read through the
     * public fields.
     */
    public String suppliersSn = "";
    public int sortOrder = 0;
    public int suppliersId = 0;
    public int parentId = 0;
    public String enSuppliersName = "";

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * sortOrder is stored as given; nothing here sorts rows by it.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSuppliersId() {
        return suppliersId;
    }

    public void setSuppliersId(int suppliersId) {
        this.suppliersId = suppliersId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSuppliersSn(String suppliersSn) {
        this.suppliersSn = suppliersSn;
    }

    public String getSuppliersName() {
        return suppliersName;
    }

    public void setSuppliersName(String suppliersName) {
        this.suppliersName = suppliersName;
    }

    public String getEnSuppliersName() {
        return enSuppliersName;
    }

    public void setEnSuppliersName(String enSuppliersName) {
        this.enSuppliersName = enSuppliersName;
    }
}
