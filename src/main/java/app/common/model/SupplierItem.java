/*
 * Holds one list row whose fields are reached through two sets of names: the plain ones (name,
 * icon, description, code, sequence, status) and goods-oriented aliases for those same fields.
 * setGoodsName and getGoodsName use name, setGoodsThumb and getImageUrl use icon, and setGoodsInfo
 * and getGoodsInfo use description. setGoodsStatus and getGoodsStatus use code, setId and getId
 * use sequence, and setHintTitleType and getHintTitleType use status, so a value set through one
 * name reads back through the other.
 */
package app.common.model;

/**
 * Supplier row. There is no setType, so getItemType() returns 1 unless the public type field is assigned
 * directly. Strings start as "", and level, sequence and status start as 0.
 */
public class SupplierItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public int type = 1;
    public String name = "";
    public String icon = "";
    public int level = 0;
    public String description = "";
    public String code = "";
    public String url = "";
    public String color = "";
    /**
     * sequence doubles as the id: setSequence(7) makes getId() return 7, and setId overwrites the
     * sequence.
     */
    public int sequence = 0;
    /**
     * status doubles as the hint title type, so setStatus and setHintTitleType overwrite each
     * other.
     */
    public int status = 0;
    /**
     * goodsId, addTime and hintTitle have no aliases. Each is reached only through its own
     * accessor pair, with addTime going through setAddTime and getTime.
     */
    public int goodsId = 0;
    public String addTime = "";
    public String hintTitle = "";

    @Override
    public int getItemType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStatus() {
        return status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /* Names the bargaining rows use. */
    public int getId() {
        return sequence;
    }

    public void setId(int id) {
        this.sequence = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return name;
    }

    public void setGoodsName(String goodsName) {
        this.name = goodsName;
    }

    public String getGoodsInfo() {
        return description;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.description = goodsInfo;
    }

    /**
     * Returns code as a String, so a caller comparing it with a number has to parse it first.
     */
    public String getGoodsStatus() {
        return code;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.code = goodsStatus;
    }

    public String getImageUrl() {
        return icon;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.icon = goodsThumb;
    }

    public String getTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getHintTitle() {
        return hintTitle;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public int getHintTitleType() {
        return status;
    }

    public void setHintTitleType(int hintTitleType) {
        this.status = hintTitleType;
    }
}
