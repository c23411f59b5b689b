/*
 * One node of a picker tree. getPickerViewText gives the label the wheel shows, and child holds
 * the next level, filled through addChild or replaced wholesale.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;
import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

// 多选city控件的中间model
public class PickerModel implements IPickerViewData {

    private List<PickerModel> child = new ArrayList<>();
    private String PickerViewText = "";
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getPickerViewText() {
        return PickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        PickerViewText = pickerViewText;
    }

    /**
     * getCityList and getChild return the same live list, and setCityList and setChild replace the
     * same field. addChild appends to whichever list is current.
     */
    public List<PickerModel> getCityList() {
        return child;
    }

    public void setCityList(List<PickerModel> child) {
        this.child = child;
    }

    public void addChild(PickerModel child) {
        this.child.add(child);
    }

    public List<PickerModel> getChild() {
        return child;
    }

    public void setChild(List<PickerModel> child) {
        this.child = child;
    }

}
