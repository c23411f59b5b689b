/*
 * Shows the current site and a server-loaded site list, and switches site after the user confirms.
 * initView sets the current-site text, builds the adapter over the still-empty models, then calls
 * loadSites. loadSites sends the request handled by SiteListCallback. On code 200, onSucceed
 * refills models from the response, marking the stored site, and refreshes the list. On code 9999
 * it logs out and opens LoginActivity. Any other code shows the server message. Confirming a
 * tapped row starts SaveWebSiteThread, which stores the site and posts FinishActivityRunnable
 * through handler to close the screen.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.SelectModel;
import app.util.StatusBarHelper;
import cn.fenberex.ridiamonds.utils.StringPassword;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import json.JsonArray;
import json.JsonDataObject;

import adapter.SiteAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import databinding.ActivitySelectWebSiteBinding;

import logging.LogUtils;

/**
 * 站点切换列表
 */
public class SelectWebSiteActivity extends DefaultBaseActivity {

    public ActivitySelectWebSiteBinding binding;

    /**
     * Only onSucceed fills this list, and it clears and refills it in place instead of replacing
     * it, so the list object handed to SiteAdapter in initAdapter stays the one being changed.
     */
    public ArrayList<SelectModel> models = new ArrayList();
    public SiteAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Built on the looper current when the activity is constructed; SaveWebSiteThread posts to it
     * so finish is not called from the worker thread.
     */
    public UiHandler handler = new UiHandler(Looper.myLooper(), this);//处理返回的handler


    // 关闭当前页面
    public class FinishActivityRunnable implements Runnable {
        @Override
        public void run() {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectWebSiteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }


    /**
     * 初始化站点列表
     */
    public final void initAdapter() {
        // Built while models is still empty; rows appear only after onSucceed refills the list and
        // calls refreshList.
        adapter = new SiteAdapter(this, models);
        // 点击事件处理
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterItem, final View view, final int position) {
                try {
                    // 获取当前的model
                    final SelectModel selectModel = models.get(position);

                    // Nothing is saved on tap; the switch happens only through the OK button, and
                    // Cancel stores nothing.
                    MessageDialog.build(SelectWebSiteActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)//白色风格
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.qh_your_sz_diqu).replace("%s", selectModel.getTitle()))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // 保存站点
                                    new SaveWebSiteThread(SelectWebSiteActivity.this, selectModel.getId(), selectModel.getTitle(), selectModel.getValue()).start();
                                    return false;
                                }
                            })
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initView() {

        // 返回按钮
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the site name kept in Application, which SaveWebSiteThread updates when a new site
        // is saved.
        binding.currentSiteText.setText(getString(R.string.your_sz_diqu).replace("%s", Application.getInstance().getWebCountries()));

        /** 加载列表 */
        initAdapter();
        /** 加载头部 */
        addHeadView();

        /**
         * 加载列表
         */
        loadSites();
    }


    public final void addHeadView() {
        // 暂无头部视图
    }

    /**
     * 刷新列表
     */
    public final void refreshList() {
        adapter.notifyDataSetChanged();
    }


    /**
     * 保存站点
     */
    public class SaveWebSiteThread extends Thread {
        public int siteId = 0; // 站点ID
        public String siteTitle = "";
        public String siteUrl = ""; // 站点链接
        /**
         * Held weakly so the thread does not keep the activity alive; a collected context makes
         * the call below throw, and the catch only logs it.
         */
        public WeakReference<Context> contextRef;

        public SaveWebSiteThread(Context context, int i_site_id, final String ps_site_title, final String ps_site_url) {
            this.contextRef = new WeakReference<Context>(context);
            this.siteId = i_site_id;
            this.siteTitle = ps_site_title;
            this.siteUrl = ps_site_url;
        }

        @Override
        public void run() {
            try {
                Context context = contextRef.get();

                // 保存地址
                SharedPreferences settings = context.getSharedPreferences("settingsxml", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("app_url", StringPassword.encryptPassword(this.siteUrl));// 站点地址
                editor.putString("app_web_countries", StringPassword.encryptPassword(this.siteTitle));// 站点名称
                editor.putString("app_web_id", StringPassword.encryptPassword(String.valueOf(this.siteId))); // 站点编号
                // commit writes synchronously on this worker thread before the in-memory copy is
                // updated.
                editor.commit();

                // Application is updated as well, so screens reading it see the new URL, name and
                // id without rereading preferences.
                Application.getInstance().setAppUrl(siteUrl);// 地址
                Application.getInstance().setWebCountries(siteTitle); // 名称
                Application.getInstance().setWebId(siteId); // 编号

                /**
                 * 调用主线程的Handler
                 */
                handler.post(new FinishActivityRunnable());
            } catch (Exception e) {
                if (Application.isDebug) {
                    e.printStackTrace();
                }
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * 加载站点列表
     */
    public final void loadSites() {
        /**加入参数*/
        HashMap params = new HashMap();
        // The body carries the device's uniqueId and is_admin "1".
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("is_admin", "1");

        // The request code GOODS_CODE01 comes back as what, which onSucceed uses to choose how to
        // handle the result; app_version is sent in the query string.
        this.sendRequest(MyNoHttpsAsync.GOODS_CODE01, "index/get_site.html?app_version=" + Application.getInstance().appVersion, params, new SiteListCallback());
    }

    /**
     * 请求回调
     */
    public class SiteListCallback implements OnResponseListener<String> {

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onStart(int what) {
            // The wait dialog is shown when the request starts and closed through
            // TipDialog.dismiss() in onSucceed.
            WaitDialog.show(SelectWebSiteActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The wait dialog opened in onStart is closed before any check, so it also goes away
            // for non-200 responses and empty bodies.
            TipDialog.dismiss();

            // Any other HTTP status ends here silently, leaving the list as it was.
            if (response.responseCode() == 200) {
                String json = response.get();
                if (json == null) {
                    return;
                }
                try {
                    // An empty body is skipped; a body that is not valid JSON throws inside the
                    // try and is only printed.
                    if (json.length() > 0) {
                        JsonDataObject returnJson = new JsonDataObject(json);
                        final int returnCode = returnJson.getInt("code");
                        final String returnMsg = returnJson.getString("msg");

                        if (Application.isDebug) {
                            System.out.println(json);
                        }

                        // Every row built below gets this same item type.
                        int itemType = 5;
                        if (returnCode == 200) {
                            // Only GOODS_CODE01, the code loadSites sends, has a branch; any other
                            // what is ignored.
                            switch (what) {
                                case MyNoHttpsAsync.GOODS_CODE01:
                                    // Cleared first so a repeated load replaces the rows rather
                                    // than appending duplicates.
                                    models.clear();

                                    // Rows come from data.data_list, each with slave_name as
                                    // title, slave_url as value and slave_id as id.
                                    JsonArray stringList = returnJson.getJsonObject("data").getJsonArray("data_list");
                                    final Map<String, String> map = new HashMap<String, String>();
                                    if (stringList.length() > 0) {
                                        for (int i = 0; i < stringList.length(); i++) {

                                            final JsonDataObject jo = stringList.getJsonObject(i);

                                            SelectModel model = new SelectModel();
                                            model.setItemType(itemType); // 列表类型
                                            model.setTitle(jo.getString("slave_name")); // 名称
                                            model.setValue(jo.getString("slave_url")); // 链接
                                            model.setId(jo.getInt("slave_id")); // ID



                                            // 判断是否选中
                                            if (model.getId() == Application.getInstance().getWebId() || (Application.getInstance().getWebId() == 0 && i == 0)) {
                                                model.setIsSelect(true);
                                            } else {
                                                model.setIsSelect(false);
                                            }
                                            models.add(model);
                                        }
                                    }
                                    // Runs even for an empty data_list, so earlier rows are
                                    // cleared from the screen.
                                    refreshList();
                                    break;

                            }
                        } else if (returnCode == 9999) {
                            Application.getInstance().logout();
                            Intent intent = new Intent(SelectWebSiteActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            MessageDialog.build(SelectWebSiteActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)//白色风格
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle(getString(R.string.data_wenxintishi))
                                    .setMessage(returnMsg)
                                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    }).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // The wait dialog opened in onStart is closed and the failure is shown in a dialog.
            TipDialog.dismiss();
            // A NetworkError gets the connection-error text; any other failure gets the generic
            // operation-failure text.
            Exception exception = response.getException();
            boolean isNetWorkError = exception instanceof NetworkError;
            MessageDialog.build(SelectWebSiteActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)//白色风格
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(getString(isNetWorkError ? R.string.web_connection_error : R.string.operation_failure))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    }).show();
        }


    }

}
