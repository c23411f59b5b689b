package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Article row. type drives getItemType(), and visible defaults to false, unlike SelectableItem.
 */
public class ArticleInfo implements MultiItemEntity {
    public int type = 1;
    public int catId = 0;
    public String catName = "";
    public String aliasName = "";
    public String catImg = "";
    public int attrTypeId = 0;
    public int goodsType = 0;
    public boolean visible = false;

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
     * @return 成员变量 visible
     */
    public boolean isVisible() {
        return visible;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setAttrTypeId(int attrTypeId) {
        this.attrTypeId = attrTypeId;
    }

    /**
     * The hint value is discarded.
     */
    public void setHint(String hint) {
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

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The limit, offset and length values are discarded, and no matching fields exist.
     */
    public void setLimit(int limit) {
    }

    public void setOffset(int offset) {
    }

    public void setLength(int length) {
    }
}
