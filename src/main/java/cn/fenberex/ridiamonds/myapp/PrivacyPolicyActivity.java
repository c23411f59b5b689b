/*
 * Shows the privacy policy page in a WebView, using the language current when the activity is
 * created. All loads, including in-page link taps, pass through loadPage. loadPage attaches
 * identification headers and a new Temporary-Code only when the target host matches the base URL's
 * host. A load error swaps in a bundled error page and sets hasError, which stops Back from
 * walking WebView history. Downloads go to an outside app, and onDestroy blanks, detaches and
 * destroys the WebView.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.IndexBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;

import app.common.Md5Util;
import app.common.constant.AppConfig;
import app.util.StatusBarHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// 隐私政策
public class PrivacyPolicyActivity extends IndexBaseActivity {

    public MyGrayToolbar toolbar;
    public WebView webView;

    /**
     * Set by onReceivedError; while true, onKeyDown passes Back to the default handling.
     */
    public boolean hasError = false;//错误
    /**
     * Address of the page whose load most recently started.
     */
    public String currentUrl;//当前地址
    /**
     * When true, onReceivedError picks the certificate error page over the generic one.
     */
    public boolean certError = false;//证书错误
    /**
     * When true, download links are opened by an outside app. The listener restores it to true
     * after each download, so clearing it affects only the next download.
     */
    public boolean externalOpenEnabled = true;//外部打开


    /**
     * Computed at field initialization, before onCreate, from the base URL and the language field
     * at that moment; it does not follow later language changes.
     */
    public String url= AppConfig.getInstance().webBaseUrl + "portal/article/privacy.html?type=android&lang=" + Application.getInstance().language;
    /**
     * MD5 of the base URL plus a random number. It is replaced on every same-host loadPage call
     * and sent as the Temporary-Code header.
     */
    public String temporaryCode = "";//临时认证码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        StatusBarHelper.setLightStatusBar(this);
        // The WebView is configured and its first load requested before the toolbar field below is
        // assigned.
        initWebView(url);
        // onReceivedTitle reads this field once a page title arrives.
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        // Passes 0 as the toolbar's right button icon.
        toolbar.setRightButtonIcon(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onDestroy() {
        if (webView!=null) {
            // An empty page is loaded first to stop the current content before the history is
            // cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is detached before destroy; the field is then nulled so the null check
            // above prevents a second teardown.
            webView.destroy();
            webView=null;
        }
        super.onDestroy();
    }

    public final void initWebView(String url) {
        webView = (WebView) findViewById(R.id.MywebView);
        String userAgent = webView.getSettings().getUserAgentString();
        // Adds a client marker to the default user agent, sent with every request from this
        // WebView.
        String newUserAgent = userAgent + "/PortalClientApp 1.0";
        webView.getSettings().setUserAgentString(newUserAgent);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String requestUserAgent, String contentDisposition, String mimeType, long contentLength) {
                try{
                    // ACTION_VIEW with the BROWSABLE category passes the download URL to another
                    // app. When none can handle it, startActivity throws and the catch only prints
                    // the trace.
                    if(externalOpenEnabled==true){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Restored after every download attempt, whether or not an app was started.
                externalOpenEnabled = true;

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //网页加载完后填充网页title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar's right button becomes visible once a page title is received.
                toolbar.setVisibilityRigjtButton(true);
            }

            //加载过程
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });


        // 设置webviewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//网页加载中
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) { //网页完成加载
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {//网页加载错误

                // Shows a short notice, then loads a bundled asset page: the certificate or
                // generic variant, English when the language is "en" and the default variant
                // otherwise.
                Toast.makeText(PrivacyPolicyActivity.this, getString(R.string.web_errors), Toast.LENGTH_SHORT).show();
                if(certError){
                    if(Application.getInstance().getLanguage().equals("en")){
                        webView.loadUrl("file:///android_asset/errorpage/cert_error_en.html");
                    }else{
                        webView.loadUrl("file:///android_asset/errorpage/cert_error.html");
                    }
                }else{
                    if(Application.getInstance().getLanguage().equals("en")){
                        webView.loadUrl("file:///android_asset/errorpage/error_en.html");
                    }else{
                        webView.loadUrl("file:///android_asset/errorpage/error.html");
                    }
                }
                // Back no longer returns to the failed page once this is set.
                hasError = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//网页链接跳转
                // Routing every link through loadPage and returning true keeps the WebView from
                // loading it itself, so same-host links get the headers too.
                loadPage(url);
                return true;
            }
        });

        // 设置WebView属性
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the pages; pinch zoom works while the on-screen zoom buttons
        // stay hidden.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);//设置是否支持缩放
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 启用内置缩放装置
        settings.setDisplayZoomControls(false);// 去除缩放按钮
        loadPage(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//按了返回键
        // Back goes back in WebView history only while history exists and no error has occurred;
        // otherwise default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && hasError==false) { //表示按返回键 时的操作
            webView.goBack(); //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Matches the URL's lowercased host against the host of webBaseUrl. URLs without a host, like
     * the bundled file pages, return false and load plainly; a subdomain does not match.
     */
    private static boolean isSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(Uri.parse(AppConfig.getInstance().webBaseUrl).getHost());
    }

    public final void loadPage(String url) {
        // Headers hold the token, app identifiers, version, device id, location and language, read
        // from the Application singleton on each call.
        if(isSiteUrl(url)){//本站地址附带认证请求头
            Map<String, String> extraHeaders = new HashMap<String, String>();
            //http封包
            extraHeaders.put("RiDiamonds-Token",Application.getInstance().getTokenValue());//用户认证TokenValue
            extraHeaders.put("RiDiamonds-Device-Type","android");//终端类型
            extraHeaders.put("RiDiamonds-AppId",Application.getInstance().appId);//APPID
            extraHeaders.put("RiDiamonds-AppAccount",Application.getInstance().appAccount);//App用户编号
            extraHeaders.put("RiDiamonds-AppKeyAccess",Application.getInstance().appKeyAccess);//App接口认证
            extraHeaders.put("RiDiamonds-Version",Application.getInstance().appVersion);//系统版本号
            extraHeaders.put("RiDiamonds-Device-UniqueID",Application.getInstance().uniqueId);//设备唯一编号
            extraHeaders.put("RiDiamonds-Country",Application.getInstance().country);//国家
            extraHeaders.put("RiDiamonds-Province",Application.getInstance().province);//省
            extraHeaders.put("RiDiamonds-City",Application.getInstance().city);//市
            extraHeaders.put("RiDiamonds-Lang",Application.getInstance().getLanguage());//客户端选择的语言
            //临时认证码
            int temporary_code = (int) (Math.random() * 100000 + 1);
            temporaryCode = Md5Util.md5(AppConfig.getInstance().webBaseUrl+String.valueOf(temporary_code));
            extraHeaders.put("Temporary-Code",temporaryCode);//临时认证码
            //end
            extraHeaders.put("lang",Application.getInstance().getLanguage());//语言
            // These headers apply to this request only; each later navigation returns here through
            // shouldOverrideUrlLoading.
            webView.loadUrl(url, extraHeaders);
        }else{
            // Other hosts and host-less URLs load without any extra headers.
            webView.loadUrl(url);
        }
    }
}
