/*
 * Describes one region entry for a two-layout list, with an id, a title, two region names
 * (region_name and en_region_name) and a selection flag. itemType starts at TYPE1, so a row uses
 * the TYPE1 layout unless setItemType stores TYPE0 or another value.
 */
package cn.fenberex.ridiamonds.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CityDataModel implements MultiItemEntity {

    public static final int TYPE0 = 0;
    public static final int TYPE1 = 1;
    private int region_id = 0;
    private String title = "";
    /**
     * Selection is per item and false by default; nothing here limits how many regions are
     * selected at once.
     */
    private boolean is_select = false;
    private String region_name = "";
    private String en_region_name = "";
    private int itemType = 1;

    public String getEnRegionName() {
        return en_region_name;
    }

    public boolean getIsSelect() {
        return is_select;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getRegionId() {
        return region_id;
    }

    public String getRegionName() {
        return region_name;
    }

    public String getTitle() {
        return title;
    }

    public void setEnRegionName(String en_region_name) {
        this.en_region_name = en_region_name;
    }

    public void setIsSelect(boolean is_select) {
        this.is_select = is_select;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRegionId(int region_id) {
        this.region_id = region_id;
    }

    public void setRegionName(String region_name) {
        this.region_name = region_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
