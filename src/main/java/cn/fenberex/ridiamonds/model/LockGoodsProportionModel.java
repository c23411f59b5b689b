/*
 * Holds a named int value with a proportion, loaded from a JsonDataObject by setData. It is a
 * plain class, not a list item type.
 */
package cn.fenberex.ridiamonds.model;

import cn.fenberex.ridiamonds.utils.AppUtil;
import json.JsonDataObject;

public class LockGoodsProportionModel
{
    private String name = "";
    private int value = 0;
    /**
     * The field is boxed, but it starts at 0.0 and is only assigned through the primitive setter,
     * so getProportion never unboxes a null.
     */
    private Double proportion = 0.0;

    public String getName()
    {
        return name;
    }
    public double getProportion()
    {
        return proportion;
    }
    public int getValue()
    {
        return value;
    }
    /**
     * Any exception is caught with no output. If the numeric proportion read throws, the string
     * fallback below is never reached and the proportion keeps its earlier value.
     */
    public void setData(JsonDataObject data)
    {
        try
        {
            setName(data.getString("name"));
            setValue(data.getInt("value"));
            setProportion(AppUtil.RateDataDecimalDouble(data.getDouble("proportion")));
            
            // fall back to the string form when the numeric read gives zero
            if (this.getProportion() == 0.0)
                setProportion(AppUtil.RateDataDecimalDouble(data.getString("proportion")));
        }
        catch(Exception e){}
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public void setProportion(double proportion)
    {
        this.proportion = proportion;
    }
    public void setValue(int value)
    {
        this.value = value;
    }
}
