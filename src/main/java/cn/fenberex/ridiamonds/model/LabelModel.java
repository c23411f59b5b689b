/*
 * Holds one label for a multi-type list. Its id and name are exposed as getLabelId and
 * getLabelName, alongside background and text colour strings.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LabelModel implements MultiItemEntity
{
    public static final int TYPE1 = 1;

    private int itemType = TYPE1;
    private int id = 0;
    private String name = "";
    /**
     * These default colours are in #RRGGBB form and are returned until setBgColor or setTextColor
     * replaces them, so a label with no colours set still has values to show.
     */
    private String bg_color = "#faeab4";
    private String text_color = "#e5b104";

    public String getBgColor()
    {
        return bg_color;
    }
    @Override
    public int getItemType()
    {
        return itemType;
    }
    public int getLabelId()
    {
        return id;
    }
    public String getLabelName()
    {
        return name;
    }
    public String getTextColor()
    {
        return text_color;
    }
    public void setBgColor(String bg_color)
    {
        this.bg_color = bg_color;
    }
    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }
    public void setLabelId(int id)
    {
        this.id = id;
    }
    public void setLabelName(String name)
    {
        this.name = name;
    }
    public void setTextColor(String text_color)
    {
        this.text_color = text_color;
    }
}
