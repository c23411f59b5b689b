package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * List row for a selectable text option; is_select holds the chosen state and starts false.
 */
public class SelectModel implements MultiItemEntity {

    public final static int TYPE0 = 0;
    public final static int TYPE1 = 1;
    private int itemType = TYPE1;
    private int id = 0;
    private String title = "";
    private String value = "";
    private boolean is_select = false;
    private String color = "";
    private boolean is_copy = false;
    private ArrayList<SelectModel> child = new ArrayList<>();
    private String en_title = "";
    private String ft_title = "";

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Rows default to unselected, so only the rows the caller marks are selected.
     */
    public boolean getIsSelect() {
        return is_select;
    }

    public void setIsSelect(boolean value) {
        this.is_select = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String value) {
        this.color = value;
    }

    public boolean getIsCopy() {
        return is_copy;
    }

    public void setIsCopy(boolean value) {
        this.is_copy = value;
    }

    /**
     * The options under this one, such as a country's provinces; empty when it has none.
     */
    public ArrayList<SelectModel> getChild() {
        return child;
    }

    public void setChild(ArrayList<SelectModel> value) {
        this.child = value;
    }

    /* A site row also carries its English and traditional Chinese titles. */
    public String getEnTitle() {
        return en_title;
    }

    public void setEnTitle(String value) {
        this.en_title = value;
    }

    public String getFtTitle() {
        return ft_title;
    }

    public void setFtTitle(String value) {
        this.ft_title = value;
    }
}
