package app.common.model;

import app.util.DecimalUtils;

import org.json.JSONObject;

/**
 * Name and value pair with a proportion rounded to four decimals.
 */
public class NameValueItem {
    public String name = "";
    public int value = 0;
    public double proportion = 0;

    /**
     * @return 成员变量 name
     */
    public String getName() {
        return name;
    }

    /**
     * @return 成员变量 proportion
     */
    public double getProportion() {
        return proportion;
    }

    /**
     * @return 成员变量 value
     */
    public int getValue() {
        return value;
    }

    /***
     * 从 JSON 对象初始化成员变量
     * @param json
     * JSON 对象
     */
    public void fromJson(JSONObject json) {
        // Fields are set in order. If one is missing or malformed, the later ones keep their
        // previous values, because the exception is swallowed.
        try {
            setName(json.getString("name"));
            setValue(json.getInt("value"));
            // proportion is read as a string before rounding, so a JSON number is accepted once
            // converted to text.
            setProportion(DecimalUtils.roundToFourDecimalsFromString(json.getString("proportion")));
        }catch (Exception exception) {

        }
    }

    /**
     * @set 成员变量 name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @set 成员变量 proportion
     */
    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    /**
     * @set 成员变量 value
     */
    public void setValue(int value) {
        this.value = value;
    }
}
