/*
 * Holds one goods specification row for a list adapter from the BaseRecyclerViewAdapterHelper
 * library. getItemType reports which of the two type constants the row is, defaulting to TYPE1.
 * The other fields are plain get/set pairs that start at non-null defaults.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodsSpecModel implements MultiItemEntity
{
    /**
     * These are the item-type values that getItemType returns. A row stays TYPE1 unless
     * setItemType is called, so a TYPE0 row must be marked explicitly.
     */
    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;

    private int itemType = TYPE1;
    private int id = 0;
    private boolean is_select = false;
    private String spec_title = "";
    private String img = "";
    private int goods_number = 0;
    /**
     * The field is boxed, but it starts at 0.0 and setGoodsWeight only takes a primitive. So
     * through the shown setters, getGoodsWeight never unboxes a null.
     */
    private Double goods_weight = 0.0;
    private int goods_id = 0;
    private int status = 0;

    public int getGoodsId()
    {
        return goods_id;
    }
    public int getGoodsNumber()
    {
        return goods_number;
    }
    public double getGoodsWeight()
    {
        return goods_weight;
    }
    public int getId()
    {
        return id;
    }
    public String getImg()
    {
        return img;
    }
    public boolean getIsSelect()
    {
        return is_select;
    }
    @Override
    public int getItemType()
    {
        return itemType;
    }
    public String getSpecTitle()
    {
        return spec_title;
    }
    public int getStatus()
    {
        return status;
    }
    public void setGoodsId(int goods_id)
    {
        this.goods_id = goods_id;
    }
    public void setGoodsNumber(int goods_number)
    {
        this.goods_number = goods_number;
    }
    public void setGoodsWeight(double weight)
    {
        this.goods_weight = weight;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public void setImg(String img)
    {
        this.img = img;
    }
    public void setIsSelect(boolean is_select)
    {
        this.is_select = is_select;
    }
    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }
    public void setSpecTitle(String spec_title)
    {
        this.spec_title = spec_title;
    }
    public void setStatus(int status)
    {
        this.status = status;
    }
}
