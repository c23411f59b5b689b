/*
 * Holds one business user's portrait, nickname, user name and id for a multi-type adapter list,
 * with itemType starting as TYPE1 and TYPE0 declared as the alternative. Accessor names differ
 * from the fields: getUid and setUid read and write user_id, and getNickName and setNickName use
 * nickname.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BussinessInfoModel implements MultiItemEntity {
    public static final int TYPE1 = 1;
    public static final int TYPE0 = 0;
    private int itemType = TYPE1;
    private String portrait = "";
    private String nickname = "";
    private String user_name = "";
    /**
     * Exposed as getUid and setUid rather than under its field name.
     */
    private int user_id = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNickName() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getUid() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUid(int user_id) {
        this.user_id = user_id;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }
}
