/*
 * Shows a web page inside an activity. onCreate reads the target URL and several flags from the
 * launching intent, builds the toolbar, then sets up the WebView and loads the page. Every
 * navigation goes through loadPage: the first load, link clicks caught by the WebViewClient, and
 * the refresh menu action. loadPage attaches identifying headers only when the host matches the
 * configured web base URL. Callbacks share state through fields: currentUrl follows each started
 * page, titleText follows the page title, and errorShown makes the back actions close the activity
 * instead of walking history. onDestroy tears the WebView down.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;

import com.kongzue.dialog.v3.ShareDialog;

import app.common.Md5Util;
import app.common.constant.AppConfig;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//允许打开网页的类，带有动态浏览信息功能
public class WebViewIndex extends DefaultBaseActivity {
    /**
     * Replaced with a fresh hash on every loadPage call to the own host and sent as a header; it
     * stays empty until the first such load.
     */
    public String tempCode = ""; // 临时码
    public MyGoodsToolbar toolbar;
    public TextView loadingText;
    public RelativeLayout loadingLayout;

    /**
     * The download listener checks this before handing a URL to another app, and sets it back to
     * true after every download.
     */
    public boolean openExternal = true;     //用于判断是否开启外部浏览器
    /**
     * Never changed after onCreate, so the copy, open and share actions always use the launch URL,
     * not the page now shown.
     */
    public  String originalUrl = "";    //用于保存原网页链接
    public  String titleText = "";      //用于保存网页标题

    public boolean showRightButton = true ; //是否显示右侧按钮
    /**
     * Starts as the launch URL, which initToolbar inspects; afterwards onPageStarted updates it,
     * and the refresh action reloads it.
     */
    public String currentUrl = "";   //当前url

    public WebView webView;

    /**
     * Only incremented, once per link click intercepted by shouldOverrideUrlLoading.
     */
    public int loadCount = 0; //加载URL数量

    /**
     * Set only after a load error and never cleared here, so from then on the back actions finish
     * the activity.
     */
    public boolean errorShown = false ; //是否显示错误

    /**
     * Taken from the intent and used only to pick which local error page onReceivedError shows.
     */
    public boolean certError = false; //证书错误

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_index);
        //设置状态栏
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // The return is needed after finish() so the rest of setup does not run without a URL.
        if (intent.getExtras() == null || intent.getExtras().getString("url") == null) {
            finish();
            return;
        }
        currentUrl =  originalUrl = intent.getExtras().getString("url", "");
        isDirectlyClosedtton = intent.getExtras().getInt("isDirectlyClosedtton", 0);
        certError =  intent.getExtras().getBoolean("is_cert_error", false);
        //是否显示右侧按钮
        showRightButton = intent.getExtras().getBoolean("isShowRightButton", true);
        // An empty "url" extra passes the null check above and is rejected here.
        if (originalUrl.isEmpty()) {
            finish();
            return;
        }

        loadingText = findViewById(R.id.text_Loading);
        loadingLayout = findViewById(R.id.Layout_loading);
        //初始化Toolbar
        initToolbar();
        initWebView(originalUrl);

    }

    /**
     * When 0, the toolbar back arrow walks WebView history; any other value makes it close the
     * activity. It is set from the intent, or forced to 1 by initToolbar.
     */
    public int isDirectlyClosedtton = 0;
    public final void initWebView(String url) {
        webView = (WebView) findViewById(R.id.MywebView);
        String userAgent = webView.getSettings().getUserAgentString();
        // Keeps the default agent string and appends a fixed suffix, so pages see both.
        userAgent += "/ShopClientApp 1.0";
        //设置userAgent
        webView.getSettings().setUserAgentString(userAgent);
        //监听下载功能，当用户点击下载链接的时候，直接调用系统的浏览器来下载
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String requestUserAgent, String contentDisposition, String mimeType, long contentLength) {
                // Hands the download URL to another app through a browsable ACTION_VIEW intent.
                // Failures, such as no app matching the intent, are caught and only printed.
                try {
                    if (openExternal) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);/**设置intent的类别为可以被浏览*/
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openExternal = true;
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {

            //获取WebView 加载的进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the overlay shows the percentage, so 45 becomes "45%" while visible.
                // At 100 the overlay is hidden.
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    loadingText.setText(progress);
                    loadingLayout.setVisibility(View.VISIBLE);
                } else if (newProgress >= 100) {
                    String progress = newProgress + "%";
                    loadingText.setText(progress);
                    loadingLayout.setVisibility(View.GONE);
                }

            }

            //得到WebView的加载标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stored because the share dialog and the share chooser use it as their title.
                titleText = title;
                toolbar.setTitle(titleText);
                //设置本地的Title
                toolbar.setLeftTitle(titleText);
                toolbar.setVisibilityRigjtButton(true);
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //隐藏加载条。
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every started page becomes currentUrl, including the local error pages loaded
                // below.
                currentUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells WebView the app handled the URL, so it does not load it a
                // second time. Routing the URL through loadPage lets own-host links carry the
                // headers too.
                loadCount++;
                //载入URL
                loadPage(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewIndex.this, getString(R.string.web_errors), Toast.LENGTH_SHORT).show();
                //加载本地模板文件
                if(certError ) {
                    if (Application.getInstance().getLanguage().equals("en"))
                        webView.loadUrl("file:///android_asset/errorpage/cert_error_en.html");
                    else
                        webView.loadUrl("file:///android_asset/errorpage/cert_error.html");
                }else {
                    if (Application.getInstance().getLanguage().equals("en"))
                        webView.loadUrl("file:///android_asset/errorpage/error_en.html");
                    else
                        webView.loadUrl("file:///android_asset/errorpage/error.html");
                }
                // After this, the back arrow, the back key and onBackPressed finish the activity
                // instead of going back.
                errorShown = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


        //WebSettings的设置。
        WebSettings webSettings = webView.getSettings();
        //支持Js脚本
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // The first load goes through loadPage like every later navigation.
        loadPage(url);
    }

    /**
     * 初始化toolbar
     */
    public final void initToolbar() {

        toolbar = (MyGoodsToolbar) findViewById(R.id.toolbar_normal);

        if (showRightButton) {
            toolbar.setRightButtonIcon(R.drawable.menu_nav);
            toolbar.setVisibilityRigjtButton(true);
            toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again when the button is clicked, not only when the
                    // listener is installed.
                    if (showRightButton)
                        showShareDialog();
                }
            });
        } else {

            toolbar.setRightButtonIcon(0);
            toolbar.setVisibilityRigjtButton(false);
        }

        // This is a substring match: any URL containing the base URL followed by "webapp" hides
        // the right button, whatever showRightButton says. The reservation_audit path also makes
        // the back arrow close the activity.
        if (currentUrl.indexOf(AppConfig.getInstance().webBaseUrl + "webapp") != -1) {
            toolbar.setRightButtonIcon(0);
            toolbar.setVisibilityRigjtButton(false);

            if (currentUrl.indexOf(AppConfig.getInstance().webBaseUrl + "webapp/reservation_audit") != -1) {
                isDirectlyClosedtton = 1;
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回按钮事件
            @Override
            public void onClick(View v) {
                // The arrow goes back only when there is history, no error has been shown and
                // isDirectlyClosedtton is 0; otherwise it finishes.
                if (webView.canGoBack() && !errorShown && isDirectlyClosedtton == 0) {
                    webView.goBack(); //返回上一页面
                } else {
                    finish();
                }
            }
        });
    }


    //显示右键菜单
    public final void showShareDialog() {
        // The order of adds fixes the indexes checked below: 0 copies, 1 opens in another app, 2
        // shares, 3 refreshes.
        List<ShareDialog.Item> list = new ArrayList<>();
        list.add(new ShareDialog.Item(this, R.drawable.share_copy_ico, getString(R.string.app_copy_url)));
        list.add(new ShareDialog.Item(this, R.drawable.share_open_web_ico, getString(R.string.app_open_url)));
        list.add(new ShareDialog.Item(this, R.drawable.share_share_url_ico, getString(R.string.app_share)));
        list.add(new ShareDialog.Item(this, R.drawable.share_refresh_ico, getString(R.string.action_refresh)));
        ShareDialog.show(this, list, new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onClick(ShareDialog shareDialog, int index, ShareDialog.Item item) {
                try {
                    if (index == 0) {
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getSystemService(WebViewIndex.this.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("text", originalUrl);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(WebViewIndex.this, getString(R.string.copy_successful), Toast.LENGTH_SHORT).show();
                    }
                    if (index == 1) {
                        // Opens the launch URL, not currentUrl, in whatever app handles
                        // ACTION_VIEW.
                        Uri uri = Uri.parse(originalUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                    if (index == 2) {
                        Intent textIntent = new Intent(Intent.ACTION_SEND);
                        textIntent.setType("text/plain");
                        textIntent.putExtra(Intent.EXTRA_TEXT, originalUrl);
                        startActivity(Intent.createChooser(textIntent, titleText));
                    }
                    // Refresh goes through loadPage, so own-host pages get a new Temporary-Code.
                    if (index == 3)
                        loadPage(currentUrl);

                } catch (Exception e) {
                    // Covers startActivity failing when no app can handle the intent.
                    e.printStackTrace();
                }

                return false;
            }
        })
                .setTitle(titleText)
                .setCancelButtonText(getString(R.string.app_cancel));
    }


    /**
     * 加载URL
     *
     * @param url 要加载的地址
     */
    public final void loadPage(String url) {
        //如果是我们自己的地址,加入头
        if (isShopHost(url)) {
            // The headers are built fresh on each call from the values Application holds at that
            // moment. URLs on other hosts get no headers at all.
            Map<String, String> header = new HashMap<String, String>();
            header.put("RiDiamonds-Token",Application.getInstance().getTokenValue());
            header.put("RiDiamonds-Device-Type", "android");
            header.put("RiDiamonds-AppId", Application.getInstance().appId);
            header.put("RiDiamonds-AppAccount", Application.getInstance().appAccount);
            header.put("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
            header.put("RiDiamonds-Version", Application.getInstance().appVersion);
            header.put("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
            header.put("RiDiamonds-Country", Application.getInstance().country);
            header.put("RiDiamonds-Province", Application.getInstance().province);
            header.put("RiDiamonds-City", Application.getInstance().city);
            header.put("RiDiamonds-Lang", Application.getInstance().getLanguage());
            //生成一个临时随机码
            //生成一个1-100000之间的随机数
            int rand = (int) (Math.random() * 100000 + 1);
            // The value hashed is the base URL string followed by the decimal number, for example
            // the base URL plus "50001".
            tempCode = Md5Util.md5(AppConfig.getInstance().webBaseUrl + String.valueOf(rand));
            header.put("Temporary-Code", tempCode);
            header.put("lang", Application.getInstance().getLanguage());
            webView.loadUrl(url, header);
        } else
            webView.loadUrl(url);
    }

    private static boolean isShopHost(String url) {
        // URLs without a host, such as file or relative URLs, are never treated as the own host.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The hosts must match exactly, so subdomains of the base host do not count, and ports are
        // ignored.
        return host.equals(Uri.parse(AppConfig.getInstance().webBaseUrl).getHost());
    }


    // 导航栏返回按键
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item always closes the activity, without walking history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 监听系统返回键
     *
     * @param keyCode 按键码
     * @param event 按键事件
     * @return 是否已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key, or back with no history or after an error, is left to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !errorShown) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 返回键 backpress
     */
    @Override
    public void onBackPressed() {
        // Uses the same rule as the back key; isDirectlyClosedtton is not checked here.
        if (webView.canGoBack() && !errorShown) {
            webView.goBack(); //返回上一页面
        } else {
            finish();
        }
    }


    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is emptied and its history cleared, then it is removed from its parent
            // before destroy. The field is nulled so nothing uses the destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
