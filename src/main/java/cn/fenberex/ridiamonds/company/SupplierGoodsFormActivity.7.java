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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Goods form for a supplier account.
 */
public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {

    public ContextHandler handler = new ContextHandler(Looper.myLooper(), this);

    public TextView labelText;
    public TextView titleText;
    public ImageView previewImage;
    public ImageView arrowImage;
    public IntentFilter intentFilter;
    public EditText nameEdit;
    public EditText numberEdit;

    public MyToolbar toolbar;
    public RelativeLayout rootLayout;

    public EditText attr5Edit;
    public int attr6Count = 0;
    public int isPackingUnit = 1;

    public int selectedIndex;
    public int goodsType2 = 5;
    public int categoryId2 = 0;
    public int categoryId3 = 0;
    public int goodsType3 = 0;
    public String formMode = "add";
    public JSONArray attrIds2 = new JSONArray();
    public JSONArray extraAttrArray = new JSONArray();
    public JSONArray excludedAttrIds = new JSONArray();
    public String selectedValue = "";
    public String selectedText = "";
    public JSONArray catAttrArray = new JSONArray();
    public JSONArray catValueArray = new JSONArray();
    public int sizeFocusIndex = 0;
    public JSONArray attrList = new JSONArray();

    public SimpleAdapter goodsAdapter2;
    public ArrayList<HashMap<String, Object>> goodsAdapterData = new ArrayList<>();

    public SimpleAdapter cityAdapter;
    public ArrayList<HashMap<String, Object>> cityAdapterData = new ArrayList<>();

    public LinearLayout attrContainer;
    public LinearLayout cityContainer;

    public JSONArray cateArray = new JSONArray();

    public Map<Integer, String> attrIdToName = new HashMap<>();

    /**
     * Counts attributes that already have a chosen value id, that is, entries in attrTypeIds above
     * 0. The thresholds are checked in order and only the first matching branch submits. For
     * example, goodsType3 == 11 needs at least 3 chosen values. If no branch matches, nothing is
     * submitted.
     */
    public final void checkRequiredAttrs() {
        int filledCount = 0;
        for (int i = 0; i < attrTypeIds.size(); i++) {
            if (attrTypeIds.get(i) > 0) {
                filledCount++;
            }
        }
        if (goodsType3 == 11 && filledCount >= 3) {
            submitExamine();
        } else if (goodsType3 == 14 && filledCount >= 2) {
            submitExamine();
        } else if (categoryId2 == 1 && filledCount >= 2) {
            submitExamine();
        } else if (categoryId3 == 7 && filledCount >= 1) {
            submitExamine();
        } else if (goodsType3 == 15 && filledCount >= 1) {
            submitExamine();
        }
    }

    /**
     * The request carries no parameters. The result comes back under REQUEST_NEW_GOODS_SN.
     */
    public final void requestNewGoodsSn() {
        HashMap<String, Object> sendMap = new HashMap<>();
        this.requestNetworkOnly(NetworkManager.REQUEST_NEW_GOODS_SN, "mygoodsaudit/get_new_goods_sn", sendMap, new ConnectionErrorCallback(null));
    }

    /**
     * Clears the old city rows and refreshes the adapter before reloading. Without this, stale
     * entries stay on screen until the new data arrives.
     */
    public void resetCityList() {
        cityAdapterData.clear();
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        loadCityList();
    }

    /**
     * Rebuilds one row per entry of attrList. attrNames, attrIds, attrTypeIds and goodsIdList are
     * cleared together and then filled in attrList order, so index i in each list refers to the
     * same attribute. Any JSON or number parse error ends the loop. Rows added before the error
     * stay, and later rows are never built.
     */
    public void renderAttrRows() {
        attrContainer.removeAllViews();
        attrNames.clear();
        attrTypeIds.clear();
        attrIds.clear();
        goodsIdList.clear();
        try {
            if (attrList.length() > 0) {
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject object = attrList.getJSONObject(i);
                    RelativeLayout layout = new RelativeLayout(this);
                    // Holds is_will_select for each row, in the same order as attrIds.
                    goodsIdList.add(object.getInt("is_will_select"));
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(90)));
                    layout.setBackgroundColor(Color.WHITE);
                    layout.setBackgroundResource(R.drawable.shape_corner_all);
                    // The click handler reads the attr_id back from this tag.
                    layout.setTag(object.getInt("attr_id"));
                    TextView text = new TextView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.setMargins(dpToPx(15), 0, 0, 0);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setLayoutParams(params);
                    // Chinese language settings show attr_name. Every other language shows
                    // alias_name.
                    if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                        text.setText(object.getString("attr_name"));
                    } else if (Application.getInstance().getLanguage().equals("zh-TW") || Application.getInstance().getLanguage().equals("zh-HK")) {
                        text.setText(object.getString("attr_name"));
                    } else {
                        text.setText(object.getString("alias_name"));
                    }
                    // The view id is the attr_id, so that the RIGHT_OF rules below can anchor to
                    // this label.
                    text.setId(object.getInt("attr_id"));
                    layout.addView(text);
                    ImageView img = new ImageView(this);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dpToPx(30),
                            dpToPx(30));
                    params1.addRule(RelativeLayout.RIGHT_OF, text.getId());
                    params1.addRule(RelativeLayout.CENTER_VERTICAL);
                    params1.setMargins(dpToPx(25), dpToPx(8), 0, 0);
                    img.setImageResource(R.drawable.error_min_wenhao);
                    img.setLayoutParams(params1);
                    img.setVisibility(View.GONE);
                    // Children are added in a fixed order: label (0), hint icon (1), star (2),
                    // value container (3), divider (4). The click handler relies on index 3, so
                    // inserting a child earlier would break it.
                    layout.addView(img);
                    TextView star = new TextView(this);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.CENTER_VERTICAL);
                    params2.addRule(RelativeLayout.RIGHT_OF,
                            text.getId());
                    params2.setMargins(dpToPx(5), dpToPx(8), 0, 0);
                    star.setLayoutParams(params2);
                    star.setText("*");
                    star.setTextColor(Color.parseColor("#ee0000"));
                    // The red star is shown only for required attributes, where is_will_select is
                    // above 0.
                    if (object.getInt("is_will_select") > 0) {
                        star.setVisibility(View.VISIBLE);
                    } else {
                        star.setVisibility(View.GONE);
                    }
                    layout.addView(star);
                    RelativeLayout rel = new RelativeLayout(this);
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params3.addRule(RelativeLayout.RIGHT_OF,
                            text.getId());
                    params3.setMargins(dpToPx(45), dpToPx(8), 0, 0);
                    rel.setGravity(Gravity.CENTER_VERTICAL);
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params3.addRule(RelativeLayout.CENTER_VERTICAL);
                    rel.setLayoutParams(params3);
                    // Each row starts with an empty name and value id 0, meaning "not chosen".
                    // checkRequiredAttrs treats a row as filled only when its id is above 0.
                    attrNames.add("");
                    attrIds.add(object.getInt("attr_id"));
                    attrTypeIds.add(0);
                    // Input types 0 and 2 are typed in; every other type is picked from a list
                    if (object.getInt("attr_input_type") != 0 && object.getInt("attr_input_type") != 2) {
                        TextView txt = new TextView(this);
                        RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        txtParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        txtParam.setMargins(0, 0, dpToPx(45), 0);
                        txt.setGravity(Gravity.CENTER_VERTICAL);
                        txt.setLayoutParams(txtParam);
                        txt.setText(getString(R.string.select_name));
                        // This label is always the first child of the value container. The click
                        // handler passes it as the current view so the chosen value can be written
                        // into it.
                        txt.setTag(object.getInt("attr_id"));
                        rel.addView(txt);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Integer attrId = (Integer) view.getTag();
                                RelativeLayout parent = (RelativeLayout) view;
                                // Child 3 is the value container, and its child 0 is the "select"
                                // label added above.
                                RelativeLayout tmpView = (RelativeLayout) parent.getChildAt(3);
                                parent.setFocusable(true);
                                parent.setFocusableInTouchMode(true);
                                SupplierGoodsFormActivity.setCurrentView(SupplierGoodsFormActivity.this,
                                        (TextView) tmpView.getChildAt(0));
                                parent.setBackgroundColor(Color.WHITE);

                                showAttrValuePicker(attrId);
                            }
                        });
                        img = new ImageView(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dpToPx(20),
                                dpToPx(20));
                        param.setMargins(0, 0, dpToPx(15), 0);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        img.setImageResource(R.drawable.down_arrow);
                        img.setLayoutParams(param);
                        rel.addView(img);
                    } else {
                        final EditText editTitle = new EditText(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                dpToPx(50));
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        editTitle.setBackground(null);
                        editTitle.setTextSize(14);
                        param.setMargins(dpToPx(130), 0, dpToPx(15), 0);
                        editTitle.setPadding(0, 0, dpToPx(5), 0);
                        editTitle.setTextColor(0xFF666666);
                        param.height = dpToPx(50);
                        editTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        editTitle.setLayoutParams(param);
                        // The tag stores the row index, not the attr_id. The focus listener
                        // records it so typed text can be stored for this row.
                        editTitle.setTag(i);
                        editTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (b) {
                                    EditText editText = (EditText) view;
                                    SupplierGoodsFormActivity.setEditCount(SupplierGoodsFormActivity.this,
                                            (Integer) editText.getTag());
                                }
                            }
                        });
                        editTitle.addTextChangedListener(new AttrTextWatcher(editTitle));
                        rel.addView(editTitle);
                    }
                    LinearLayout linearLayout = new LinearLayout(this);
                    // The divider height uses integer division. For example, 320 gives 2 px, and
                    // any value below 160 gives 0, so no line is drawn.
                    RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, selectedIndex / 160 * 1);
                    lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    linearLayout.setBackgroundColor(0xFFF3F3F3);
                    linearLayout.setLayoutParams(lineParams);
                    layout.addView(rel);
                    layout.addView(linearLayout);
                    attrContainer.addView(layout);
                    // cateArray ids are hidden only for weighable goods sold by packing unit. The
                    // row is still built, so its list indexes stay aligned.
                    if (cateArray.length() > 0) {
                        if (goodsType2 == AppConfig.TYPE_WEIGHABLE && isPackingUnit == 1) {
                            for (int j = 0; j < cateArray.length(); j++) {
                                if (object.getInt("attr_id") == cateArray.getInt(j)) {
                                    layout.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    }
                    // Excluded rows are hidden but kept, so the parallel lists still line up with
                    // attrList.
                    if (excludedAttrIds.length() > 0) {
                        for (int j = 0; j < excludedAttrIds.length(); j++) {
                            if (object.getInt("attr_id") == excludedAttrIds.getInt(j)) {
                                layout.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    // Hidden attributes get a preset value, limited to the category's linked values when it has any
                    JSONObject xcAttrs = new JSONObject();
                    // Presets apply only to the linked-attribute category, and only to attributes
                    // that are excluded and therefore hidden. The entry is chosen by matching
                    // cat_id to categoryId3.
                    if (attrIds2.length() > 0) {
                        if (categoryId2 == AppConfig.CATEGORY_LINKED_ATTRS) {
                            boolean flag = false;
                            for (int i1 = 0; i1 < attrIds2.length(); i1++) {
                                JSONObject jsonObject = attrIds2.optJSONObject(i1);
                                if (jsonObject.getInt("cat_id") == categoryId3) {
                                    flag = true;
                                    xcAttrs = jsonObject;
                                    break;
                                }
                            }
                            JSONArray arr = new JSONArray();
                            if (flag) {
                                arr = xcAttrs.getJSONArray("gl_attr_list_id");
                            }
                            if (excludedAttrIds.length() > 0) {
                                if (flag) {
                                    for (int j = 0; j < excludedAttrIds.length(); j++) {
                                        if (object.getInt("attr_id") == excludedAttrIds.getInt(j)) {
                                            layout.setVisibility(View.GONE);
                                            for (int l = 0; l < attrList.length(); l++) {
                                                JSONObject jsonObject1 = attrList.getJSONObject(l);
                                                if (object.getInt("attr_id") == jsonObject1.getInt("attr_id")) {
                                                    JSONArray valueArr = jsonObject1.getJSONArray("attrvallist");
                                                    JSONArray idArr = jsonObject1.getJSONArray("attr_value_id_list");
                                                    boolean hasValue = false;
                                                    // If the category lists allowed values for this
                                                    // attribute, the preset is the first value in
                                                    // attrvallist whose id is among them. Otherwise it
                                                    // is simply the first value in attrvallist.
                                                    if (arr.length() > 0) {
                                                        for (int i2 = 0; i2 < arr.length(); i2++) {
                                                            JSONObject jsonObject2 = arr.getJSONObject(i2);
                                                            if (object.getInt("attr_id") == jsonObject2.getInt("attr_id")) {
                                                                hasValue = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    for (int i2 = 0; i2 < valueArr.length(); i2++) {
                                                        if (hasValue) {
                                                            for (int i3 = 0; i3 < arr.length(); i3++) {
                                                                JSONObject jsonObject2 = arr.getJSONObject(i3);
                                                                // Ids arrive as strings. A non-numeric id throws
                                                                // here and, through the outer catch, stops the rest
                                                                // of the rendering.
                                                                if (jsonObject2.getInt("attr_value_id") == Integer.valueOf(idArr.getString(i2))) {
                                                                    for (int i4 = 0; i4 < attrIds.size(); i4++) {
                                                                        if (object.getInt("attr_id") == attrIds.get(i4)) {
                                                                            attrNames.set(i4, valueArr.getString(i2));
                                                                            attrTypeIds.set(i4, Integer.valueOf(idArr.getString(i2)));
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            for (int i3 = 0; i3 < attrIds.size(); i3++) {
                                                                if (object.getInt("attr_id") == attrIds.get(i3)) {
                                                                    attrNames.set(i3, valueArr.getString(i2));
                                                                    attrTypeIds.set(i3, Integer.valueOf(idArr.getString(i2)));
                                                                }
                                                            }
                                                            // Only the first value is taken when no restriction
                                                            // applies.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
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
     * The cache key includes the city id and the app version, so each city is cached separately
     * and a new version fetches fresh data.
     */
    public final void loadCityList() {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("city_id", sizeFocusIndex);
        this.requestWithCache(NetworkManager.REQUEST_CITY_DATA,
                "mycity/get_data",
                sendMap, "city_" + sizeFocusIndex + "_" + Application.getInstance().appVersion, new ConnectionErrorCallback(null));
    }

    /**
     * Both adapters are emptied before the reload so neither list shows stale rows in the
     * meantime.
     */
    public void resetAdapters() {
        goodsAdapterData.clear();
        if (goodsAdapter2 != null) {
            goodsAdapter2.notifyDataSetChanged();
        }
        cityAdapterData.clear();
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        loadCityData();
    }

    public ArrayList<String> attrNames = new ArrayList<>();
    public ArrayList<Integer> attrIds = new ArrayList<>();
    public ArrayList<Integer> attrTypeIds = new ArrayList<>();
    public ArrayList<Integer> goodsIdList = new ArrayList<>();
    public JSONArray attrValueArray = new JSONArray();
    public ArrayList<HashMap<String, String>> pickerItems = new ArrayList<>();

    /**
     * Builds the choices for one attribute. When the current category restricts this attribute,
     * only values whose id appears in gl_attr_list_id are offered. Otherwise every value is
     * offered.
     */
    public void showAttrValuePicker(int attrId) {
        try {
            // Cleared on every call because the menu callback looks items up by position in this
            // list.
            pickerItems.clear();
            if (attrList.length() > 0) {
                JSONObject xcAttrs = new JSONObject();
                boolean found = false;
                if (attrIds2.length() > 0) {
                    for (int j = 0; j < attrIds2.length(); j++) {
                        JSONObject jsonObject = attrIds2.optJSONObject(j);
                        if (jsonObject.getInt("cat_id") == categoryId3) {
                            found = true;
                            xcAttrs = jsonObject;
                            break;
                        }
                    }
                }
                JSONArray arr = new JSONArray();
                if (found) {
                    arr = xcAttrs.getJSONArray("gl_attr_list_id");
                }
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject object = attrList.getJSONObject(i);
                    if (attrId == object.getInt("attr_id")) {
                        JSONArray valueArr = object.getJSONArray("attrvallist");
                        JSONArray idArr = object.getJSONArray("attr_value_id_list");
                        boolean hasValue = false;
                        if (arr.length() > 0) {
                            for (int i2 = 0; i2 < arr.length(); i2++) {
                                if (attrId == arr.getJSONObject(i2).getInt("attr_id")) {
                                    hasValue = true;
                                    break;
                                }
                            }
                        }
                        for (int k = 0; k < valueArr.length(); k++) {
                            if (hasValue) {
                                for (int i2 = 0; i2 < arr.length(); i2++) {
                                    JSONObject jsonObject1 = arr.getJSONObject(i2);
                                    // This is a string-to-int comparison. A non-numeric id throws,
                                    // and the catch below then prevents the menu from showing.
                                    if (jsonObject1.getInt("attr_value_id") == Integer.valueOf(idArr.getString(k))) {
                                        HashMap<String, String> item = new HashMap<>();
                                        item.put("attrid", String.valueOf(attrId));
                                        item.put("attr_value_id", idArr.getString(k));
                                        item.put("name", valueArr.getString(k));
                                        pickerItems.add(item);
                                        break;
                                    }
                                }
                            } else {
                                HashMap<String, String> item = new HashMap<>();
                                item.put("attrid", String.valueOf(attrId));
                                item.put("attr_value_id", idArr.getString(k));
                                item.put("name", valueArr.getString(k));
                                pickerItems.add(item);
                            }
                        }
                        // attr_id is treated as unique, so the search stops at the first match.
                        break;
                    }
                }
            }
            // Options keep the order of pickerItems, so the index the menu returns maps directly
            // to an item. If nothing matches, the menu opens with no options.
            String[] options = new String[pickerItems.size()];
            if (pickerItems.size() > 0) {
                for (int i = 0; i < pickerItems.size(); i++) {
                    options[i] = pickerItems.get(i).get("name");
                }
            }
            BottomMenu.show(this,
                    options,
                    new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // The item is fetched by menu index. This depends on pickerItems not
                            // changing while the menu is open.
                            HashMap item = (HashMap) SupplierGoodsFormActivity.getPickerItems(SupplierGoodsFormActivity.this).get(index);
                            SupplierGoodsFormActivity.this.updateAttrSelection(Integer.valueOf((String) item.get("attrid")),
                                    (String) item.get("name"), (String) item.get("attr_value_id"));
                        }
                    }).setTitle(getString(R.string.select_name))
                    .setShowCancelButton(true)
                    .setCancelable(false)
                    .setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the text of a typed attribute field into the stored values whenever it changes.
     */
    public class AttrTextWatcher implements TextWatcher {
        public EditText editText;

        public AttrTextWatcher(EditText et) {
            editText = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The text is stored at the position returned by getCategoryId rather than at this
            // field's own row index. This works only if focus has already updated that position.
            SupplierGoodsFormActivity.getAttrValues(SupplierGoodsFormActivity.this)
                    .set(SupplierGoodsFormActivity.getCategoryId(SupplierGoodsFormActivity.this), charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            SupplierGoodsFormActivity.getAttrValues(SupplierGoodsFormActivity.this)
                    .set(SupplierGoodsFormActivity.getCategoryId(SupplierGoodsFormActivity.this), editable.toString());
            // The field sits inside the value container, which sits inside the row. Two parents up
            // is the row, whose background is reset here.
            RelativeLayout relativeLayout = (RelativeLayout) editText.getParent().getParent();
            relativeLayout.setBackgroundColor(0xFFFFFFFF);
        }
    }

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }
}
