package app.common.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.fenberex.ridiamonds.Application;

/**
 * App-wide constants, and the server addresses and keys (getInstance()).
 *
 * The addresses are settings, by default the backend server on this machine: the
 * system property ridiamonds.server (the HTTP server, e.g. "http://127.0.0.1:8790/"), else the
 * preference AppConfigxml/server_url, else http://127.0.0.1:8790/; the WebSocket server the same
 * way from ridiamonds.ws, AppConfigxml/ws_url or ws://127.0.0.1:8791. The primary, base, web and
 * pro URLs and the message host all are that one server; a site chosen in the site picker
 * (Application.setAppUrl) replaces the primary URL.
 */
public class AppConfig {
    /** Buy types of goods and categories (goods_type): fixed price per piece, by weight, in bulk. */
    public static final int TYPE_FIXED_PRICE = 1;
    public static final int TYPE_WEIGHABLE = 2;
    public static final int TYPE_BULK = 3;
    public static final int basePriceGoodsType = TYPE_FIXED_PRICE;
    /** Goods status of the "early sale" (zaokuan) list. */
    public static final int zaokuanGoodsStatus = 3;
    /** Top category ids: colorless diamonds (tab 2) and coloured diamonds (tab 1). */
    public static final int COLORLESS_TOP_CATE_ID = 1;
    public static final int COLORED_TOP_CATE_ID = 6;
    /** Second-level category whose attributes are linked to the third level. */
    public static final int CATEGORY_LINKED_ATTRS = 3;
    /** is_permissions: 1 = full permission, 0 = none. */
    public static final int FULL_PERMISSION_FLAG = 1;
    public static final int PERMISSION_FLAG_FULL = FULL_PERMISSION_FLAG;
    public static final int NO_PERMISSION_FLAG = 0;
    /** role_id values: agent, and labour (outsourced work) user. */
    public static final int AGENT_ROLE_ID = 2;
    public static final int LABOR_ROLE = 3;
    /** Province id (shengfen_id) of the home market, where agents may sell and the cart shows no price. */
    public static final int HOME_PROVINCE_ID = 1;
    /** Seconds a downloaded category or attribute list stays in the cache. */
    public static final int CACHE_EXPIRY_SECONDS = 7 * 24 * 3600;
    public static final int CACHE_SAVE_TIME = CACHE_EXPIRY_SECONDS;
    /** Goods audit status "being prepared". */
    public static final int AUDIT_STATUS_PREPARING = 3;
    public static int appMode = 0;

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8790/";
    private static final String DEFAULT_WS = "ws://127.0.0.1:8791";
    private static AppConfig instance;

    /** The configured server, ending with "/". */
    public String server;
    public String baseUrl;
    public String webBaseUrl;
    public String WebBaseUrl;
    public String proBaseUrl;
    /** Host of the chat history (user/appmessage/...), ending with "api/". */
    public String messageUrl;
    /** The IM WebSocket server. */
    public String wsUrl;
    /** Key sent as openkey on the socket, and the push open id. */
    public String appKeyPrimary = setting("ridiamonds.appkey", "app_key_primary", "");
    public String appKeySecondary = setting("ridiamonds.openid", "app_key_secondary", "");
    /** app_id and secret_key of check_versions. */
    public String signingSecret = setting("ridiamonds.app_id", "app_id", "");
    public String passwordHash = setting("ridiamonds.secret_key", "secret_key", "");

    public AppConfig() {
        server = setting("ridiamonds.server", "server_url", DEFAULT_SERVER);
        if (!server.endsWith("/")) server += "/";
        baseUrl = webBaseUrl = WebBaseUrl = proBaseUrl = server;
        messageUrl = server + "api/";
        wsUrl = setting("ridiamonds.ws", "ws_url", DEFAULT_WS);
    }

    /** A new instance when the configured server has changed (such as a test server on another port). */
    public static synchronized AppConfig getInstance() {
        if (instance == null || !instance.server.startsWith(setting("ridiamonds.server", "server_url", DEFAULT_SERVER))
                || !instance.wsUrl.equals(setting("ridiamonds.ws", "ws_url", DEFAULT_WS))) {
            instance = new AppConfig();
        }
        return instance;
    }

    private static String setting(String property, String pref, String def) {
        String value = System.getProperty(property);
        if (value != null && !value.isEmpty()) return value;
        Context context = Application.getInstance();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("AppConfigxml", Context.MODE_PRIVATE);
            value = prefs.getString(pref, "");
            if (!value.isEmpty()) return value;
        }
        return def;
    }

    /** The API server: the chosen site's URL, else the configured server. */
    public String getPrimaryUrl() {
        Application app = Application.getInstance();
        if (app != null && app.appUrl != null && !app.appUrl.isEmpty()) {
            return app.appUrl.endsWith("/") ? app.appUrl : app.appUrl + "/";
        }
        return server;
    }

    /** Key of the local database. */
    public String getAdminPassword() {
        return setting("ridiamonds.db_key", "db_key", "ridiamonds");
    }

    /** Whether goods lie in the home market's province. */
    public static boolean isSpecialVersion(int provinceId) {
        return provinceId == HOME_PROVINCE_ID;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String[] getBankNames(String language) {
        if ("en".equals(language)) {
            return new String[]{"Industrial and Commercial Bank of China", "China Construction Bank", "Bank of China",
                    "Agricultural Bank of China", "Bank of Communications", "China Merchants Bank"};
        }
        return new String[]{"中国工商银行", "中国建设银行", "中国银行", "中国农业银行", "交通银行", "招商银行"};
    }
}
