/*
 * Holds the display data for one entry in a multi-layout list, which a
 * BaseRecyclerViewAdapterHelper adapter reads through getItemType to pick the layout to inflate.
 * Every field has a plain getter and setter with no checks, and each field starts with a non-null
 * default. A fresh object therefore reads as empty text, id 0, unselected and all four int flags
 * at 0 until a caller fills it. The selection flag can be changed at any time after the other
 * fields are set.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <pre>
 *     @desc: 我的裸钻需求 model
 * </pre>
 */
public class MyGoodsDemandModel implements MultiItemEntity {
    /**
     * Five layout codes, 1 to 5; setItemType accepts any int, so a value outside this set is
     * stored and returned to the adapter unchanged.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    /**
     * Starts at TYPE1, so an entry whose setItemType is never called gets layout code 1.
     */
    private int itemType = TYPE1; //布局类型

    private int id = 0;
    private boolean is_select = false;  //是否选中
    private String cat_name = "";
    private String info = "";
    private String addtime = "";
    /**
     * Hex color string kept until setHintColor replaces it; the setter stores whatever text it
     * gets without checking the format.
     */
    private String hintColor = "#333333";
    private String hintInfo = "";
    /**
     * is_del, is_bus_del, is_par_del and is_com_del are four independent ints; setting one leaves
     * the others as they were.
     */
    private int is_del = 0;
    private int is_bus_del = 0;
    private int is_par_del = 0;
    private int is_com_del = 0;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    /**
     * The selection and flag accessors drop the field's underscores (getIsSelect, getIsDel and so
     * on), while cat_name keeps its underscore in getCat_name.
     */
    public boolean getIsSelect() {
        return this.is_select;
    }

    public void setIsSelect(boolean is_select) {
        this.is_select = is_select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getHintColor() {
        return hintColor;
    }

    public void setHintColor(String hintColor) {
        this.hintColor = hintColor;
    }

    public String getHintInfo() {
        return hintInfo;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    public int getIsDel() {
        return is_del;
    }

    public void setIsDel(int is_del) {
        this.is_del = is_del;
    }

    public int getIsBusDel() {
        return is_bus_del;
    }

    public void setIsBusDel(int is_bus_del) {
        this.is_bus_del = is_bus_del;
    }

    public int getIsParDel() {
        return is_par_del;
    }

    public void setIsParDel(int is_par_del) {
        this.is_par_del = is_par_del;
    }

    public int getIsComDel() {
        return is_com_del;
    }

    public void setIsComDel(int is_com_del) {
        this.is_com_del = is_com_del;
    }
}
