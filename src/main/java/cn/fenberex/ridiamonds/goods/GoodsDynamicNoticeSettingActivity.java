/*
 * Shows and edits four per-goods notice flags (xiajia, address, price and SMS) for one goods id
 * taken from the launching Intent. initView wires the views and calls loadNoticeSetting, which
 * posts with code CODE01. The shared MarkRequestCallback copies the returned flags into the int
 * fields and redraws the checkboxes and the switch. Taps flip those fields locally, and the save
 * button posts them with CODE02, after which the returned status values replace isMark and
 * isCollection. Leaving by the toolbar or by Back hands isMark and isCollection back to the caller
 * under result code 13540.
 */
package cn.fenberex.ridiamonds.goods;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.HashMap;

import json.JsonDataObject;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import databinding.GoodsDynamicNoticeSettingBinding;

public class GoodsDynamicNoticeSettingActivity extends MemberBaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate before initView, which needs it to reach every view used here.
     */
    public GoodsDynamicNoticeSettingBinding binding;
    /**
     * Sent as goods_id with both requests; if the extra is absent, Bundle.getInt leaves it at 0.
     */
    public int goodsId = 0;
    /**
     * Starts from the caller's goods_is_mark extra, is replaced by the server's status after a
     * load or save, and is returned on exit.
     */
    public int isMark = 0;
    /**
     * Stays 0 until a response arrives: collect_count after a load, collect_status after a save.
     */
    public int isCollection = 0;

    /**
     * These four flags hold 0 or 1 and mirror the on-screen controls; saveNoticeSetting sends them
     * exactly as they stand.
     */
    public int isPrice = 0;
    public int isAddress = 0;
    public int isXiajia = 0;
    public int isSms = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GoodsDynamicNoticeSettingBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        this.setContentView(view);

        Intent intent = getIntent();
        // getInt returns 0 for a missing key, so a launch without these extras loads settings for
        // goods id 0.
        this.goodsId = intent.getExtras().getInt("goods_id");
        this.isMark = intent.getExtras().getInt("goods_is_mark");
        this.initView();
    }

    public final void initView() {
        // Builds the same result as onBackPressed, so both exits report the current isMark and
        // isCollection with code 13540.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回按钮的点击监听
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("goods_is_mark", isMark);
                intent.putExtra("goods_is_collection", isCollection);
                setResult(13540, intent);
                finish();
            }
        });

        binding.saveButton.setOnClickListener(this);
        binding.smsSwitch.setOnClickListener(this);
        binding.addressCheckbox.setOnClickListener(this);
        binding.priceCheckbox.setOnClickListener(this);
        binding.xiajiaCheckbox.setOnClickListener(this);

        // The initial load runs last, after the click listeners are attached.
        this.loadNoticeSetting();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("goods_is_mark", isMark);
        intent.putExtra("goods_is_collection", isCollection);
        setResult(13540, intent);
        finish();
        // finish and setResult run before the superclass handler, so the result is already set
        // when the activity closes.
        super.onBackPressed();
    }

    public final void loadNoticeSetting() {
        HashMap<String, Object> params = new HashMap();
        params.put("goods_id", this.goodsId);
        // CODE01 tells the shared callback to treat the reply as a full settings load.
        this.postNetwork(MyNoHttpsAsync.CODE01, "mark/mark_index", params, new MarkRequestCallback());
    }

    public final void saveNoticeSetting() {
        HashMap<String, Object> params = new HashMap();
        params.put("goods_id", this.goodsId);
        params.put("is_xiajia", this.isXiajia);
        params.put("is_address", this.isAddress);
        params.put("is_price", this.isPrice);
        params.put("is_sms", this.isSms);
        // The device's uniqueId from Application is sent along with the flags; CODE02 makes the
        // callback read only status and collect_status from the reply.
        params.put("UniqueID", Application.getInstance().uniqueId);

        this.postNetwork(MyNoHttpsAsync.CODE02, "mark/add_mark", params, new MarkRequestCallback());
    }

    /**
     * One handler serves all five views by comparing ids; only the save button sends a request,
     * and every other branch changes local state only.
     */
    @Override
    public void onClick(View view)
    {
        if (view.getId() == this.binding.saveButton.getId()) {
            this.saveNoticeSetting();
        }

        // The switch's own checked state after the tap becomes the flag, so isSms always follows
        // the widget.
        if (view.getId() == this.binding.smsSwitch.getId()) {
            if (this.binding.smsSwitch.isChecked()) {
                this.isSms = 1;
            } else {
                this.isSms = 0;
            }
        }

        // Each image checkbox keeps no state of its own: the field is flipped and the icon is set
        // to match, checkboxs_ico for 1 and checkbox_ico for 0.
        if (view.getId() == this.binding.xiajiaCheckbox.getId()) {
            if (this.isXiajia == 0) {
                this.isXiajia = 1;
                this.binding.xiajiaCheckbox.setImageResource(R.drawable.checkboxs_ico);
            } else {
                this.isXiajia = 0;
                this.binding.xiajiaCheckbox.setImageResource(R.drawable.checkbox_ico);
            }
        }

        if (view.getId() == this.binding.addressCheckbox.getId()) {
            if (this.isAddress == 0) {
                this.isAddress = 1;
                this.binding.addressCheckbox.setImageResource(R.drawable.checkboxs_ico);
            } else {
                this.isAddress = 0;
                this.binding.addressCheckbox.setImageResource(R.drawable.checkbox_ico);
            }
        }

        if (view.getId() == this.binding.priceCheckbox.getId()) {
            if (this.isPrice == 0) {
                this.isPrice = 1;
                this.binding.priceCheckbox.setImageResource(R.drawable.checkboxs_ico);
            } else {
                this.isPrice = 0;
                this.binding.priceCheckbox.setImageResource(R.drawable.checkbox_ico);
            }
        }
    }

    /**
     * Handles the replies to both the load and the save request, telling them apart by the what
     * code passed to postNetwork.
     */
    public class MarkRequestCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Opens a wait dialog with no text when a request starts; onFinish clears it.
            WaitDialog.show(GoodsDynamicNoticeSettingActivity.this, "");
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Failures are classified here and reported to the user.
            boolean flag = response.getException() instanceof NetworkError;
            // A NetworkError shows the connection error text; any other exception shows the
            // generic operation failure text.
            ViewMessage("", getString(flag ? R.string.web_connection_error : R.string.operation_failure));
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 is handled; any other status, and a null or empty body, end without a
            // message.
            if (response.responseCode() == 200) {
                String suject = response.get();
                if (suject != null) {
                    try {
                        if (suject.length() <= 0) {
                            return;
                        }
                        JsonDataObject dataOjbect = new JsonDataObject(suject);
                        int code = dataOjbect.getInt("code");
                        String msg = dataOjbect.getString("msg");
                        if (Application.isDebug) {
                            System.out.println(suject);
                        }
                        // The JSON code field, not the HTTP status, decides success; any other
                        // code shows the server's msg in a dialog.
                        if (code == 200) {
                            if (what == MyNoHttpsAsync.CODE01) {
                                JsonDataObject data = dataOjbect.getJsonObject("data");
                                // Example: data
                                // {"is_xiajia":0,"status":1,"collect_count":3,"is_address":1,"is_price":0,"is_sms":1}
                                // gives isXiajia 0, isMark 1, isCollection 3, address icon
                                // checked, price icon unchecked and the switch on.
                                setIsXiajia(GoodsDynamicNoticeSettingActivity.this, data.getInt("is_xiajia"));
                                setIsMark(GoodsDynamicNoticeSettingActivity.this, data.getInt("status"));
                                setIsCollection(GoodsDynamicNoticeSettingActivity.this, data.getInt("collect_count"));
                                setIsAddress(GoodsDynamicNoticeSettingActivity.this, data.getInt("is_address"));
                                setIsPrice(GoodsDynamicNoticeSettingActivity.this, data.getInt("is_price"));
                                setIsSms(GoodsDynamicNoticeSettingActivity.this, data.getInt("is_sms"));

                                // Each int from the server is redrawn with the same mapping that
                                // onClick uses, so what is shown matches what the next save will
                                // send.
                                if (getIsPrice(GoodsDynamicNoticeSettingActivity.this) == 0) {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).priceCheckbox.setImageResource(R.drawable.checkbox_ico);
                                } else {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).priceCheckbox.setImageResource(R.drawable.checkboxs_ico);
                                }
                                if (getIsAddress(GoodsDynamicNoticeSettingActivity.this) == 0) {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).addressCheckbox.setImageResource(R.drawable.checkbox_ico);
                                } else {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).addressCheckbox.setImageResource(R.drawable.checkboxs_ico);
                                }
                                if (getIsXiajia(GoodsDynamicNoticeSettingActivity.this) == 0) {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).xiajiaCheckbox.setImageResource(R.drawable.checkbox_ico);
                                } else {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).xiajiaCheckbox.setImageResource(R.drawable.checkboxs_ico);
                                }
                                if (getIsSms(GoodsDynamicNoticeSettingActivity.this) == 0) {
                                    getBinding(GoodsDynamicNoticeSettingActivity.this).smsSwitch.setChecked(false);
                                    return;
                                }
                                getBinding(GoodsDynamicNoticeSettingActivity.this).smsSwitch.setChecked(true);
                                return;
                            }
                            // After a save only the mark and collection values are refreshed; the
                            // four flags keep the values the user set, and the server msg is
                            // shown.
                            if (what == MyNoHttpsAsync.CODE02) {
                                JsonDataObject data = dataOjbect.getJsonObject("data");
                                setIsMark(GoodsDynamicNoticeSettingActivity.this, data.getInt("status"));
                                setIsCollection(GoodsDynamicNoticeSettingActivity.this, data.getInt("collect_status"));
                                ViewMessage("", msg);
                                return;
                            }
                            // A success reply under any other what code is ignored.
                            return;
                        }
                        ViewMessage("", msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // NoHttp calls onFinish after both success and failure.
            TipDialog.dismiss();
        }
    }

    /**
     * Shows msg in a light iOS-style dialog with black text and a single OK button.
     */
    public void ViewMessage(String title, String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(title).setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        // Returning false lets the OK button close the dialog as usual.
                        return false;
                    }
                }).show();
    }
    /**
     * These static accessors read or write one field of the given activity; each setter returns
     * the value it stored.
     */
    public static int getIsMark(GoodsDynamicNoticeSettingActivity instance) {
        return instance.isMark;
    }
    public static int setIsMark(GoodsDynamicNoticeSettingActivity instance, int isMark) {
        instance.isMark = isMark;
        return isMark;
    }
    public static int getIsCollection(GoodsDynamicNoticeSettingActivity instance) {
        return instance.isCollection;
    }
    public static int setIsCollection(GoodsDynamicNoticeSettingActivity instance, int isCollection) {
        instance.isCollection = isCollection;
        return isCollection;
    }
    public static int getIsXiajia(GoodsDynamicNoticeSettingActivity instance) {
        return instance.isXiajia;
    }
    public static int setIsXiajia(GoodsDynamicNoticeSettingActivity instance, int isXiajia) {
        instance.isXiajia = isXiajia;
        return isXiajia;
    }
    public static int getIsAddress(GoodsDynamicNoticeSettingActivity instance) {
        return instance.isAddress;
    }
    public static int setIsAddress(GoodsDynamicNoticeSettingActivity instance, int isAddress) {
        instance.isAddress = isAddress;
        return isAddress;
    }
    public static int getIsPrice(GoodsDynamicNoticeSettingActivity instance) {
        return instance.isPrice;
    }
    public static int setIsPrice(GoodsDynamicNoticeSettingActivity instance, int isPrice) {
        instance.isPrice = isPrice;
        return isPrice;
    }
    public static int getIsSms(GoodsDynamicNoticeSettingActivity instance) {
        return instance.isSms;
    }
    public static int setIsSms(GoodsDynamicNoticeSettingActivity instance, int isSms) {
        instance.isSms = isSms;
        return isSms;
    }
    public static GoodsDynamicNoticeSettingBinding getBinding(GoodsDynamicNoticeSettingActivity instance) {
        return instance.binding;
    }
}
