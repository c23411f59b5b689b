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
}
