/*
 * A region node for a multi-level picker, carrying region_id, parent_id, region_name,
 * en_region_name, a type, an agency id and a sort order alongside the picker tree fields. The
 * wheel shows only PickerViewText, which is separate from region_name, so a node whose
 * setPickerViewText was never called shows an empty label. Children are collected in child through
 * addChild. Nothing here links children via parent_id or orders them by sort_order.
 */
package cn.fenberex.ridiamonds.model;

import java.util.ArrayList;
import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

// 多选city控件的中间model
public class RegionModel implements IPickerViewData {

    private List<RegionModel> child = new ArrayList<>();
    private String PickerViewText = "";
    /**
     * id has no initializer and reads 0 until setId runs. It is a separate field from region_id,
     * which also defaults to 0.
     */
    private int id;

    private int region_id = 0;
    private int parent_id = 0;
    private String region_name = "";
    private String en_region_name = "";
    private int region_type = 0;
    private int agency_id = 0;
    private int sort_order = 0;

    public int getId() {
        return id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getEn_region_name() {
        return en_region_name;
    }

    public int getRegion_type() {
        return region_type;
    }

    public int getAgency_id() {
        return agency_id;
    }

    public int getSort_order() {return sort_order;}


    public void setId(int id) {
        this.id = id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setEn_region_name(String en_region_name) {
        this.en_region_name = en_region_name;
    }

    public void setRegion_type(int region_type) {
        this.region_type = region_type;
    }

    public void setAgency_id(int agency_id) {
        this.agency_id = agency_id;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    @Override
    public String getPickerViewText() {
        return PickerViewText;
    }

    public void setPickerViewText(String pickerViewText) {
        PickerViewText = pickerViewText;
    }


    /**
     * Returns the live child list, the same object getChild returns. addChild appends to whichever
     * list the last setCityList or setChild installed.
     */
    public List<RegionModel> getCityList() {
        return child;
    }

    public void setCityList(List<RegionModel> child) {
        this.child = child;
    }

    public void addChild(RegionModel child) {
        this.child.add(child);
    }

    public List<RegionModel> getChild() {
        return child;
    }

    public void setChild(List<RegionModel> child) {
        this.child = child;
    }

}
