package app.util;

import android.content.Context;

import app.common.model.TreeNode;

import cn.fenberex.ridiamonds.model.RegionModel;
import cn.fenberex.ridiamonds.utils.RegionUtils;

/**
 * The country, province and city picker of the forms: RegionUtils' three-level region picker,
 * whose picks come back as tree nodes holding the shown name, the region id in index and the
 * region type in level.
 */
public class CityPicker implements RegionUtils.OnOptionsListSelectListener {

    /** The forms implement onSelected and, each as it needs, onChanged or onCancel. */
    public interface CityPickerCallback {
        void onSelected(TreeNode country, TreeNode province, TreeNode city);

        default void onChanged(TreeNode country, TreeNode province, TreeNode city) {
        }

        default void onCancel(TreeNode country, TreeNode province, TreeNode city) {
        }
    }

    private final RegionUtils regionUtils;
    private final CityPickerCallback callback;

    public CityPicker(Context context, CityPickerCallback callback) {
        this.callback = callback;
        this.regionUtils = new RegionUtils(context, this);
    }

    /** Loads the regions from the server the first time, then opens the picker. */
    public void show() {
        regionUtils.show();
    }

    @Override
    public void onOptionsSelect(RegionModel option1, RegionModel option2, RegionModel option3) {
        callback.onSelected(toNode(option1), toNode(option2), toNode(option3));
    }

    @Override
    public void onOptionsSelectChanged(RegionModel option1, RegionModel option2, RegionModel option3) {
        callback.onChanged(toNode(option1), toNode(option2), toNode(option3));
    }

    private static TreeNode toNode(RegionModel region) {
        TreeNode node = new TreeNode();
        node.setName(region.getPickerViewText() == null ? "" : region.getPickerViewText());
        node.setIndex(region.getId());
        node.setLevel(region.getRegion_type());
        return node;
    }
}
