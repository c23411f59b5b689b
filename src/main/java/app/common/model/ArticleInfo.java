package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Article row. type drives getItemType(), and selected defaults to false.
 */
public class ArticleInfo implements MultiItemEntity {
    public int type = 1;
    public int catId = 0;
    public String catName = "";
    public String aliasName = "";
    public String catImg = "";
    public int attrTypeId = 0;
    public int goodsType = 0;
    public boolean selected = false;

    /**
     * @return 成员变量 type
     */
    @Override
    public int getItemType() {
        // The value reported as this item's type to the MultiItemEntity interface.
        return type;
    }

    /**
     * @return 成员变量 aliasName
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * @return 成员变量 attrTypeId
     */
    public int getAttrTypeId() {
        return attrTypeId;
    }

    /**
     * @return 成员变量 catId
     */
    public int getCatId() {
        return catId;
    }

    /**
     * @return 成员变量 catImg
     */
    public String getCatImg() {
        return catImg;
    }

    /**
     * @return 成员变量 catName
     */
    public String getCatName() {
        return catName;
    }

    /**
     * @return 成员变量 goodsType
     */
    public int getGoodsType() {
        return goodsType;
    }

    /**
     * @return 成员变量 selected
     */
    public boolean isSelected() {
        return selected;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setAttrTypeId(int attrTypeId) {
        this.attrTypeId = attrTypeId;
    }

    /**
     * The cat_bac value is discarded.
     */
    public void setCatBac(String catBac) {
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatImg(String catImg) {
        this.catImg = catImg;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The parent_id, sort_order and version code values are discarded, and no matching fields exist.
     */
    public void setParentId(int parentId) {
    }

    public void setSortOrder(int sortOrder) {
    }

    public void setVersionCode(int versionCode) {
    }
}
