package app.common.model;

/**
 * Named row with a code and sortOrder. There is no setType, so type stays 1 unless the public
 * field is assigned.
 */
public class SupplierItem2 implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String name = "";
    public String code = "";
    public int sortOrder = 0;
    public int suppliersId = 0;
    public int parentId = 0;
    public String enSuppliersName = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPriority(int priority) {
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
    }

    /* Names the supplier pickers use: the name and the sn are the name and code above. */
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
        this.code = suppliersSn;
    }

    public String getSuppliersName() {
        return name;
    }

    public void setSuppliersName(String suppliersName) {
        this.name = suppliersName;
    }

    public String getEnSuppliersName() {
        return enSuppliersName;
    }

    public void setEnSuppliersName(String enSuppliersName) {
        this.enSuppliersName = enSuppliersName;
    }
}
