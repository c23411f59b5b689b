/*
 * Holds one attribute group of a screening panel: a tag id and type, a title, the candidate values
 * in datalist, and the chosen values kept as separate lists of ids and names. The is_checkbox flag
 * decides how setValueId and setValueName change those lists: they toggle for multi-select and
 * replace for single-select. getItemType serves a multi-item adapter from the com.chad.library
 * adapter library, which uses it to pick a row layout; itemType starts as TYPE1.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ScreeningCateAttrModel implements MultiItemEntity {
    public final static int TYPE0 = 0;
    public final static int TYPE1 = 1;
    private int itemType = TYPE1;


    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int value) {
        this.itemType = value;
    }

    private int tag_id = 0;
    /**
     * Selected ids and selected names live in two independent lists, so getValueId(i) and
     * getValueName(i) describe the same choice only when both setters are called with matching
     * values in the same order.
     */
    private ArrayList<Integer> value_id_list = new ArrayList<>();
    private ArrayList<String> value_name_list = new ArrayList<>();
    private ArrayList<ScreeningCateAttrValueModel> datalist = new ArrayList<>();
    private String tag_type = "";
    private String title = "";


    private boolean is_checkbox = true;
    private int position = 0;


    public ScreeningCateAttrModel() {
        this.is_checkbox = true;
        this.position = 0;
    }

    public ArrayList<ScreeningCateAttrValueModel> getDatalist() {
        return this.datalist;
    }

    public void setDatalist(ArrayList<ScreeningCateAttrValueModel> value) {
        this.datalist = value;
    }

    public void setAddDatalist(ScreeningCateAttrValueModel value) {
        this.datalist.add(value);
    }

    /**
     * The name's text is parsed as the id and also kept as the title, so 12 gives id 12 and title
     * "12"; text that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public void setAddItem(int image, Object name) {
        ScreeningCateAttrValueModel datas = new ScreeningCateAttrValueModel();
        datas.setId(Integer.valueOf(name.toString()));
        datas.setTitle(name.toString());
        this.setAddDatalist(datas);
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public int getTagId() {
        return this.tag_id;
    }

    public void setTagId(int value) {
        this.tag_id = value;
    }

    public String getTagType() {
        return this.tag_type;
    }

    public void setTagType(String value) {
        this.tag_type = value;
    }

    /**
     * Returns 0 when nothing is selected; otherwise position must be below the list size, or
     * ArrayList.get throws.
     */
    public int getValueId(int position) {
        if (this.value_id_list.size() > 0) {
            return this.value_id_list.get(position);
        } else {
            return 0;
        }
    }

    public ArrayList<Integer> getValueIds() {
        return this.value_id_list;
    }

    /**
     * In checkbox mode the id is toggled: with [3, 5], passing 5 leaves [3] and passing 7 gives
     * [3, 7]. Otherwise the list is cut down to the new id alone, so [3, 7] becomes [5].
     */
    public void setValueId(int value) {
        if (this.is_checkbox) {
            int found = 0;
            if (this.value_id_list.size() > 0) {
                for (int i = 0; i < this.value_id_list.size(); i++) {
                    if (this.value_id_list.get(i).intValue() == value) {
                        // remove(i) takes the int index here, not the boxed value, and the break
                        // ends the loop right after the list shrinks.
                        this.value_id_list.remove(i);
                        found = 1;
                        break;
                    }
                }
            }
            if (found == 0) {
                this.value_id_list.add(value);
            }
        } else {
            this.value_id_list.clear();
            this.value_id_list.add(value);
        }
    }

    public String getValueName(int position) {
        if (this.value_name_list.size() > 0) {
            return this.value_name_list.get(position);
        } else {
            return "";
        }
    }

    public ArrayList<String> getValueNames() {
        return this.value_name_list;
    }

    /**
     * Mirrors setValueId, comparing with equals, so the name list is toggled or replaced in the
     * same way as the id list.
     */
    public void setValueName(String value) {
        if (this.is_checkbox) {
            int found = 0;
            if (this.value_name_list.size() > 0) {
                for (int i = 0; i < this.value_name_list.size(); i++) {
                    if (this.value_name_list.get(i).equals(value)) {
                        this.value_name_list.remove(i);
                        found = 1;
                        break;
                    }
                }
            }
            if (found == 0) {
                this.value_name_list.add(value);
            }
        } else {
            this.value_name_list.clear();
            this.value_name_list.add(value);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public boolean getIsCheckbox() {
        return this.is_checkbox;
    }

    public void setIsCheckbox(boolean value) {
        this.is_checkbox = value;
    }
}
