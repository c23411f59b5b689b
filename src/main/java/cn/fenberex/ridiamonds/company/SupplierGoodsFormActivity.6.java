package cn.fenberex.ridiamonds.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 供应商新增商品页面
 */
public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {

    public RelativeLayout rootLayout;
    public LinearLayout attrContainer;
    public TextView infoText;
    public IntentFilter intentFilter;
    public EditText primaryEdit;
    public EditText secondaryEdit;
    public EditText extraEdit;

    /**
     * 商品购买类型
     */
    public int goodsType2 = 5;
    /**
     * 顶级品类ID
     */
    public int categoryId2 = 0;
    /**
     * 所属品类ID
     */
    public int categoryId3 = 0;
    /**
     * 商品类型
     */
    public int goodsType3 = 0;

    /**
     * 基礎參數列表
     */
    public JSONArray attrList = new JSONArray();
    public ArrayList<String> attrNames = new ArrayList<>();
    public ArrayList<Integer> attrIds = new ArrayList<>();
    public ArrayList<Integer> attrTypeIds = new ArrayList<>();

    public JSONArray attrArray3 = new JSONArray();
    public JSONArray attrIds2 = new JSONArray();
    public JSONArray excludedAttrIds = new JSONArray();

    public ArrayList<Integer> goodsIdList = new ArrayList<>();


    public String goodsSn = "";
    public String colorId = "";
    public String sizeId = "";

    public int selectedIndex;


    public String draftTitle = "";

    /**
     * 称重包装类商品中需要隐藏的属性ID
     */
    public JSONArray hiddenAttrIds = new JSONArray();

    public ImageView cameraImageView;
    public ImageView categoryIcon;//品類錯誤圖標
    public ImageView errorPriceIcon;
    public ImageView errorVideoIcon;
    public ImageView errorImageIcon;

    public RelativeLayout errorLayout;

    public ContextHandler handler = new ContextHandler(Looper.myLooper(), SupplierGoodsFormActivity.this);

    /**
     * 收到提交錯誤時，需要顯示錯誤字段
     */

    public JSONArray attrTextList = new JSONArray();
    public JSONArray attrValueArray = new JSONArray();
    public Map<Integer, String> attrIdToName = new HashMap<>();
    /**
     * 是否是称重脱[蛋]包类  1 是
     */
    public int isPackingUnit = 1;
    public int stateValue = 0;


    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is read but never stored, so this receiver has no effect beyond matching
            // the action.
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public class AttrTextWatcher implements TextWatcher {
        public EditText editText;

        public AttrTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The editing index is the attrList position set on focus. It is used as an index into
            // attrNames, so it only lines up when attrNames follows attrList order; if it does
            // not, the call throws or overwrites another attribute's value.
            SupplierGoodsFormActivity.getAttrNames(SupplierGoodsFormActivity.this)
                    .set(SupplierGoodsFormActivity.getEditingIndex(SupplierGoodsFormActivity.this), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            SupplierGoodsFormActivity.getAttrNames(SupplierGoodsFormActivity.this)
                    .set(SupplierGoodsFormActivity.getEditingIndex(SupplierGoodsFormActivity.this), s.toString());
            // The EditText sits inside rightRL, which sits inside the row layout, so two
            // getParent() calls reach the row. Setting its background to white also replaces the
            // row's rounded-corner drawable.
            RelativeLayout relativeLayout = (RelativeLayout) editText.getParent().getParent();
            relativeLayout.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Rebuilds every attribute row from attrList, so any view state not stored in attrNames or
     * attrIds is lost on each call. Rows are added in attrList order, and each row's children go
     * in a fixed order: label, error icon, asterisk, right container, divider line.
     */
    public void buildAttributeViews() {
        attrContainer.removeAllViews();

        /**
         * 用於顯示錯誤信息Icon
         */
        if (containsValue("goods_weight", attrTextList)) {
            cameraImageView.setVisibility(View.VISIBLE);
        } else {
            cameraImageView.setVisibility(View.GONE);
        }

        if (containsValue("shop_price", attrTextList)) {
            errorPriceIcon.setVisibility(View.VISIBLE);
        } else {
            errorPriceIcon.setVisibility(View.GONE);
        }

        if (containsValue("cat_id", attrTextList)) {
            categoryIcon.setVisibility(View.VISIBLE);
        } else {
            categoryIcon.setVisibility(View.GONE);
        }
        if (containsValue("media_file", attrTextList)) {
            errorVideoIcon.setVisibility(View.VISIBLE);
        } else {
            errorVideoIcon.setVisibility(View.GONE);
        }

        if (containsValue("goods_gallery", attrTextList)) {
            errorImageIcon.setVisibility(View.VISIBLE);
        } else {
            errorImageIcon.setVisibility(View.GONE);
        }

        goodsIdList.clear();

        try {
            if (attrList.length() > 0) {
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject attrObj = attrList.getJSONObject(i);
                    RelativeLayout relativeLayout = new RelativeLayout(SupplierGoodsFormActivity.this);
                    // goodsIdList is rebuilt in the same order as attrList and holds the required
                    // flag for each row. The list is cleared above, so repeated rebuilds do not
                    // accumulate entries.
                    goodsIdList.add(attrObj.getInt("is_will_select"));
                    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(90)));

                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // The attr_id is stored as the row tag. The click handler for select-type rows
                    // reads it back as the index passed to showAttrValuePicker.
                    relativeLayout.setTag(attrObj.getInt("attr_id"));
                    relativeLayout.setBackgroundResource(R.drawable.shape_corner_all);

                    TextView textView = new TextView(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(dpToPx(15), 0, 0, 0);
                    textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    textView.setLayoutParams(textViewParams);
                    // The simplified and traditional Chinese locales both use attr_name. Every
                    // other language uses alias_name, so a missing alias_name makes getString
                    // throw, and the catch block then stops building all later rows.
                    if (Application.getInstance().getLanguage().equals("default") ||
                            Application.getInstance().getLanguage().equals("zh-CN")) {

                        textView.setText(attrObj.getString("attr_name"));
                    } else if (Application.getInstance().getLanguage().equals("zh-TW") ||
                            Application.getInstance().getLanguage().equals("zh-HK")) {
                        textView.setText(attrObj.getString("attr_name"));
                    } else {
                        textView.setText(attrObj.getString("alias_name"));
                    }
                    // The attr_id is used as the view id so the sibling views can be placed with
                    // RIGHT_OF. If two attributes share an id within the same row, the layout
                    // becomes ambiguous.
                    textView.setId(attrObj.getInt("attr_id"));
                    relativeLayout.addView(textView);

                    //錯誤Icon
                    ImageView errorIcon = new ImageView(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
                            dpToPx(35), dpToPx(35));
                    errorParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    errorParams.setMargins(dpToPx(10), dpToPx(32), 0, 0);

                    errorIcon.setImageResource(R.drawable.error_min_wenhao);
                    errorIcon.setTag(attrObj.getInt("attr_id"));
                    errorIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The tag is the attr_id set above. It is matched against error
                                // entries whose error_field is goods_attr, and only those with a
                                // non-empty error_title are shown.
                                int attrId = Integer.valueOf(v.getTag().toString());
                                if (SupplierGoodsFormActivity.getErrorList(SupplierGoodsFormActivity.this).length() > 0) {
                                    for (int j = 0; j < SupplierGoodsFormActivity.getErrorList(SupplierGoodsFormActivity.this).length(); j++) {
                                        JSONObject error = SupplierGoodsFormActivity.getErrorList(SupplierGoodsFormActivity.this).getJSONObject(j);
                                        if (error.getString("error_field").equals("goods_attr") && !error.getString("error_title").isEmpty() && attrId == error.getInt("attr_id")) {
                                            SupplierGoodsFormActivity.getErrorTitleView(SupplierGoodsFormActivity.this).setText(error.getString("error_title"));
                                            SupplierGoodsFormActivity.getErrorLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                            // The error panel is made visible at alpha 0 and then
                                            // faded to 1 over 600 ms, so it does not appear
                                            // abruptly.
                                            SupplierGoodsFormActivity.getErrorLayout(SupplierGoodsFormActivity.this).setAlpha(0f);
                                            SupplierGoodsFormActivity.getErrorLayout(SupplierGoodsFormActivity.this).animate()
                                                    .alpha(1f)
                                                    .setDuration(600);
                                            return;
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    errorIcon.setLayoutParams(errorParams);
                    relativeLayout.addView(errorIcon);

                    TextView textView2 = new TextView(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    params.setMargins(dpToPx(5), dpToPx(8), 0, 0);
                    textView2.setLayoutParams(params);
                    textView2.setText("*");
                    textView2.setTextColor(Color.parseColor("#ee0000"));
                    if (attrObj.getInt("is_will_select") > 0) textView2.setVisibility(View.VISIBLE);
                    else textView2.setVisibility(View.GONE);
                    relativeLayout.addView(textView2);


                    // The per-attribute error icon is shown only when the submit errors include
                    // goods_attr and this attr_id appears in attrValueArray as a string.
                    if (containsValue("goods_attr", attrTextList) && containsValue(String.valueOf(attrObj.getInt("attr_id")), attrValueArray)) {
                        errorIcon.setVisibility(View.VISIBLE);
                    } else {
                        errorIcon.setVisibility(View.GONE);
                    }

                    RelativeLayout rightRL = new RelativeLayout(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams rightRLParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightRL.setGravity(Gravity.RIGHT);
                    rightRLParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    rightRLParams.setMargins(dpToPx(45), dpToPx(8), 0, 0);
                    rightRLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rightRLParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    rightRL.setLayoutParams(rightRLParams);

                    // An input type of 1 gives a read-only selector that opens a value picker. Any
                    // other value gives a free-text EditText.
                    if (attrObj.getInt("attr_input_type") == 1) {

                        TextView nameText = new TextView(SupplierGoodsFormActivity.this);
                        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nameText.setGravity(Gravity.RIGHT);
                        paramsText.setMargins(0, 0, dpToPx(45), 0);
                        paramsText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        paramsText.addRule(RelativeLayout.CENTER_VERTICAL);

                        nameText.setLayoutParams(paramsText);
                        nameText.setText(getString(R.string.select_name));

                        nameText.setTextSize(14f);
                        nameText.setTextColor(0xff666666);
                        // If attrIds holds the same attr_id more than once, the last match wins.
                        // If there is no match, the placeholder text remains.
                        for (int a = 0; a < attrNames.size(); a++) {
                            if (attrObj.getInt("attr_id") == attrIds.get(a)) {
                                nameText.setText(attrNames.get(a));

                            }
                        }
                        nameText.setGravity(Gravity.RIGHT);
                        nameText.setTag(attrObj.getInt("attr_id"));
                        rightRL.addView(nameText);

                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer index = (Integer) v.getTag();
                                RelativeLayout layout = (RelativeLayout) v;
                                layout.setFocusable(true);
                                layout.setFocusableInTouchMode(true);
                                // Child index 3 is rightRL because the row's children are added in
                                // a fixed order (label 0, error icon 1, asterisk 2, rightRL 3).
                                // Adding a child earlier in the row shifts this index and breaks
                                // the cast.
                                RelativeLayout rightView = (RelativeLayout) layout.getChildAt(3);

                                layout.setBackgroundColor(Color.WHITE);

                                SupplierGoodsFormActivity.setSelectedAttrView(SupplierGoodsFormActivity.this,
                                        (TextView) rightView.getChildAt(0));
                                SupplierGoodsFormActivity.this.showAttrValuePicker(index);
                            }
                        });

                        ImageView imageView = new ImageView(SupplierGoodsFormActivity.this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                dpToPx(20), dpToPx(20));

                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.setMargins(0, 0, dpToPx(13), 0);
                        imageView.setImageResource(R.drawable.down_arrow);
                        imageView.setLayoutParams(layoutParams);
                        rightRL.addView(imageView);
                    } else {
                        EditText editText = new EditText(SupplierGoodsFormActivity.this);
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50)
                        );
                        editText.setBackgroundColor(Color.WHITE);
                        editText.setTextSize(14f);
                        params1.setMargins(dpToPx(110), 0, dpToPx(15), 0);
                        editText.setPadding(0, 0, 5, 0);
                        editText.setTextColor(0xff666666);
                        params1.height = dpToPx(50);

                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params1.addRule(RelativeLayout.CENTER_VERTICAL);

                        editText.setBackground(null);
                        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        editText.setLayoutParams(params1);
                        for (int a = 0; a < attrNames.size(); a++) {
                            if (attrObj.getInt("attr_id") == attrIds.get(a)) {
                                editText.setText(attrNames.get(a));
                            }
                        }
                        // The tag is the position i in attrList, not the attr_id. The focus
                        // listener copies it into the editing index, which the text watcher then
                        // uses to write into attrNames.
                        editText.setTag(i);
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    EditText et = (EditText) v;
                                    SupplierGoodsFormActivity.setEditingIndex(SupplierGoodsFormActivity.this,
                                            (Integer) v.getTag());
                                }
                            }
                        });
                        editText.addTextChangedListener(new AttrTextWatcher(editText));
                        rightRL.addView(editText);
                    }
                    LinearLayout viewLine = new LinearLayout(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, selectedIndex / 160 * 1);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    viewLine.setBackgroundColor(0xfff3f3f3);
                    viewLine.setLayoutParams(params2);
                    relativeLayout.addView(rightRL);
                    relativeLayout.addView(viewLine);
                    attrContainer.addView(relativeLayout);
                    // A row is hidden, not removed, so it is still in goodsIdList, and any value
                    // it has in attrNames is still sent on submit. This applies only when all
                    // three conditions hold: the goods type is weighable, the item is a packing
                    // unit, and hiddenAttrIds is non-empty.
                    if (hiddenAttrIds.length() > 0 && goodsType2 == AppConfig.TYPE_WEIGHABLE && isPackingUnit == 1) {
                        for (int j = 0; j < hiddenAttrIds.length(); j++) {
                            if (attrObj.getInt("attr_id") == hiddenAttrIds.getInt(j)) {
                                relativeLayout.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    // This is a second, independent hiding rule keyed on the top category. A row
                    // matched by either rule stays GONE.
                    if (categoryId2 == AppConfig.STATUS_DONE && excludedAttrIds.length() > 0) {
                        for (int j = 0; j < excludedAttrIds.length(); j++) {
                            if (attrObj.getInt("attr_id") == excludedAttrIds.getInt(j)) {
                                relativeLayout.setVisibility(View.GONE);
                                break;
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the attributes as three parallel comma-joined lists. Their positions must match, so
     * attrNames, attrIds and attrTypeIds must all be at least as long as attrTypeIds, which drives
     * the loop.
     */
    public final void submitExamine() {
        // Weighable packing-unit goods in the STATUS_DONE top category are always submitted with
        // goods type 14, whatever was chosen before.
        if (goodsType2 == AppConfig.TYPE_WEIGHABLE && categoryId2 == AppConfig.STATUS_DONE && isPackingUnit == 1) {
            goodsType3 = 14;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_buy_type", String.valueOf(goodsType2));
        params.put("cate_id", String.valueOf(categoryId3));
        params.put("goods_type", String.valueOf(goodsType3));
        String attrName = "";
        String attrId = "";
        String attrVId = "";
        int index = 0;
        for (int i = 0; i < attrTypeIds.size(); i++) {
            if (index == 0) {
                // Commas are stripped from each value because the comma is the list separator. For
                // example, the names "1,5" and "red" are sent as "15,red".
                attrName = attrNames.get(i).replace(",", "");
                attrId = String.valueOf(attrIds.get(i)).replace(",", "");
                attrVId = String.valueOf(attrTypeIds.get(i)).replace(",", "");
            } else {
                attrName = attrName + "," + attrNames.get(i).replace(",", "");
                // Ids are not stripped after the first entry, since integer strings contain no
                // commas.
                attrId = attrId + "," + String.valueOf(attrIds.get(i));
                attrVId = attrVId + "," + String.valueOf(attrTypeIds.get(i));
            }
            index++;
        }
        params.put("attrvlauelist", attrName);
        params.put("attridlist", attrId);
        params.put("attr_vlaue_id_list", attrVId);
        // An Integer value is sent here, not a String like the entries above, so the params map
        // mixes value types.
        params.put("is_new_yuanbai", 1);
        params.put("is_packing_unit", isPackingUnit);
        params.put("top_cate_id", categoryId2);
        requestNetworkOnly(NetworkManager.code12, "goods/examine_is_thumbnail", params, new ConnectionErrorCallback());
    }

}
