package cn.fenberex.ridiamonds.company;

import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.kongzue.dialog.v3.TipDialog;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

//供应商上传商品
public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {
    public ScrollView scrollView;
    public int cityId = 0;
    public TextView titleView;

    public TextView barcodeText;
    public EditText attr5Edit;
    public int checkedState = 0;
    public TextView goodsStateText;
    public EditText tagPriceInput;
    public JSONArray specArray;

    public ImageView errorGoodsSnIcon;
    public int selectedIndex;
    public JSONArray countriesJson;

    public float density;

    public int retryCount = 0;
    public String companyName = "";

    public TextView hintText;
    public TextView summaryText;
    public SimpleAdapter listAdapter;
    public File uploadFile;
    public IntentFilter intentFilter;
    public ArrayList<HashMap<String, String>> listData = new ArrayList<>();
    public ArrayList<HashMap<String, String>> optionList = new ArrayList<>();
    public Map<Integer, String> labelMap = new HashMap<>();
    public int loadCount = 0;
    public String selectedName = "";

    // In edit mode 2, derives the ratio from the total and the price
    public class RatioTextWatcher implements TextWatcher {
        public RatioTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Derives only while the edit mode is 2. This keeps the watchers from recomputing one
            // another's fields in a loop when one of them calls setText.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 2) {
                try {
                    if(!SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).getText().toString().isEmpty()){
                        // An empty price counts as 0, so no derived ratio is produced. A
                        // non-numeric price throws and is swallowed by the catch below, leaving
                        // the ratio unchanged.
                        float price = !SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                        float total = Float.parseFloat(SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).getText().toString());
                        // The ratio is total divided by price, rounded to two decimals by scaling
                        // by 100, rounding, then dividing. Example: total 250, price 120 gives
                        // 2.0833 → 208 → 2.08. A zero or negative operand gives 0 instead of a
                        // division by zero or a negative ratio.
                        float ratio = (price > 0 && total > 0) ? (float) Math.round(total / price * 100) / 100 : 0;
                        SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).setText(String.valueOf(ratio));
                        // Runs only after the ratio field has been set, so the price refresh sees
                        // the newly derived ratio.
                        SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                        // Records that the last derivation went total-to-ratio (2), the
                        // counterpart of the 1 set by the total watcher.
                        SupplierGoodsFormActivity.setUploadCount(SupplierGoodsFormActivity.this, 2);
                    }else{
                        SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any edit clears the error highlight on the price row and hides the image, whatever
            // the edit mode is.
            SupplierGoodsFormActivity.getPriceRow(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            try{
                SupplierGoodsFormActivity.getGoodsImage(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // In edit mode 1, derives the total from the ratio and the price
    public class TotalTextWatcher implements TextWatcher {
        public TotalTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Active only in edit mode 1. Setting the total text here does not trigger the ratio
            // derivation, because that watcher requires mode 2.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 1) {
                try {
                    if(!SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty()){
                        float price = !SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                        float ratio = Float.parseFloat(SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString());
                        // The total is ratio times price, rounded to two decimals. Example: ratio
                        // 2.08, price 120 gives 249.6. When either value is not positive the total
                        // is 0.
                        float total = (price > 0 && ratio > 0) ? (float) Math.round(ratio * price * 100) / 100 : 0;
                        SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText(String.valueOf(total));
                        SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                        SupplierGoodsFormActivity.setUploadCount(SupplierGoodsFormActivity.this, 1);
                    }else{
                        // If the ratio is cleared, the total is cleared as well, so no stale total
                        // is left behind.
                        SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            SupplierGoodsFormActivity.getPriceRow(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            try{
                SupplierGoodsFormActivity.getGoodsImage(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // In edit mode 12, derives the discount amount from the unit price and the rate
    public class AmountTextWatcher implements TextWatcher {
        public AmountTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the other derivations, this one runs in onTextChanged, so it sees the text
            // during the change, before any afterTextChanged listeners run.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 12) {
                try {
                    float priceCNY = !SupplierGoodsFormActivity.getUnitText(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getUnitText(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                    // The check is on the discount input, but the rate is parsed from the
                    // discount-rate input. If the rate input is empty, the parse throws and the
                    // displayed amount stays as it was.
                    if(!SupplierGoodsFormActivity.getDiscountInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() && priceCNY != 0){
                        float rate = Float.parseFloat(SupplierGoodsFormActivity.getDiscountRateInput(SupplierGoodsFormActivity.this).getText().toString());
                        // The rate is a percentage: the amount is price × rate / 100, rounded to
                        // two decimals. Example: price 500, rate 15 gives 75.0.
                        float amount = (float) Math.round(priceCNY * rate / 100 * 100) / 100;
                        SupplierGoodsFormActivity.getDiscountView(SupplierGoodsFormActivity.this).setText(String.valueOf(amount));
                    }else{
                        // With no discount or a zero unit price, the amount shows "0.00" rather
                        // than being left blank.
                        SupplierGoodsFormActivity.getDiscountView(SupplierGoodsFormActivity.this).setText("0.00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    // In edit mode 0, derives the total from the price and the ratio
    public class PriceTextWatcher implements TextWatcher {
        public PriceTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 0) {
                try {
                    if(!SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty()){
                        float ratio = !SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                        // A ratio that is missing or not positive cannot produce a total. In that
                        // case the total, ratio and unit fields below are reset together.
                        if(ratio > 0){
                            float price = Float.parseFloat(SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString());
                            // Here the ratio is always greater than 0, so only the price decides
                            // whether the total is 0. Example: price 99.5, ratio 3 gives 298.5.
                            float total = (price > 0 && ratio > 0) ? (float) Math.round(ratio * price * 100) / 100 : 0;
                            SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText(String.valueOf(total));
                        }else{
                            SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText("");
                            SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).setText("");
                            SupplierGoodsFormActivity.getUnitText(SupplierGoodsFormActivity.this).setText("0.00");
                        }
                    }
                    // Runs in mode 0 even when the price is empty, so the dependent values are
                    // recalculated after the price is cleared.
                    SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clears the highlight on the colour row, not the price row, and hides the thumbnail.
            SupplierGoodsFormActivity.getColorRow(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public class ClearErrorTextWatcher implements TextWatcher {
        public ClearErrorTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shares mode 0 with the price watcher, but only refreshes the price and does not
            // derive any field.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 0) {
                try {
                    SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //网络连接异常提示
    public class ConnectionErrorCallback implements OnResponseListener<String> {
        @Override
        public void onFailed(int resumePosition, Response<String> response) {
            // The tip is shown only when the failure is of type com.yanzhenjie.nohttp.error.NetworkError; other failures pass
            // silently. It uses the SUCCESS icon and stays for 1000 ms.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SupplierGoodsFormActivity.this, SupplierGoodsFormActivity.this.getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

}
