package cn.fenberex.ridiamonds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import app.api.ApiPath;
import app.api.ApiRequester;
import app.api.NetworkManager;
import app.cache.DbManager;
import app.cache.MessageListRepository;
import app.cache.UserMessageRepository;
import app.common.Md5Util;
import app.common.constant.AppConfig;
import app.common.model.ArticleInfo;
import app.common.model.FilterParams;
import app.common.model.ProductDetail;
import app.entity.Picture;
import app.entity.Record;
import app.util.StringHelper;

import cn.fenberex.ridiamonds.im.JWebSocketClientService;
import cn.fenberex.ridiamonds.model.CateModel;
import cn.fenberex.ridiamonds.model.SearchParameterModel;
import cn.fenberex.ridiamonds.model.SelectModel;
import cn.fenberex.ridiamonds.service.UpdateAppService;
import cn.fenberex.ridiamonds.utils.StringPassword;

import json.JsonArray;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.ActivityStack;

/**
 * The app's process-wide state: the signed-in user's session, kept in the UserInfoxml preferences;
 * language, currency and site (settingsxml, AppConfigxml); the goods filters and the category and
 * goods caches that the goods tabs share; the conversation list and the IM socket
 * (JWebSocketClientService), whose frames it turns into the local broadcasts the screens listen to.
 */
public class Application extends android.app.Application {
    private static Application instance;

    /** Debug switches: logging, stack traces and the test servers. All off in a normal build. */
    public static boolean debugLog = false;
    public static boolean isDebug = false;
    public static boolean debugMode = false;
    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean debugEnabled = false;
    public static boolean showLog = false;
    public static boolean showStackTrace = false;
    public static boolean DEBUG_TRACE = false;
    public static boolean printLog = false;
    public static String logTag = "RiDiamonds";

    /** Session fields that the screens read and write directly. */
    public static String userPortrait = "";
    public static String isSuppliersPermission = "";
    public static String adminId = "";
    public static String userToken = "";
    public static String loginName = "";
    public static String loginPhone = "";
    public static String roleId = "0";
    public static String userActionList = "";
    public static String openId = "";
    public static int isGoodsAudit = 0;
    public static int isComUpdateImg = 0;
    public static int isComUpdateVideo = 0;
    /** Cart count of the signed-in user (index/index, cart_goods/get_cart_number). */
    public static int cartCount = 0;
    public static int priceMode = 1;

    /** The chosen currency (settingsxml rate_id, country, rate_name, rate_data). */
    public static int rateId = 0;
    public static String currency = "";
    public static String rateName = "";
    public static String rateData = "1";
    public static int rateType = 0;

    private int userId = 0;
    private String userIdMd = "";
    private int companyId = 0;
    private String companyName = "";
    private int rankId = 0;
    private int permissionFlag = 0;
    private String nickName = "";
    private String userSurnames = "";
    private String loginAccount = "";
    private String loginKey = "";
    private String comActionList = "";
    public String sessionId = "";
    public String loginTime = "";
    public String tipFlag = "";
    public String salesmanImg = "";
    public String userEmail = "";
    public boolean adviserChanged = false;

    /** Request headers: the app, its version and this device. */
    public String appId = "";
    public String appAccount = "";
    public String appKeyAccess = "";
    public String appVersion = "";
    public String version = "";
    public String versionName = "";
    public int versionCode = 0;
    public int versions = 0;
    public String uniqueId = "";
    public String mobileBrand = "";
    public String brand = "";
    public String mobileModel = "";
    public String packageName = "";
    public String msgToKey = "";
    public Object pushId = "";

    /** Where the device is; sent with requests and the app settings. */
    public String country = "";
    public String province = "";
    public String city = "";
    public String region = "";
    public String detailAddress = "";
    public String extraData = "";
    public double latitude = 0;
    public double longitude = 0;

    public String language = "";
    public String languageCode = "";
    public String languageCache = "";
    /** AppConfigxml: IsOneTimeSelectLang (0 never chosen, 1 language chosen, 2 currency chosen too), IsOneTimeUse, IsAppServiceTimeUse. */
    public int oneTimeSelectLang = 0;
    public int oneTimeUse = 0;
    public int serviceTimeUse = 0;
    private boolean goodsRecommendOpen = true;

    /** The chosen site (settingsxml app_url, app_web_countries, app_web_id). */
    public String appUrl = "";
    private String webCountries = "";
    private int webId = 0;
    private ArrayList<SelectModel> siteList = new ArrayList<>();

    /** Filters of the coloured-diamond tab, the colorless tab and the goods searches. */
    public FilterParams colorFilterParams = new FilterParams();
    public FilterParams filterParams = new FilterParams();
    public SearchParameterModel goodsFilter = new SearchParameterModel();
    public SearchParameterModel goodsSearch = goodsFilter;
    public SearchParameterModel goodsSearchInfo = goodsFilter;
    public String searchKeyword = "";

    /** Categories and goods of the two goods tabs (coloured: colorCateList/colorGoodsList, colorless: cateList/goodsList). */
    public ArrayList<ArticleInfo> colorCateList = new ArrayList<>();
    public ArrayList<ArticleInfo> cateList = new ArrayList<>();
    public ArrayList<ProductDetail> colorGoodsList = new ArrayList<>();
    public ArrayList<ProductDetail> goodsList = new ArrayList<>();
    public ArrayList<ProductDetail> goodsPlaceholderList = new ArrayList<>();
    /** Category lists by top category id, and attribute lists by attr_type_id (loadAttributeList). */
    public HashMap<String, JSONArray> categoryMap = new HashMap<>();
    public HashMap<String, JSONArray> cateCache = categoryMap;
    public HashMap<String, JSONArray> attributesByType = new HashMap<>();
    public HashMap<String, JsonArray> cateJsonMap = new HashMap<>();
    public ArrayList<CateModel> cateModelList = new ArrayList<>();
    public ArrayList<Object> filterCache = new ArrayList<>();
    public int currentGoodsId = 0;
    public int scrollPosition = 0;

    /** Navigation marks: the page shown last, so a screen knows where it was opened from. */
    public String currentPage = "";
    public int backActivityIndex = 0;
    public int sequence = 0;
    public int tabIndex = 0;
    public ArrayList<String> activityNameList = new ArrayList<>();

    /** Conversations by buildCacheKey(type, peer id); the socket service and its pending frames. */
    public LinkedHashMap<String, Picture> messageCache = new LinkedHashMap<>();
    public JWebSocketClientService socketService;
    public boolean socketReady = false;
    public boolean syncPending = false;
    public int unreadCount = 0;
    /** The open chat, whose messages raise no notification. */
    public String chatTargetTag = "";
    public String chatTargetType = "";
    public int chatTargetId = 0;
    private final List<String> pendingFrames = new ArrayList<>();
    private ServiceConnection socketConnection;

    /** Update download (IndexActivity's version check). */
    public String apkUrl = "";
    public long updateTimestamp = 0;
    public String flashFile = "";

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NoHttp.initialize(this);
        packageName = getPackageName();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            appVersion = version = versionName = info.versionName == null ? "" : info.versionName;
            versionCode = versions = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mobileBrand = brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        mobileModel = Build.MODEL == null ? "" : Build.MODEL;
        appId = packageName;
        loadSettings();
        loadUserInfo();
        initAppKeyAccess();
        try {
            DbManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new SocketFrameReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new SocketFrameReceiver(), filter);
        }
        startSocketIfLoggedIn();
        loadSiteList();
    }

    private void loadSettings() {
        SharedPreferences config = getSharedPreferences("AppConfigxml", MODE_PRIVATE);
        uniqueId = config.getString("unique_id", "");
        if (uniqueId.isEmpty()) {
            uniqueId = UUID.randomUUID().toString().replace("-", "");
            config.edit().putString("unique_id", uniqueId).apply();
        }
        oneTimeSelectLang = config.getInt("IsOneTimeSelectLang", 0);
        oneTimeUse = toInt(config.getString("IsOneTimeUse", "0"));
        serviceTimeUse = toInt(config.getString("IsAppServiceTimeUse", "0"));
        goodsRecommendOpen = !"0".equals(config.getString("is_open_goods_recommended", "1"));
        SharedPreferences settings = getSharedPreferences("settingsxml", MODE_PRIVATE);
        setLanguage(settings.getString("app_language", "default"));
        rateId = settings.getInt("rate_id", 0);
        currency = settings.getString("country", "");
        rateName = settings.getString("rate_name", "");
        rateData = settings.getString("rate_data", "1");
        appUrl = decrypt(settings.getString("app_url", ""));
        webCountries = decrypt(settings.getString("app_web_countries", ""));
        webId = toInt(decrypt(settings.getString("app_web_id", "")));
        sessionId = getSharedPreferences("cookiexml", MODE_PRIVATE).getString("session_id", "");
    }

    /** The session that LoginActivity saved; most values are stored through StringHelper.encode. */
    private void loadUserInfo() {
        SharedPreferences user = getSharedPreferences("UserInfoxml", MODE_PRIVATE);
        userIdMd = decode(user.getString("user_id", ""));
        userId = toInt(decode(user.getString("userId", "")));
        roleId = String.valueOf(toInt(decode(user.getString("role_id", ""))));
        companyId = toInt(decode(user.getString("company_id", "")));
        permissionFlag = toInt(decode(user.getString("is_permissions", "")));
        rankId = toInt(decode(user.getString("user_rank_id", "")));
        isGoodsAudit = toInt(decode(user.getString("is_goods_audit", "")));
        userToken = decode(user.getString("app_to_key", ""));
        userActionList = user.getString("user_action_list", "");
        comActionList = user.getString("com_action_list", "");
        loginAccount = user.getString("app_account", "");
        loginKey = user.getString("app_key", "");
        userPortrait = user.getString("user_portrait", "");
        adminId = user.getString("admin_id", "");
        loginName = user.getString("user_name", "");
        loginPhone = user.getString("user_phone", "");
        nickName = user.getString("nick_name", "");
        userSurnames = user.getString("user_surnames", "");
        companyName = user.getString("company_name", "");
        loginTime = user.getString("login_time", "");
        tipFlag = user.getString("is_tishi_ksgjc", "");
        isSuppliersPermission = user.getString("is_suppliers_permission", "");
        isComUpdateImg = toInt(user.getString("is_com_update_img", "0"));
        isComUpdateVideo = toInt(user.getString("is_com_update_video", "0"));
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Reverses StringHelper.encode; a value that was stored plain is returned as it is. */
    private static String decode(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            String plain = StringHelper.decode(value);
            return plain == null ? value : plain;
        } catch (Exception e) {
            return value;
        }
    }

    private static String decrypt(String value) {
        if (value == null || value.isEmpty()) return "";
        try {
            return StringPassword.decryptPassword(value);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- user session ----

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The 32-character user id of the session; empty when nobody is signed in. */
    public String getUserIdMd() {
        return userIdMd;
    }

    public void setUserIdMd(String userIdMd) {
        this.userIdMd = userIdMd == null ? "" : userIdMd;
    }

    public void setUserIdString(String userIdMd) {
        setUserIdMd(userIdMd);
    }

    /** 1 = the platform company, above 1 another company, 0 none. */
    public int getCompanyId() {
        return companyId;
    }

    public int getComId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void resetCompanyId() {
        companyId = 0;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName == null ? "" : companyName;
    }

    public void clearCompanyName() {
        companyName = "";
    }

    public int getRoleId() {
        return toInt(roleId);
    }

    public int getRoleType() {
        return getRoleId();
    }

    public int getUserType() {
        return getRoleId();
    }

    public void setRoleId(int roleId) {
        Application.roleId = String.valueOf(roleId);
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public void setUserRank(int rankId) {
        setRankId(rankId);
    }

    public void setUserRankId(int rankId) {
        setRankId(rankId);
    }

    /** is_permissions: above 0 the user may place orders for others. */
    public int getPermissionFlag() {
        return permissionFlag;
    }

    public int getPermissions() {
        return permissionFlag;
    }

    public int getCustomType() {
        return permissionFlag;
    }

    public void setPermissionFlag(int permissionFlag) {
        this.permissionFlag = permissionFlag;
    }

    public void setPermissions(int permissionFlag) {
        setPermissionFlag(permissionFlag);
    }

    public void setSuppliersPermission(int value) {
        isSuppliersPermission = value == 0 ? "" : String.valueOf(value);
    }

    public String getUserName() {
        return loginName;
    }

    public void setUserName(String name) {
        loginName = name == null ? "" : name;
    }

    public String getUserPhone() {
        return loginPhone;
    }

    public String getMobile() {
        return loginPhone;
    }

    public void setUserPhone(String phone) {
        loginPhone = phone == null ? "" : phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public void setOpenId(String nickName) {
        setNickname(nickName);
    }

    public String getUserSurnames() {
        return userSurnames;
    }

    public void setUserSurnames(String userSurnames) {
        this.userSurnames = userSurnames == null ? "" : userSurnames;
    }

    public void setUserPortrait(String portrait) {
        userPortrait = portrait == null ? "" : portrait;
    }

    /** The API token (app_to_key). */
    public String getTokenValue() {
        return userToken;
    }

    public String getToken() {
        return userToken;
    }

    public String getAppToKey() {
        return userToken;
    }

    public String getAppSecret() {
        return userToken;
    }

    public void setToken(String token) {
        userToken = token == null ? "" : token;
    }

    public void setAppToKey(String token) {
        setToken(token);
    }

    /** The saved account and key that fetch a new token (TokenFetchTask), stored encoded. */
    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String account) {
        loginAccount = account == null ? "" : account;
    }

    public void setAppAccount(String account) {
        setLoginAccount(account);
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String key) {
        loginKey = key == null ? "" : key;
    }

    public void setAppKey(String key) {
        setLoginKey(StringHelper.encode(key));
    }

    /** The user's and the company's actions (user_action_list, com_action_list), held encoded. */
    public String getUserActionList() {
        return userActionList;
    }

    public void setUserActionList(String list) {
        userActionList = list == null ? "" : list;
    }

    public String getComActionList() {
        return comActionList;
    }

    public void setComActionList(String list) {
        comActionList = list == null ? "" : list;
    }

    public boolean hasUserAction(String action) {
        return containsAction(userActionList, action);
    }

    public boolean hasPermission(String action) {
        return hasUserAction(action);
    }

    public boolean hasComAction(String action) {
        return containsAction(comActionList, action);
    }

    private static boolean containsAction(String encoded, String action) {
        for (String item : decode(encoded).split("[,\\s\\[\\]\"]+")) {
            if (item.equals(action)) return true;
        }
        return false;
    }

    public void saveUserInfo(String key, String value) {
        getSharedPreferences("UserInfoxml", MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The request header RiDiamonds-AppKeyAccess, built from the app, the account and this device. */
    public void initAppKeyAccess() {
        appAccount = userIdMd;
        try {
            String key = Md5Util.md5("android_" + appId + "_" + appAccount + "_" + appVersion + "_" + uniqueId + "_" + userId);
            appKeyAccess = Base64.getEncoder().encodeToString(key.getBytes("utf-8"));
        } catch (Exception e) {
            appKeyAccess = "";
        }
    }

    public void applyLoginInfo() {
        initAppKeyAccess();
    }

    public void afterLogin() {
        loadMessageList();
    }

    public void loadUserData() {
        loadAttributeList();
    }

    /** Ends the session: the user's fields here and in UserInfoxml, the conversations and the socket. */
    public void logout() {
        userId = 0;
        userIdMd = "";
        companyId = 0;
        companyName = "";
        rankId = 0;
        permissionFlag = 0;
        roleId = "0";
        userToken = "";
        userActionList = "";
        comActionList = "";
        adminId = "";
        isSuppliersPermission = "";
        isGoodsAudit = 0;
        loginTime = "";
        loginPhone = "";
        cartCount = 0;
        unreadCount = 0;
        messageCache.clear();
        pendingFrames.clear();
        SharedPreferences.Editor editor = getSharedPreferences("UserInfoxml", MODE_PRIVATE).edit();
        for (String key : new String[]{"user_id", "userId", "role_id", "company_id", "is_permissions", "user_rank_id",
                "is_goods_audit", "app_to_key", "user_action_list", "com_action_list", "admin_id", "login_time",
                "is_suppliers_permission", "company_name", "user_phone"}) {
            editor.remove(key);
        }
        editor.apply();
        stopSocket();
    }

    public void clearLogin() {
        logout();
    }

    public void clearUserData() {
        logout();
    }

    public void clearUserInfo() {
        logout();
    }

    public void clearUserCache() {
        logout();
    }

    public void resetUserState() {
        logout();
    }

    public void resetSessionState() {
        logout();
    }

    public void handleSessionExpired() {
        logout();
    }

    // ---- language, currency, site ----

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language == null || language.isEmpty() ? "default" : language;
        this.languageCode = this.language;
    }

    public boolean containsChinese(String text) {
        return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public void setAppUrl(String url) {
        appUrl = url == null ? "" : url;
    }

    public String getWebCountries() {
        return webCountries;
    }

    public String getWebSiteName() {
        return webCountries;
    }

    public void setWebCountries(String name) {
        webCountries = name == null ? "" : name;
    }

    public int getWebId() {
        return webId;
    }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    /** The shared category list (of the colorless tab). */
    public ArrayList<ArticleInfo> getCateList() {
        return cateList;
    }

    public ArrayList<ArticleInfo> getCategoryList() {
        return cateList;
    }

    public ArrayList<ArticleInfo> getGoodsCateList() {
        return cateList;
    }

    /** The sites the user may choose on the first run; one server is one site. */
    public ArrayList<SelectModel> getSiteList() {
        return siteList;
    }

    /** Fills the site list from index/get_site (data.data_list), as the app starts; one name serves every language. */
    public void loadSiteList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UniqueID", uniqueId);
        sendRequest(0, "index/get_site.html?app_version=" + appVersion, params, "", new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject reply = new JSONObject(response.get());
                    if (reply.getInt("code") != 200) return;
                    JSONArray rows = reply.getJSONObject("data").getJSONArray("data_list");
                    siteList.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        SelectModel model = new SelectModel();
                        model.setItemType(5);
                        model.setTitle(rows.getJSONObject(i).getString("slave_name"));
                        model.setEnTitle(model.getTitle());
                        model.setFtTitle(model.getTitle());
                        model.setValue(rows.getJSONObject(i).getString("slave_url"));
                        model.setId(rows.getJSONObject(i).getInt("slave_id"));
                        siteList.add(model);
                    }
                } catch (Exception e) {
                    if (debugLog) e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /** After a site change: nothing of the old site's session or catalogue stays. */
    public void resetSiteData() {
        clearCatalogueCache();
        logout();
    }

    /** After a language or currency change: the catalogue caches and searches, which depend on them. */
    public void clearCatalogueCache() {
        searchKeyword = "";
        colorCateList.clear();
        cateList.clear();
        colorGoodsList.clear();
        goodsList.clear();
        goodsPlaceholderList.clear();
        categoryMap.clear();
        attributesByType.clear();
        cateJsonMap.clear();
        cateModelList.clear();
        goodsFilter.clear();
    }

    public String getApiHost() {
        return AppConfig.getInstance().getPrimaryUrl();
    }

    public String getBaseUrl() {
        return AppConfig.getInstance().getPrimaryUrl();
    }

    public String getApiBaseUrl() {
        return AppConfig.getInstance().getPrimaryUrl();
    }

    public String getImageKey() {
        return appId;
    }

    /** Suffix of the cache keys whose content depends on the language and the app version. */
    public String getKeySuffix() {
        return language + "_" + appVersion;
    }

    public String getCacheKeySuffix() {
        return getKeySuffix();
    }

    // ---- settings ----

    public boolean isGoodsRecommendOpen() {
        return goodsRecommendOpen;
    }

    public boolean isShowAssociatedGoods() {
        return goodsRecommendOpen;
    }

    public void setGoodsRecommendOpen(boolean open) {
        goodsRecommendOpen = open;
    }

    /** Stores an AppConfigxml value as the given type ("String" or "int"). */
    public void saveConfig(String key, String value, String type) {
        SharedPreferences.Editor editor = getSharedPreferences("AppConfigxml", MODE_PRIVATE).edit();
        if ("int".equals(type)) {
            editor.putInt(key, toInt(value));
        } else {
            editor.putString(key, value);
        }
        editor.apply();
        if ("IsOneTimeUse".equals(key)) oneTimeUse = toInt(value);
        if ("IsAppServiceTimeUse".equals(key)) serviceTimeUse = toInt(value);
        if ("is_open_goods_recommended".equals(key)) goodsRecommendOpen = !"0".equals(value);
    }

    public void saveConfigAsync(Context context, final String key, final String value) {
        new Thread() {
            @Override
            public void run() {
                saveConfig(key, value, "String");
            }
        }.start();
    }

    // ---- activities ----

    public void closeAllActivities() {
        if (ActivityStack.activities == null) return;
        for (Activity activity : new ArrayList<>(ActivityStack.activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        ActivityStack.activities.clear();
    }

    public void finishAllActivities() {
        closeAllActivities();
    }

    public void downloadUpdateApk() {
        if (!apkUrl.isEmpty()) {
            UpdateAppService.DownloadBuilder.create(apkUrl).setFileSize(updateTimestamp).start(this);
        }
    }

    public void savePushId(Object pushId) {
        this.pushId = pushId;
        msgToKey = String.valueOf(pushId);
        getSharedPreferences("AppConfigxml", MODE_PRIVATE).edit().putString("push_id", msgToKey).apply();
    }

    /** A push message carries the same frame as the socket. */
    public void handlePushMessage(String content) {
        handleFrame(content);
    }

    // ---- requests ----

    /** POST to the API with the app's headers, as the base activities send it. */
    public void sendRequest(int what, String url, Map<String, ?> params, String cacheKey, OnResponseListener<String> callback) {
        try {
            String requestUrl = url;
            if (url.indexOf("https:") == -1 && url.indexOf("http:") == -1) {
                requestUrl = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url;
            }
            Request<String> request = new StringRequest(requestUrl, RequestMethod.POST);
            if (cacheKey == null || cacheKey.isEmpty()) {
                request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            } else {
                request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
                request.setCacheKey(Md5Util.md5(cacheKey + "&" + language));
            }
            request.addHeader("RiDiamonds-Token", getTokenValue());
            request.addHeader("RiDiamonds-Device-Type", "android");
            request.addHeader("RiDiamonds-AppId", appId);
            request.addHeader("RiDiamonds-AppAccount", appAccount);
            request.addHeader("RiDiamonds-AppKeyAccess", appKeyAccess);
            request.addHeader("RiDiamonds-Version", appVersion);
            request.addHeader("RiDiamonds-Device-UniqueID", uniqueId);
            request.addHeader("RiDiamonds-Country", country);
            request.addHeader("RiDiamonds-Province", province);
            request.addHeader("RiDiamonds-City", city);
            request.addHeader("RiDiamonds-Lang", language);
            request.addHeader("RiDiamonds-Currency", currency);
            request.addHeader("RiDiamonds-Rate-Id", String.valueOf(rateId));
            request.addHeader("Cookie", "ecsid=" + sessionId);
            request.add("lang", language);
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                request.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            NetworkManager.getInstance().send(what, request, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the category lists of both top categories, and each category type's attribute list,
     * into categoryMap and attributesByType, in the background.
     */
    public void loadAttributeList() {
        new Thread() {
            @Override
            public void run() {
                for (int topCateId : new int[]{AppConfig.COLORED_TOP_CATE_ID, AppConfig.COLORLESS_TOP_CATE_ID}) {
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("cate_id", topCateId);
                        JSONObject reply = new JSONObject(ApiRequester.postRequest("category/catelist.html?app_version=" + appVersion, params));
                        if (reply.getInt("code") != 200) continue;
                        JSONArray cates = reply.getJSONObject("data").getJSONArray("cate_list");
                        categoryMap.put(String.valueOf(topCateId), cates);
                        for (int i = 0; i < cates.length(); i++) {
                            String attrType = String.valueOf(cates.getJSONObject(i).getInt("attr_type_id"));
                            if (attributesByType.containsKey(attrType)) continue;
                            HashMap<String, Object> attrParams = new HashMap<>();
                            attrParams.put("top_cate_id", topCateId);
                            attrParams.put("cate_id", cates.getJSONObject(i).getInt("cat_id"));
                            attrParams.put("attr_type_id", attrType);
                            JSONObject attrs = new JSONObject(ApiRequester.postRequest("category/getGoodsAttrCateList", attrParams));
                            if (attrs.getInt("code") == 200) {
                                attributesByType.put(attrType, attrs.getJSONObject("data").getJSONArray("attr_list"));
                            }
                        }
                    } catch (Exception e) {
                        if (debugLog) e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    // ---- conversations ----

    public String buildCacheKey(String type, int peerId) {
        return type + peerId;
    }

    public void cacheMessage(Picture conversation) {
        messageCache.put(buildCacheKey(conversation.getUrl(), conversation.getQuality()), conversation);
    }

    /** Reads this user's saved conversations into messageCache. */
    public void loadMessageList() {
        try {
            for (Picture conversation : MessageListRepository.getInstance().getRepository().dao.loadAll()) {
                if (conversation.getPosition() == userId) cacheMessage(conversation);
            }
        } catch (Exception e) {
            if (debugLog) e.printStackTrace();
        }
        broadcastMessageCount();
    }

    /**
     * Merges conversation rows from the server (messagetype, sender_id, title, content, add_time,
     * message_num, PortraitImg, ... as in the MESSAGE_LIST_ENTITY table) into messageCache.
     */
    public void handleMessageList(JSONArray rows) {
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String type = row.optString("messagetype", row.optString("type", "UserMsg"));
                int peerId = row.optInt("sender_id");
                Picture conversation = messageCache.get(buildCacheKey(type, peerId));
                if (conversation == null) conversation = new Picture();
                conversation.setUrl(type);
                conversation.setWidth(row.optInt("message_id"));
                conversation.setAlt(row.optString("title", row.optString("sender_name")));
                conversation.setPath(row.optString("content"));
                conversation.setQuality(peerId);
                conversation.setOpacity(row.optInt("tag_id", peerId));
                conversation.setFormat(row.optString("tag_type", type));
                conversation.setSize(row.optLong("add_time"));
                conversation.setDuration(row.optInt("message_num"));
                conversation.setName(row.optString("PortraitImg"));
                conversation.setPosition(userId);
                cacheMessage(conversation);
                // Saved before, or only in memory (a chat screen added it).
                if (conversation.getId() == null) {
                    MessageListRepository.getInstance().getRepository().insert(conversation);
                } else {
                    MessageListRepository.getInstance().getRepository().update(conversation);
                }
            }
        } catch (Exception e) {
            if (debugLog) e.printStackTrace();
        }
        sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "UpdateMessageListView"));
        broadcastMessageCount();
    }

    /** Saves a chat's messages in the chat's own table, off the main thread. */
    public void saveRecordsAsync(final int peerId, final List<Record> records) {
        if (records == null || records.isEmpty()) return;
        final List<Record> copy = new ArrayList<>(records);
        new Thread() {
            @Override
            public void run() {
                try {
                    UserMessageRepository.switchPartition(userId, peerId).insertMessages(copy);
                } catch (Exception e) {
                    if (debugLog) e.printStackTrace();
                }
            }
        }.start();
    }

    /** Marks a conversation read: its unread count is cleared here, in the database and on the list. */
    public void sendReadReceipt(String messageType, int peerId) {
        Picture conversation = messageCache.get(buildCacheKey(messageType, peerId));
        if (conversation != null && conversation.getDuration() > 0) {
            conversation.setDuration(0);
            try {
                MessageListRepository.getInstance().getRepository().update(conversation);
            } catch (Exception e) {
                if (debugLog) e.printStackTrace();
            }
        }
        sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "cleanMsgItemNumber")
                .putExtra("to_id", peerId).putExtra("messageType", messageType));
        broadcastMessageCount();
    }

    private void broadcastMessageCount() {
        int count = 0;
        for (Picture conversation : messageCache.values()) count += Math.max(0, conversation.getDuration());
        unreadCount = count;
        sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "messageCount").putExtra("AllMessageCount", count));
    }

    // ---- the IM socket ----

    public static final String LOCAL_ACTION = "com.example.broadcasttest.LOCAL_BROADCAST";

    private void sendLocal(final Intent intent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(Application.this).sendBroadcast(intent);
                }
            });
        }
    }

    /** Starts JWebSocketClientService for a signed-in user, bound so that frames can be sent. */
    public void startSocketIfLoggedIn() {
        if (userIdMd.isEmpty() || userId <= 0 || socketConnection != null) return;
        JWebSocketClientService.ws = AppConfig.getInstance().wsUrl;
        JWebSocketClientService.ws_debug = AppConfig.getInstance().wsUrl;
        final Intent intent = new Intent(this, JWebSocketClientService.class);
        socketConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (!(binder instanceof JWebSocketClientService.JWebSocketClientBinder)) return;
                socketService = ((JWebSocketClientService.JWebSocketClientBinder) binder).getService();
                socketService.user_id = userIdMd;
                socketService.uId = userId;
                socketService.UniqueID = uniqueId;
                socketService.MsgOpenKey = AppConfig.getInstance().appKeyPrimary;
                socketService.RIZUAN_APP_ID = appId;
                socketService.RIZUAN_APP_ACCOUNT = appAccount;
                socketService.RIZUAN_APP_VERSION = appVersion;
                startService(intent);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                socketService = null;
                socketReady = false;
            }
        };
        bindService(intent, socketConnection, BIND_AUTO_CREATE);
    }

    public void reconnectSocket() {
        if (socketService == null) {
            startSocketIfLoggedIn();
        } else {
            socketService.reconnectWs();
        }
    }

    private void stopSocket() {
        if (socketConnection != null) {
            try {
                unbindService(socketConnection);
                stopService(new Intent(this, JWebSocketClientService.class));
            } catch (Exception e) {
                if (debugLog) e.printStackTrace();
            }
        }
        socketConnection = null;
        socketService = null;
        socketReady = false;
    }

    /**
     * Sends a chat frame at once when the socket is open, else keeps it until the socket opens.
     * False only when it can be neither sent nor kept: nobody is signed in.
     */
    public boolean sendOrQueueMessage(String frame) {
        // Only once this connection has signed in: the server refuses a frame before that.
        if (socketReady && socketOpen()) {
            socketService.sendMsg(frame);
            return true;
        }
        if (userId <= 0) return false;
        synchronized (pendingFrames) {
            pendingFrames.add(frame);
        }
        // A connection that is being opened sends it when it is open.
        if (socketService == null || socketService.isClose()) reconnectSocket();
        return true;
    }

    /** Open, not closed and not still connecting (a frame sent then is lost). */
    private boolean socketOpen() {
        return socketService != null && socketService.client != null && socketService.client.isOpen();
    }

    private void flushPendingFrames() {
        if (!socketOpen()) return;
        synchronized (pendingFrames) {
            for (String frame : pendingFrames) socketService.sendMsg(frame);
            pendingFrames.clear();
        }
    }

    /** The service re-broadcasts each socket event and each frame it receives (SocketmsgType "web"). */
    private class SocketFrameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("SocketmsgType");
            if ("SocketClose".equals(type)) {
                socketReady = false;
            } else if ("web".equals(type)) {
                handleFrame(intent.getStringExtra("message"));
            }
        }
    }

    /**
     * A frame {"code":200,"type":..., "data":{...}}:
     * type "get_login_open_id": data.open_id is this connection's open id, signed in: the kept frames go out;
     * type "message" with data.type "UserMsg": a chat message (id, sender_id, receiver_id, message,
     * item_type, parameter, tag, tagType, time, sender_name, userImg); when it is the echo of a frame
     * this app sent (data.tag_id, sender_id = this user) the chat gets "messageResponse", else
     * "messageObject", and the conversation's unread count grows;
     * data.type "initDataLogin": data.data_list holds the conversation list;
     * data.type "OutLoginMsg": the session ended elsewhere;
     * any other data.type: a system message, counted on its conversation.
     */
    private void handleFrame(String raw) {
        try {
            JSONObject frame = new JSONObject(raw);
            if (frame.optInt("code") != 200) return;
            JSONObject data = frame.optJSONObject("data");
            if (data == null) return;
            if ("get_login_open_id".equals(frame.optString("type"))) {
                openId = data.optString("open_id", openId);
                // Signed in on this connection: the frames kept meanwhile can go.
                socketReady = true;
                flushPendingFrames();
                return;
            }
            if (!"message".equals(frame.optString("type"))) return;
            String kind = data.optString("type");
            if ("heartbeat".equals(kind)) return;
            if ("initDataLogin".equals(kind)) {
                JSONArray rows = data.optJSONArray("data_list");
                if (rows != null) handleMessageList(rows);
                return;
            }
            if ("OutLoginMsg".equals(kind)) {
                logout();
                // The screens of the signed-in user (message list, badge, Me tab) let it go; then the prompt to log in again.
                sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "OutLoginMsg"));
                broadcastMessageCount();
                sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "OutLoginUserTextMsg"));
                return;
            }
            if ("UserMsg".equals(kind) && !data.optString("tag_id").isEmpty() && data.optInt("sender_id") == userId) {
                JSONObject echo = new JSONObject();
                echo.put("tag_id", data.optString("tag_id"));
                echo.put("msg_id", data.optInt("id"));
                echo.put("add_time", data.optString("time"));
                sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "messageResponse").putExtra("MessageData", echo.toString()));
                return;
            }
            int peerId = "UserMsg".equals(kind) ? data.optInt("sender_id") : 0;
            boolean open = kind.equals(chatTargetType) && peerId == chatTargetId;
            Picture conversation = messageCache.get(buildCacheKey(kind, peerId));
            if (conversation == null) {
                conversation = new Picture();
                conversation.setUrl(kind);
                conversation.setFormat(kind);
                conversation.setQuality(peerId);
                conversation.setOpacity(peerId);
                conversation.setPosition(userId);
            }
            conversation.setAlt(data.optString("sender_name", conversation.getAlt()));
            conversation.setName(data.optString("userImg", conversation.getName()));
            conversation.setPath(data.optString("message"));
            conversation.setSize(data.optLong("time", System.currentTimeMillis() / 1000));
            if (!open) conversation.setDuration(conversation.getDuration() + 1);
            cacheMessage(conversation);
            try {
                if (conversation.getId() == null) {
                    MessageListRepository.getInstance().getRepository().insert(conversation);
                } else {
                    MessageListRepository.getInstance().getRepository().update(conversation);
                }
            } catch (Exception e) {
                if (debugLog) e.printStackTrace();
            }
            if ("UserMsg".equals(kind)) {
                sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "messageObject")
                        .putExtra("MessageList", new JSONArray().put(data).toString()));
            } else {
                // The system and subscription message screens add it while they are open.
                JSONObject parameter = data.optJSONObject("parameter") == null ? new JSONObject() : data.optJSONObject("parameter");
                sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "message").putExtra("MessageType", kind)
                        .putExtra("MessageTitle", parameter.optString("title")).putExtra("MessageContent", parameter.optString("info", data.optString("message")))
                        .putExtra("MessageWebUrl", parameter.optString("url")).putExtra("MessageWebImg", parameter.optString("img"))
                        .putExtra("MessageTag", data.optString("tag")).putExtra("MessageTime", data.optString("time"))
                        .putExtra("MessageParameter", parameter.toString()));
            }
            sendLocal(new Intent(LOCAL_ACTION).putExtra("IntentType", "UpdateMessageListView"));
            broadcastMessageCount();
        } catch (Exception e) {
            if (debugLog) e.printStackTrace();
        }
    }
}
