package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Contact row. type defaults to 1 and drives getItemType().
 */
public class ContactInfo implements MultiItemEntity {
    public int type = 1;
    public int level = 0;
    public String phone = "";
    public String email = "";
    public String address = "";

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // The value reported as this item's type to the MultiItemEntity interface.
        return type;
    }

    /**
     * @return 成员变量 address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return 成员变量 phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @return 成员变量 level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return 成员变量 email
     */
    public String getEmail() {
        return email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(int type) {
        this.type = type;
    }
}
