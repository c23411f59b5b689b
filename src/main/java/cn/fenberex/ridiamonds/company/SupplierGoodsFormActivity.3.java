package cn.fenberex.ridiamonds.company;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.constant.AppConfig;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.WaitDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {

    public UserBaseActivity.ContextHandler handler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);

    public MyToolbar toolbar;
    public ScrollView scrollView;
    public RelativeLayout selectImgLayout, selectBoxLayout, calcBoxLayout, cityBox, sizeLayout, customRateLayout;
    public RelativeLayout videoLayout, weightLayout, categoryLayout, priceLayout, hintLayout, contentLayout, costLayout;
    public TextView hintText, goodsStateText, selectedCityText, customTariffText, customGoodsPriceText, priceText;
    public EditText goodsSnEdit, goodsWeightInput, costEdit, customRateInput, goodsNumberEdit, customTariffRateEdit;
    public EditText sizeStartEdit, sizeEndEdit, weightStartEdit, weightEndEdit, sizeLengthEdit, sizeWidthEdit, sizeHeightEdit;
    public RadioButton firstRadio, secondRadio, thirdRadio;
    public LinearLayout attrContainer;

    public int selectedIndex;
    public int goodsType = 5;
    public int categoryType = 0;
    public int categoryId = 0;
    public int supplierId = 0;
    public int goodsId = 0;
    public String mode = "add";
    public JSONObject goodsJson = new JSONObject();

    public ArrayList<String> attrValues = new ArrayList<>();
    public ArrayList<Integer> attrIds = new ArrayList<>();
    public ArrayList<Integer> attrTypeIds = new ArrayList<>();
    public JSONArray attrTypeArray = new JSONArray();
    public JSONArray categoryArray = new JSONArray();
    public JSONArray suppliersArray = new JSONArray();
    public String mediaType = "image", pdfPath = "";
    public Map<String, String> fieldMap = new HashMap<>();
    public ArrayList<HashMap<String, String>> cateList = new ArrayList<>();
    public ArrayList<Integer> attrRequiredList = new ArrayList<>();
    public String videoPath = "";
    public JSONArray cateArray = new JSONArray();
    public JSONArray attrTextList = new JSONArray();
    public JSONArray attrArray = new JSONArray();
    public JSONArray attrValueArray = new JSONArray();
    public JSONArray attrOptionArray = new JSONArray();
    public JSONArray attributeValues;
    public int imageCount = 0;
    public Map<Integer, String> attrNameMap = new HashMap<>();
    public Map<Integer, String> cityNameMap = new HashMap<>();
    public int unitMode = 1;
    public IntentFilter intentFilter;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    public int loadCount = 0, rateType = 0, retryCount = 0;

    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                intent.getStringExtra("IntentType");
            }
        }
    }

    public void ShowSelectBox(View view) {
        selectBoxLayout.setVisibility(View.VISIBLE);
    }

    public void Showjisuanbox(View view) {
        calcBoxLayout.setVisibility(View.VISIBLE);
    }

    public class ScrollToViewRunnable implements Runnable {
        public int rowIndex = 0;
        public LinearLayout targetLayout;

        public ScrollToViewRunnable(LinearLayout layout, int index) {
            targetLayout = layout;
            rowIndex = index;
        }

        @Override
        public void run() {
            int scrollHeight = targetLayout.getTop() + (getUnitIndex(SupplierGoodsFormActivity.this, 90) * rowIndex);
            getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, scrollHeight);
        }
    }

    public class ClearErrorTextWatcher implements TextWatcher {
        public ClearErrorTextWatcher() {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (getEditCount(SupplierGoodsFormActivity.this) == 0) {
                // The price is recomputed only when getEditCount reports zero; any non-zero count
                // skips the refresh but the thumb view below is still hidden on every keystroke.
                try {
                    // 重新计算价格
                    refreshPrice(SupplierGoodsFormActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Hiding the thumb view runs on every text change regardless of the edit count, and
            // its own try keeps a failure here from undoing the price refresh above.
            try {
                getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class ImageLoadRunnable implements Runnable {
        public Bitmap bitmap;
        public WeakReference<ImageView> imageViewRef;

        public ImageLoadRunnable(Bitmap bitmap, ImageView imageView) {
            this.bitmap = bitmap;
            this.imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        public void run() {
            try {
                if (bitmap != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                } else {
                    Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.img_error).into(imageViewRef.get());
                    Toast.makeText(SupplierGoodsFormActivity.this, "NULL", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void add_next(View view) {
        // 检查视频
        if (Application.isComUpdateVideo == 1 && mode.equals("add") && videoPath.isEmpty() && categoryId == 7 && unitMode > 1) {
            Toast.makeText(this, getString(R.string.select_video_file), Toast.LENGTH_LONG).show();
            videoLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getVideoLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }
        if (goodsId > 0) {
            int currentSupplierId = supplierId;
        }
        // 检查重量
        if (goodsWeightInput.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.select_kl_zl), Toast.LENGTH_LONG).show();
            weightLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getWeightLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // Float.parseFloat throws NumberFormatException on text such as "." or "abc"; the empty
        // case is caught by the previous check, so only non-numeric text reaches here unguarded.
        if (Float.parseFloat(goodsWeightInput.getText().toString()) <= 0) {
            Toast.makeText(this, getString(R.string.select_kl_zl), Toast.LENGTH_LONG).show();
            weightLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getWeightLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查货品来源
        if (supplierId <= 0) {
            Toast.makeText(this, getString(R.string.select_goods_laiyuan), Toast.LENGTH_LONG).show();
            return;
        }

        // 需要检查的尺寸参数
        if (unitMode <= 1 && sizeLengthEdit.getText().toString().isEmpty() && sizeWidthEdit.getText().toString().isEmpty() && sizeHeightEdit.getText().toString().isEmpty()) {
            sizeLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getSizeLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查分类选择
        if (categoryId > 0) {
        } else {
            String targetText = getString(R.string.zhuyaosexi_title);
            // With the default categoryType the prompt names R.string.zhuyaosexi_title; only when
            // categoryType equals STATUS_DONE does it switch to the category or cut-shape title.
            if (categoryType == AppConfig.STATUS_DONE) {
                targetText = categoryId == 7 ? getString(R.string.goods_cate_name) : getString(R.string.qiegongxingzhuan_title);
            }
            targetText = getString(R.string.select_chose_data) + ":'" + targetText + "'";
            Toast.makeText(SupplierGoodsFormActivity.this, targetText, Toast.LENGTH_LONG).show();
            categoryLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getCategoryLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查属性参数
        if (attrRequiredList.size() > 0) {
            boolean isErrorGoing = false;
            for (int i = 0; i < attrRequiredList.size(); i++) {
                // Attributes for which containsGoodsId returns true are skipped entirely, so they
                // are never checked as required.
                if (!containsGoodsId(attrIds.get(i))) {
                    String attrValue = attrValues.get(i).toString();
                    // A value counts as missing when it is empty or exactly "-"; the loop stops at
                    // the first missing required attribute, so only one row is highlighted per
                    // attempt.
                    if (attrRequiredList.get(i) > 0 && (attrValue.isEmpty() || attrValue.equals("-"))) {
                        // Only the child whose index equals i is scrolled to and marked; the
                        // scroll offset is the container top plus row index times the 90-unit row
                        // height.
                        for (int j = 0; j < attrContainer.getChildCount(); j++) {
                            final RelativeLayout parentView = (RelativeLayout) attrContainer.getChildAt(j);
                            if (j == i) {
                                scrollView.post(new ScrollToViewRunnable(attrContainer, j));
                                parentView.setBackgroundColor(0xFFF9E2BB);
                                isErrorGoing = true;
                            }
                        }
                        break;
                    }
                }
            }
            if (isErrorGoing) {
                return;
            }
        }

        if (priceText.getText().toString().isEmpty()) {
            Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.goto_gonghuojia), Toast.LENGTH_LONG).show();
            priceLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getPriceLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }
        // Float.valueOf throws on non-numeric text, and a rate that parses to 0 (for example "0"
        // or "0.00") is rejected the same way as an empty field.
        if (!customRateInput.getText().toString().isEmpty() && Float.valueOf(customRateInput.getText().toString()) != 0) {
        } else {
            Toast.makeText(this, getString(R.string.pls_hint_zidingyi_huilv), Toast.LENGTH_LONG).show();
            customRateLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getRateLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查默认图
        if (imageCount == 0) {
            hintLayout.setVisibility(View.VISIBLE);
            hintLayout.setAlpha(0);
            ViewPropertyAnimator animator = hintLayout.animate().alpha(1);
            animator.setDuration(600);
            hintText.setText(getString(R.string.not_moren_goodsimgs));
            return;
        }
        // 开始上传图片或者其他媒体
        WaitDialog.show(this, getString(R.string.loading));
        // loadCount is raised twice on every path without a video, once here and once in each
        // branch, so it grows by 2 per attempt whichever branch runs.
        if (videoPath.isEmpty()) {
            loadCount++;
            // 上传文件/图片
            if (!fieldMap.get("goodsimglist0").isEmpty() && mediaType.equals("image")) {
                loadCount++;
                new FileUploadThread().start();
            } else if (!pdfPath.isEmpty() && mediaType.equals("pdf")) {
                loadCount++;
                new FileUploadThread().start();
            } else {
                // This branch adds both increments itself so loadCount ends at the same count as
                // after an upload, since no upload thread runs here.
                loadCount++;
                loadCount++;
                // 提交数据
                HashMap params = new HashMap<>();
                params.put("goods_sn", goodsSnEdit.getText().toString());
                params.put("goods_weight", goodsWeightInput.getText().toString());
                params.put("shop_price", priceText.getText().toString());
                params.put("ct_shop_price", costEdit.getText().toString());
                params.put("goods_weight_start", weightStartEdit.getText().toString());
                params.put("goods_weight_end", weightEndEdit.getText().toString());
                params.put("goods_size_start", sizeStartEdit.getText().toString());
                params.put("goods_size_end", sizeEndEdit.getText().toString());
                params.put("goods_number", goodsNumberEdit.getText().toString());
                params.put("custom_goods_price", customGoodsPriceText.getText().toString());
                params.put("custom_rate_data", customRateInput.getText().toString());
                params.put("custom_goods_tariff", customTariffText.getText().toString());
                params.put("custom_goods_tariff_bl", customTariffRateEdit.getText().toString());
                // rateType is put as an Integer while every other value is a String, so the raw
                // HashMap is needed to hold both kinds.
                params.put("goods_rate_type", rateType);
                // The size is sent as one string in "length - width - height" order; an empty
                // field still leaves its separator, for example "5 - - 3".
                params.put("goods_size", sizeLengthEdit.getText().toString() + " - " + sizeWidthEdit.getText().toString() + " - " + sizeHeightEdit.getText().toString());
                // The second wait dialog replaces the one opened before the branch and is given a
                // 30 000 ms tip time for the submit request.
                WaitDialog.show(SupplierGoodsFormActivity.this, getString(R.string.loading)).setTipTime(30 * 1000);
                // 提交商品
                GoodsSubmitThread thread = new GoodsSubmitThread(SupplierGoodsFormActivity.this, params);
                thread.start();
            }
        } else {
            VideoUploadThread uploadThread = new VideoUploadThread();
            uploadThread.start();
        }
    }

    public void SelectCateValue(View view) {
        // For category 7 on a fixed-price goods type the category cannot be changed, so the menu
        // is not shown at all.
        if (categoryId == 7 && goodsType == AppConfig.TYPE_FIXED_PRICE) {
        } else {
            try {
                String text;
                cateList.clear();
                if (categoryArray.length() > 0) {
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject obj = categoryArray.getJSONObject(i);
                        // When goodsType is weighable and unitMode is 2 or 3, categories whose
                        // goods_type differs are left out; for fixed-price goods, category 7 is
                        // left out.
                        if (unitMode == 2 && goodsType == AppConfig.TYPE_WEIGHABLE && obj.getInt("goods_type") != goodsType) {

                        } else if (unitMode == 3 && goodsType == AppConfig.TYPE_WEIGHABLE && obj.getInt("goods_type") != goodsType) {

                        } else if (goodsType == AppConfig.TYPE_FIXED_PRICE && obj.getInt("cat_id") == 7) {

                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cat_id", obj.getString("cat_id"));
                            map.put("attr_type_id", obj.getString("attr_type_id"));
                            // Simplified and Traditional Chinese, and the "default" language, use
                            // cat_name; every other language shows alias_name.
                            if (Application.getInstance().getLanguage().equals("default")
                                    || Application.getInstance().getLanguage().equals("zh-CN")) {
                                text = obj.getString("cat_name");
                                map.put("cat_name", text);
                            } else if (Application.getInstance().getLanguage().equals("zh-TW")
                                    || Application.getInstance().getLanguage().equals("zh-HK")) {
                                text = obj.getString("cat_name");
                                map.put("cat_name", text);
                            } else {
                                text = obj.getString("alias_name");
                                map.put("cat_name", text);
                            }
                            cateList.add(map);
                        }
                    }
                }

                // msgs is filled in the order of cateList, so the menu index passed to onClick
                // maps straight back to the same cateList entry.
                String[] msgs = new String[cateList.size()];
                if (cateList.size() > 0) {
                    for (int i = 0; i < cateList.size(); i++) {
                        msgs[i] = cateList.get(i).get("cat_name");
                    }
                }
                BottomMenu.show(SupplierGoodsFormActivity.this, msgs, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String txt, int index) {
                        try {
                            HashMap<String, String> map = (HashMap<String, String>) getCateList(SupplierGoodsFormActivity.this).get(index);

                            if (getCategoryId(SupplierGoodsFormActivity.this) == 7 && getGoodsType(SupplierGoodsFormActivity.this) == AppConfig.TYPE_FIXED_PRICE) {

                            } else {
                                setCategoryId(SupplierGoodsFormActivity.this, Integer.valueOf(map.get("cat_id")));
                                if (getCategoryType(SupplierGoodsFormActivity.this) == AppConfig.STATUS_DONE) {
                                    // The form is rebuilt only when categoryType is STATUS_DONE
                                    // and the new categoryId differs from categoryType.
                                    if (getCategoryId(SupplierGoodsFormActivity.this) >= 0 && getCategoryType(SupplierGoodsFormActivity.this) != getCategoryId(SupplierGoodsFormActivity.this)) {
                                        refreshForm(SupplierGoodsFormActivity.this);
                                    }
                                }
                                // The video row is hidden only for weighable goods in category 7
                                // with unitMode 1, which is also the case where add_next does not
                                // require a video.
                                if (getUnitMode(SupplierGoodsFormActivity.this) == 1 && getGoodsType(SupplierGoodsFormActivity.this) == AppConfig.TYPE_WEIGHABLE && getCategoryId(SupplierGoodsFormActivity.this) == 7) {
                                    getVideoLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                } else {
                                    getVideoLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                }
                                showCategoryName(map.get("cat_name"));
                                getStatusImage(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                getCategoryLayout(SupplierGoodsFormActivity.this).setBackgroundColor(0xFFFFFFFF);
                                // Attributes are loaded automatically only when the chosen
                                // category carries a positive attr_type_id; otherwise the current
                                // attribute type is kept.
                                if (Integer.valueOf(map.get("attr_type_id")) > 0) {
                                    setAttrTypeId(SupplierGoodsFormActivity.this, Integer.valueOf(map.get("attr_type_id")));
                                    showAttrInfo("自动获取", 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTitle(getString(R.string.select_name)).setShowCancelButton(true).setCancelable(false).setCancelButtonText(getString(R.string.app_cancel));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void SelectSuppliersValue(View view) {
        try {
            // The menu labels follow suppliersArray's order, so the clicked index is used straight
            // back into the same array to read suppliers_id.
            String[] msgs = new String[suppliersArray.length()];
            if (suppliersArray.length() > 0) {
                for (int i = 0; i < suppliersArray.length(); i++) {
                    JSONObject obj = suppliersArray.getJSONObject(i);
                    msgs[i] = obj.getString("suppliers_name");
                }
            }
            BottomMenu.show(SupplierGoodsFormActivity.this, msgs, new OnMenuItemClickListener() {
                @Override
                public void onClick(String txt, int index) {
                    try {
                        JSONObject obj = getSuppliersArray(SupplierGoodsFormActivity.this).getJSONObject(index);
                        // 设置赋值
                        setSupplierId(SupplierGoodsFormActivity.this, obj.getInt("suppliers_id"));
                        showSupplierName(obj.getString("suppliers_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setTitle(getString(R.string.select_name)).setShowCancelButton(true).setCancelable(false).setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SelectAttrValue(View view) {
        try {
            // As with suppliers, the label index matches attrTypeArray so the clicked index reads
            // back that entry's cat_id.
            String[] msgs = new String[attrTypeArray.length()];
            if (attrTypeArray.length() > 0) {
                for (int i = 0; i < attrTypeArray.length(); i++) {
                    JSONObject obj = attrTypeArray.getJSONObject(i);
                    msgs[i] = obj.getString("cat_name");
                }
            }
            BottomMenu.show(SupplierGoodsFormActivity.this, msgs, new OnMenuItemClickListener() {
                @Override
                public void onClick(String txt, int index) {
                    try {
                        JSONObject obj = getAttrTypeArray(SupplierGoodsFormActivity.this).getJSONObject(index);
                        // 设置赋值
                        setAttrTypeId(SupplierGoodsFormActivity.this, obj.getInt("cat_id"));
                        showAttrInfo(obj.getString("cat_name"), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setTitle(getString(R.string.select_name)).setShowCancelButton(true).setCancelable(false).setCancelButtonText(getString(R.string.app_cancel));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SelectImgStart(View view) {
        selectImgLayout.setVisibility(View.VISIBLE);
    }

    public void clickGoneHintView(View view) {
        // The panel is reset to fully visible and then faded to alpha 0 over 1000 ms; its
        // visibility stays VISIBLE afterwards.
        hintLayout.setAlpha(1);
        hintLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = hintLayout.animate().alpha(0);
        animator.setDuration(1000);
    }

    public void goneCloseSelectCityBox(View view) {
        cityBox.setVisibility(View.GONE);
        // The map is keyed 0, 1 and 2; a non-empty map that lacks key 0 or 1 makes get return null
        // and isEmpty throw.
        if (cityNameMap.size() > 0) {
            if (!cityNameMap.get(0).isEmpty() || !cityNameMap.get(1).isEmpty() || !cityNameMap.get(0).isEmpty()) {
                // The three names are joined with single spaces, and a missing key 2 is printed as
                // "null".
                selectedCityText.setText(cityNameMap.get(0) + " " + cityNameMap.get(1) + " " + cityNameMap.get(2));
            }
        }
    }

    public void gotomygoods(View view) {
        finish();
    }
}
