/*
 * Shows the app's about screen: the installed version, a hidden new-version row, and links to the
 * report form, service agreement, privacy policy, feedback and two web articles. initView wires
 * every clickable row to onClick, then posts a version check carrying the app's version name,
 * version code and the "android" type. VersionCheckCallback handles the reply. When the server
 * offers an update, the callback stores the URL through setNewVersionUrl, shows it and reveals the
 * row; a tap on the row then opens that URL with ACTION_VIEW.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.trading.ToReportActivity;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.AppVersionUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 关于页面
 */
public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Acts only on a successful response to the code11 request; onStart, onFinish and failures
     * cause no visible change.
     */
    public class VersionCheckCallback implements OnResponseListener<String> {
        public VersionCheckCallback(TextView versionText) {
            WeakReference<TextView> weakContext = new WeakReference(versionText);
        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Requires both HTTP 200 and the code11 request id; any other status or id is ignored.
            if (response.responseCode() == 200 && NetworkManager.code11 == what) {

                String msg = response.get();
                if (null != msg) {
                    try {
                        if(msg.length() > 0) {
                            JSONObject result = new JSONObject(msg);
                            String resultCode = "";
                            // getString throws JSONException when "code" is absent, so that case
                            // ends in the catch block; a numeric code comes back in string form,
                            // so it can still be compared with "200".
                            if (result.getString("code") != null) {
                                resultCode = result.getString("code");
                            }
                            if (Application.debug) System.out.println(msg);

                            // Only the codes "200" and "9999" lead to any action; every other code
                            // is ignored.
                            if (resultCode.equals("200")) {
                                JSONObject jsonData = result.getJSONObject("data");

                                // A value of is_ok_update above 0 means an update is offered; 0 or
                                // less leaves the row hidden.
                                if (jsonData.getInt("is_ok_update") > 0) {
                                    setNewVersionUrl(AboutAppActivity.this, jsonData.getString("url"));
                                    newVersionText.setText(newVersionUrl);
                                    newVersionLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (resultCode.equals("9999")) {
                                // session 过期
                                Application.getInstance().handleSessionExpired();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure is printed and also reported through RemoteLog.
                        e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception e = response.getException();
            if (e instanceof NetworkError) {

            }
        }
    }

    public MyGrayToolbar toolbar;
    public TextView serviceAgreementText;
    public TextView privacyText;
    public TextView feedbackText;
    public TextView functionIntroText;
    public TextView aboutText;
    public TextView versionText;
    public TextView reportText;
    public TextView newVersionText;
    public LinearLayout newVersionLayout;
    /**
     * Starts empty, so tapping the row does nothing until the callback stores a URL.
     */
    public String newVersionUrl = "";

    public AboutAppActivity() {
        new BaseActivity.ContextHandler(Looper.myLooper(), this);
    }

    public static String setNewVersionUrl(AboutAppActivity activity, String newVersionUrl) {
        activity.newVersionUrl = newVersionUrl;
        return activity.newVersionUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        //透明状态栏
        StatusBarHelper.setLightStatusBar(this);

        initView();
    }

    /**
     * 初始化
     */
    public void initView() {
        newVersionLayout = (LinearLayout) findViewById(R.id.newVersionLay);
        // Stays hidden until VersionCheckCallback finds an update.
        newVersionLayout.setVisibility(View.GONE);
        newVersionLayout.setOnClickListener(this);

        reportText = (TextView) findViewById(R.id.jubaota);
        reportText.setOnClickListener(this);

        newVersionText = (TextView) findViewById(R.id.newVersionText);
        newVersionText.setText("");

        // 软件版本
        versionText = (TextView) findViewById(R.id.versionText);
        // The label uses versionName from the Application instance, while the request below reads
        // the name and code through AppVersionUtils.
        versionText.setText("V " + Application.getInstance().versionName);

        // 服务协议
        serviceAgreementText = (TextView) findViewById(R.id.fuwuxieyi);
        serviceAgreementText.setOnClickListener(this);

        // 隐私条款
        privacyText = (TextView) findViewById(R.id.yinsitiaokuan);
        privacyText.setOnClickListener(this);

        feedbackText = (TextView) findViewById(R.id.yijianfankui);
        feedbackText.setOnClickListener(this);

        aboutText = (TextView) findViewById(R.id.guanyurizuan);
        aboutText.setOnClickListener(this);

        functionIntroText = (TextView) findViewById(R.id.gongnengjiesao);
        functionIntroText.setOnClickListener(this);

        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 检查新版本
        HashMap<String, Object> params = new HashMap<>();
        params.put("version_name", AppVersionUtils.getVersionName(this));
        params.put("version_code", AppVersionUtils.getVersionCode(this));
        params.put("version_type", "android");
        // The request is keyed by code11, the id the callback checks before handling the reply.
        postRequest(NetworkManager.code11, "appinfo/index", params, new VersionCheckCallback(versionText));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 举报我们
            case R.id.jubaota:
                intent = new Intent(Application.getInstance(), ToReportActivity.class);
                intent.putExtra("to_name", "");
                startActivity(intent);
                break;
            case R.id.newVersionLay:
                // Opens the stored URL in whichever app handles ACTION_VIEW; with no URL stored,
                // the tap does nothing.
                if (!newVersionUrl.isEmpty()) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(newVersionUrl));
                    startActivity(intent);

                }
                break;
            // 服务协议
            case R.id.fuwuxieyi:
                intent = new Intent(this, PrivacyAgreementActivity.class);
                startActivity(intent);
                break;
            // 隐私条款
            case R.id.yinsitiaokuan:
                intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            // 意见反馈
            case R.id.yijianfankui:
                intent = new Intent(Application.getInstance(), BooksMessageActivity.class);
                startActivity(intent);
                break;
            // 关于我们
            case R.id.guanyurizuan:
                intent = new Intent(Application.getInstance(), WebViewIndex.class);
                // The article URL is built from the base URL, a fixed article id and the current
                // language; isShowRightButton false is passed to WebViewIndex.
                intent.putExtra("url", Application.getInstance().getBaseUrl() + "webapp/article/?id=63&lang="+ Application.getInstance().getLanguage());
                intent.putExtra("isShowRightButton", false);
                startActivity(intent);
                break;
            // 功能介绍
            case R.id.gongnengjiesao:
                intent = new Intent(Application.getInstance(), WebViewIndex.class);
                // Uses the same pattern as the about link, with a different article id.
                intent.putExtra("url", Application.getInstance().getBaseUrl() + "webapp/article/?id=62&lang="+ Application.getInstance().getLanguage());
                intent.putExtra("isShowRightButton", false);
                startActivity(intent);
                break;
        }
    }
}
