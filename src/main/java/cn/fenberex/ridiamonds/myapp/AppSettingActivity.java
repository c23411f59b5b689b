/*
 * Settings screen that shows and changes the goods-recommendation switch and the chosen web site.
 * On create it shows the locally cached switch state and site name, then asks the server for the
 * saved setting and overwrites the switch with the reply. Toggling the switch updates the shared
 * Application state and local config first, then posts the new value. One SettingCallback class
 * handles both requests, and the two are told apart by their request code. Returning from the site
 * picker refreshes the site name in onRestart.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.select.SelectWebSiteActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.HashMap;

import databinding.AppSettingBinding;

import json.JsonDataObject;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class AppSettingActivity extends MemberBaseActivity implements View.OnClickListener {

    private AppSettingBinding binding;

    /**
     * Shared response handler for the load request (CODE01) and the save request (CODE02). Only
     * the load reply changes the UI.
     */
    private class SettingCallback implements OnResponseListener<String> {
        @Override
        public void onFinish(int i) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
            // Shows a wait dialog for the whole request, and onFinish closes the dialog whether
            // the request succeeded or failed.
            WaitDialog.show(AppSettingActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 bodies are parsed. Any other status is silently ignored.
            if (response.responseCode() == 200) {
                String userData = response.get();

                try {
                    if (userData != null) {
                        if (userData.length() > 0) {
                            JsonDataObject jsonObj = new JsonDataObject(userData);
                            int code = jsonObj.getInt("code");
                            String msg = jsonObj.getString("msg");
                            if(Application.showLog) System.out.println(userData);
                            // The server's own code must also be 200. For a save reply (CODE02)
                            // nothing further happens after this check.
                            if (code == 200) {
                                if (what == MyNoHttpsAsync.CODE01) {
                                    JsonDataObject dataObj = jsonObj.getJsonObject("data");
                                    // Only the value 1 turns the switch on. Any other number, such
                                    // as 0 or 2, turns it off and stores false in Application.
                                    int isOpen = dataObj.getInt("is_open_goods_recommended");
                                    if (isOpen == 1) {
                                        binding.goodsRecommendSwitch.setChecked(true);
                                        Application.getInstance().setGoodsRecommendOpen(true);
                                    } else {
                                        binding.goodsRecommendSwitch.setChecked(false);
                                        Application.getInstance().setGoodsRecommendOpen(false);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing data object or key, are swallowed, and the
                    // switch keeps its current state.
                    if (Application.showStackTrace) e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only network errors show an error tip. Other failures end with just the wait dialog
            // closed.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(AppSettingActivity.this, getString(R.string.fmt_iap_err), TipDialog.TYPE.ERROR);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AppSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        // For these two device brands the switch label is replaced with a different string
        // resource.
        if(Application.getInstance().brand.equals("xiaomi") || Application.getInstance().brand.equals("redmi")) {
            binding.goodsRecommendLabel.setText(getString(R.string.associated_goods_s));
        }
        // Shows the cached value at once, before loadSettings brings the server value that may
        // flip it.
        binding.goodsRecommendSwitch.setChecked(Application.getInstance().isGoodsRecommendOpen());
        binding.goodsRecommendSwitch.setOnClickListener(this);
        binding.selectWebSiteItem.setOnClickListener(this);

        binding.webSiteText.setText(Application.getInstance().getWebSiteName());

        loadSettings();
    }


    /**
     * Sends an empty parameter map under CODE01, and the reply updates the switch and the
     * Application flag.
     */
    private void loadSettings() {
        HashMap<String, Object> dataMap = new HashMap<>();

        this.postNetwork(MyNoHttpsAsync.CODE01, "appsetting/get_app_setting", dataMap, new SettingCallback());
    }


    private void saveSetting(String type) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", type);
        // The value is read back from Application, not from the switch, so callers must update
        // Application before calling this. The boolean is sent as 1 or 0.
        dataMap.put("value", Application.getInstance().isGoodsRecommendOpen() ? 1 : 0);

        this.postNetwork(MyNoHttpsAsync.CODE02, "appsetting/send_app_setting", dataMap, new SettingCallback());
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == binding.goodsRecommendSwitch.getId()) {
            boolean enabled = binding.goodsRecommendSwitch.isChecked();
            // Order matters: Application state is set before saveSetting runs, because saveSetting
            // reads it. The local config stores "1" or "0" as a String.
            Application.getInstance().setGoodsRecommendOpen(binding.goodsRecommendSwitch.isChecked());
            //关联商品
            Application.getInstance().saveConfig("is_open_goods_recommended", binding.goodsRecommendSwitch.isChecked() ? "1" : "0", "String");
            saveSetting("is_open_goods_recommended");
        }
        if (view.getId() == binding.selectWebSiteItem.getId()) {
            //选择显示网站
            Intent i = new Intent(this, SelectWebSiteActivity.class);
            // After the picker closes, onRestart refreshes the displayed site name.
            startActivity(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-reads the site name so a choice made in SelectWebSiteActivity appears when this
        // screen comes back.
        binding.webSiteText.setText(Application.getInstance().getWebSiteName());
    }
}
