/*
 * Hosts the app's main four-tab screen: a pager of four fragments kept in step with a bottom
 * navigation bar, plus the background work that keeps session, badge and update state current.
 * onCreate sets global dialog styling and window bars, then builds the views, fragments and
 * receivers. It then starts a thread that loads the user preferences and posts a checker back to
 * the main handler; that checker registers or unregisters the push key and requests the index
 * data. Every HTTP reply arrives in HttpResponseListener keyed by a request code and updates the
 * shared Application singleton, the message badge, local broadcasts and dialogs. Local broadcasts
 * and tab selections share currentTab, tabUnreadFlags and needsRefresh to decide which fragment
 * reloads and when.
 */
package cn.fenberex.ridiamonds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.fenberex.ridiamonds.View.AlignTextView;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.form.CartActivity;
import cn.fenberex.ridiamonds.form.UserPerfectInformationAActivity;
import cn.fenberex.ridiamonds.form.UserPerfectInformationBActivity;
import cn.fenberex.ridiamonds.includes.CustomScrollViewPager;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.member.PerfectInformationUserActivity;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.colorless.ColorListFragment;
import app.colorless.ColorlessFragment;
import app.colorless.MessageListFragment;
import app.colorless.UserIndexFragment;
import app.common.constant.AppConfig;
import app.log.LogStore;
import app.log.RemoteLog;
import app.util.PermissionHelper;
import app.util.MarketLauncher;
import app.util.StatusBarHelper;
import app.util.StatusBarHelper2;
import app.util.StringHelper;

import pub.devrel.easypermissions.EasyPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view click target and the EasyPermissions callback target, and every network call
 * here passes a new HttpResponseListener so replies are routed by request code rather than by
 * caller.
 */
public class IndexActivity extends DefaultBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public NetworkChangeReceiver networkReceiver;
    public LocalBroadcastManager localBroadcastManager;
    public CustomScrollViewPager viewPager;
    public ArrayList<Fragment> fragments;
    public BottomNavigationView bottomNav;
    public ColorListFragment homeFragment;
    public ColorlessFragment cartFragment;
    public UserIndexFragment userFragment;
    public MessageListFragment messageFragment;
    public MainPagerAdapter pagerAdapter;
    public IntentFilter localFilter;
    /**
     * Static, so the back-press count is shared by every instance and survives the activity being
     * recreated; ExitResetTask is the only place that sets it back to zero.
     */
    private static int exitCount = 0;
    /**
     * Requested on API 23 and above by requestStoragePermissions; write permission is also the
     * gate for the version check in onCreate.
     */
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private LocalMessageReceiver localReceiver;
    public SharedPreferences userPrefs;
    /**
     * Static and shared; each index-data reply clears it and refills it with the title of every
     * goods_status_list entry, in server order.
     */
    public static List<CharSequence> goodsStatusTitles = new ArrayList<>();
    /**
     * Pager position of the visible tab, 0 to 3 in the order home, goods, message, user;
     * initFragments restores it, so a rebuild keeps the user on the same tab.
     */
    private int currentTab = 0;
    private TextView msgCountText;
    private boolean networkConnected;
    public boolean switchingTab = false;
    /**
     * Whole-second timestamp of the last forced message-list reload; the message tab compares it
     * with the current second count against a 240-second window.
     */
    private long lastMessageTime = 0;
    /**
     * One flag per tab in pager order; 1 means the tab's data is stale and its fragment reloads
     * the next time the tab is selected, after which the flag goes back to 0.
     */
    private int[] tabUnreadFlags = {0, 0, 0, 0};
    private boolean viewInitialized = false;
    /**
     * Starts true so the first visit to the goods tab calls reloadIfEmpty once; the
     * AllUpdataWebData broadcast arms it again.
     */
    private boolean needsRefresh = true;
    private JSONArray goodsStatusList = new JSONArray();
    /**
     * Bound to the looper of the thread that builds the activity, so Runnables posted from the
     * worker threads below run on that thread and can touch views.
     */
    public DefaultBaseActivity.ActivityHandler handler = new DefaultBaseActivity.ActivityHandler(Looper.myLooper(), this);
    /**
     * Set only by the UpdatePhoneAppMsg broadcast and read by gotoupdateapp.
     */
    private String updateUrl;
    /**
     * These update fields are filled by the version reply and read later inside the dialog's bind
     * and click callbacks, which is why they live on the activity rather than in locals.
     */
    private String updateContent = "";
    private String updateVersion = "";
    private int mustUpdate = 0;
    /**
     * Text shown in the profile-completion dialog, taken from is_perfect_hint in the index reply.
     */
    private String perfectHint = "";
    /**
     * Checked before the delayed upload of location and app settings; only fine location is
     * tested.
     */
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything after this call sits in one try block, so a failure at any step leaves the
        // remaining setup undone and the activity only partly built.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_index);
            // Current time in whole seconds
            lastMessageTime = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
            // DialogSettings holds static fields, so these values become the process-wide defaults
            // for every dialog built afterwards; dialogs further down override style and theme one
            // by one.
            DialogSettings.init();
            DialogSettings.isUseBlur = false;
            DialogSettings.autoShowInputKeyboard = true;
            DialogSettings.titleTextInfo = new TextInfo().setFontColor(R.color.black);
            DialogSettings.tipTextInfo = new TextInfo().setFontColor(R.color.black);
            DialogSettings.contentTextInfo = new TextInfo().setFontColor(R.color.black).setFontSize(13);
            DialogSettings.style = DialogSettings.STYLE.STYLE_MIUI;
            DialogSettings.tipTheme = DialogSettings.THEME.LIGHT;
            DialogSettings.theme = DialogSettings.THEME.LIGHT;
            DialogSettings.blurAlpha = 255;
            DialogSettings.backgroundColor = Color.WHITE;
            DialogSettings.cancelable = true;
            DialogSettings.cancelableTipDialog = true;
            // Records this screen as the current page on the Application singleton.
            Application.getInstance().currentPage = "IndexActivity";
            // On KitKat this leaves a translucent status bar; on Lollipop and later the next block
            // clears that flag again and draws transparent bars itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatusBar(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Lays the content out behind both the status and navigation bars, keeping the
                // layout stable when they show or hide.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                StatusBarHelper2 mStatusBarHelper = new StatusBarHelper2(this);
                mStatusBarHelper.setLightStatusBar(true);
                mStatusBarHelper.setStatusBarColor(Color.TRANSPARENT);
            }
            // Applies dark status-bar icons on every API level, after the bar colour has been set
            // above.
            StatusBarHelper.setLightStatusBar(this);
            // Must run before UserInfoLoadThread starts, because the index reply that thread
            // eventually triggers writes to msgCountText, homeFragment and cartFragment, which
            // initView creates.
            initView();
            // Loads the preference file off the main thread; that thread then posts
            // BatteryOptimizationChecker, which leads on to push registration and the index
            // request.
            new UserInfoLoadThread(this).start();
            // Waits two seconds before deciding whether to upload location and settings, giving
            // location fields on the Application time to be filled.
            handler.postDelayed(checkRunnable, 2000);
            // The version check runs only if write-storage permission is already granted at
            // creation; a grant given later in this session does not trigger it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                checkAppVersion();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Any tag other than 0 keeps the activity open; in both cases the one-time-use flag is set in
     * memory and persisted as "1". A tag that is not an integer makes Integer.valueOf throw before
     * anything is saved.
     */
    public void clickGoneHinden(View v) {
        if (Integer.valueOf(v.getTag().toString()) == 0) {
            finish();
        }
        Application.getInstance().oneTimeUse = 1;
        Application.getInstance().saveConfigAsync(this, "IsOneTimeUse", "1");
    }

    public void gotoYdSingle(View v) {
        // Opens the cart screen with is_now set to 0.
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("is_now", 0);
        startActivity(intent);
    }

    /**
     * Opens updateUrl in whatever app handles ACTION_VIEW for it; the URL comes only from an
     * UpdatePhoneAppMsg broadcast.
     */
    public void gotoupdateapp(View v) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(updateUrl));
        startActivity(intent);
    }

    public void goneupdatebox(View v) {
    }

    /**
     * Sends language, app credentials, version name and version code to the check_versions
     * endpoint on the full base URL; the reply is handled under NetworkManager.code4.
     */
    private void checkAppVersion() {
        HashMap<String, Object> dataArray = new HashMap<>();
        dataArray.put("lang", Application.getInstance().getLanguage());
        dataArray.put("app_id", AppConfig.getInstance().signingSecret);
        dataArray.put("secret_key", AppConfig.getInstance().passwordHash);
        dataArray.put("version_number", Application.getInstance().appVersion);
        dataArray.put("versions", Application.getInstance().versionCode);
        sendRequest(NetworkManager.code4, AppConfig.getInstance().proBaseUrl + "check_versions", dataArray, new HttpResponseListener());
    }

    /**
     * Builds brand-new fragment instances and a new adapter, then notifies it so getItemPosition
     * and destroyItem can drop the old fragments from the FragmentManager.
     */
    private void refreshFragments() {
        initFragments();
        pagerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        try {
            // Requests storage permission first, so the system prompt appears while the rest of
            // the view is built.
            requestStoragePermissions(this);
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            NotificationManager m = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
            bottomNav = findViewById(R.id.navigation);
            // Reaches into BottomNavigationView's internals: child 0 is the menu view and item 2
            // is the message tab, which gets the badge layout carrying the unread count.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(2);
            View badge = getLayoutInflater().inflate(R.layout.menu_badge, menuView, false);
            itemView.addView(badge);
            msgCountText = badge.findViewById(R.id.tv_msg_count);
            // Tab clicks go to mOnNavigationItemSelectedListener, which moves the pager; pager
            // swipes come back through the listener set in initFragments, so the two stay in step.
            bottomNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            viewPager = findViewById(R.id.viewpagerBody);
            // Notification channels exist only from API 26; creating a channel whose id already
            // exists just updates its name, so repeating this on each launch is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel("RiDiamondsMsg", getString(R.string.index_system_message), NotificationManager.IMPORTANCE_HIGH);
                createChannel("RiDiamondsDownloadMsg", getString(R.string.other), NotificationManager.IMPORTANCE_HIGH);
                createChannel("RiDiamondsSubscribe", getString(R.string.index_subscribe_message), NotificationManager.IMPORTANCE_DEFAULT);
            }
            // Only on the brand string matched here is an HMS push token fetched, on a worker
            // thread that later posts PushRegisterTask.
            if (Application.getInstance().mobileBrand.equals("huawei")) {
                initHuaweiPush();
                startHuaweiPush();
            }
            // The pager must have its fragments before receivers are registered, since the
            // receivers call methods on homeFragment and cartFragment.
            initFragments();
            setTitle(getString(R.string.index_colored_diamond));
            registerReceivers();
            // Marks that the view tree and fragments now exist.
            viewInitialized = true;
            // Forces the navigation menu view to re-read its menu after the badge was added.
            refreshNavMenu(bottomNav);
            onInitComplete();
            // Checks VIP status at start-up only for a logged-in user whose rank id is 1 or 2; the
            // reply under code7 shows the upgrade dialog.
            if (!Application.getInstance().getUserIdMd().isEmpty() && (Application.getInstance().getRankId() == 1 || Application.getInstance().getRankId() == 2)) {
                checkVipStatus();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Recreates all four fragments and a fresh adapter on every call; list order is pager order
     * and must match the bottom menu, because onPageSelected checks the menu item at the same
     * index.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        cartFragment = new ColorlessFragment();
        cartFragment.setActivity(this);
        homeFragment = new ColorListFragment();
        homeFragment.setActivity(this);
        messageFragment = new MessageListFragment();
        messageFragment.bindActivity(this);
        // Position 0 holds ColorListFragment, position 1 ColorlessFragment, which this activity
        // names cartFragment.
        fragments.add(homeFragment);
        cartFragment.isDetached();
        fragments.add(cartFragment);
        fragments.add(messageFragment);

        userFragment = new UserIndexFragment();
        userFragment.bindActivity(this);
        fragments.add(userFragment);
        // Each adapter captures the list reference passed here, and the activity's fragments field
        // now also points to this new list, which destroyItem relies on.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the user swipes instead of tapping, and
                // records the new position as currentTab.
                bottomNav.getMenu().getItem(position).setChecked(true);
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOffscreenPageLimit(0);
        // Returns to the tab that was showing before a rebuild; on the first call currentTab is 0.
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Returns true when the list is empty or any fragment is null or detached from its activity;
     * the backAppBackground broadcast uses it to decide whether to rebuild the pager.
     */
    public boolean isAnyFragmentDetached() {
        if (fragments.size() > 0 && fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) == null || fragments.get(i).isDetached()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pager adapter that identifies fragments by hashCode and, after a rebuild, reports fragments
     * from an older list as removed so the pager creates the new ones.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Shadows the activity's field and keeps the list this adapter was built with, even after
         * the activity builds a newer list.
         */
        private ArrayList<Fragment> fragments;
        /**
         * itemIds and snapshotIds both map a fragment's hashCode to its position as a string, and
         * both are built from the same list at construction.
         */
        private SparseArray<String> itemIds;
        private SparseArray<String> snapshotIds;

        MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.itemIds = new SparseArray<>();
            this.snapshotIds = new SparseArray<>();
            buildItemIds();
            buildSnapshotIds();
        }

        private void buildItemIds() {
            itemIds.clear();
            for (int i = 0; i < fragments.size(); i++) {
                // getItemId returns an int hashCode widened to long, so narrowing it back to int
                // loses nothing.
                itemIds.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
            }
        }

        private void buildSnapshotIds() {
            snapshotIds.clear();
            for (int i = 0; i < fragments.size(); i++) {
                snapshotIds.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
            }
        }

        // Fragments unknown to the snapshot or at a changed index are reported as removed
        @Override
        public int getItemPosition(Object object) {
            // Uses the same hashCode that getItemId produced, so lookups into both maps line up.
            int id = object.hashCode();
            String snapshot = snapshotIds.get(id);
            // A fragment from an earlier adapter is not in this adapter's snapshot, so it is
            // reported as removed and the pager asks for the item at that slot again.
            if (snapshot == null)
                return POSITION_NONE;

            // When the fragment is found, an equal stored position means it stays; a different
            // position means it moved and the pager must rebind it.
            for (int i = 0; i < itemIds.size(); i++) {
                int key = itemIds.keyAt(i);
                if (key == id) {
                    String itemId = itemIds.get(key);
                    if (snapshot.equals(itemId))
                        return POSITION_UNCHANGED;
                    else
                        return POSITION_NONE;
                }
            }
            // Reached only if the snapshot knows the id but itemIds does not; the fragment is left
            // in place.
            return POSITION_UNCHANGED;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt instance; getItem never creates fragments.
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips super, so fragments still in the activity's current list stay added; only
            // fragments from a replaced list are removed, allowing state loss so this works even
            // after onSaveInstanceState.
            if (!IndexActivity.this.fragments.contains(object)) {
                getSupportFragmentManager().beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the fragment's hashCode, so the FragmentPagerAdapter tag changes whenever
            // the fragments are rebuilt.
            return fragments.get(position).hashCode();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the user ticked never-ask-again on any permission, only the still-missing permissions
        // are described and the user is told to change them in settings; otherwise all of
        // permissionList is requested again with a rationale, request code 1.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Reassigns the field, so later denials describe only the filtered subset.
            permissionList = PermissionHelper.filterPermissions(this, permissionList);
            String permissionDes = PermissionHelper.describePermissions(permissionList);
            PermissionHelper.showMessage(this, permissionDes + "请在应用权限管理进行设置！");
        } else {
            String permissionDes = PermissionHelper.describePermissions(permissionList);
            EasyPermissions.requestPermissions(this, permissionDes, 1, permissionList);
        }
    }

    /**
     * Called only from the API 26 branch in initView; the annotation marks that contract for lint.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * Registered on the system for screen on, screen off, connectivity change and the app's local
     * action string; only the connectivity branch changes state.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private String screenOnAction = "android.intent.action.SCREEN_ON";
        private String screenOffAction = "android.intent.action.SCREEN_OFF";
        private String networkChangeAction = "android.net.conn.CONNECTIVITY_CHANGE";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Application.getInstance().getUserIdMd().isEmpty()) {
            }
            if (screenOnAction.equals(intent.getAction())) {
                if (switchingTab && currentTab > 0) {
                }
            }
            if (screenOffAction.equals(intent.getAction())) {
            }
            if (networkChangeAction.equals(intent.getAction())) {
                // Reads the active network at broadcast time; no network, or one that is not
                // available, counts as disconnected.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    networkConnected = true;
                    if (switchingTab) {
                    }
                } else {
                    networkConnected = false;
                    // Tells the user on every loss broadcast; nothing is shown when the connection
                    // comes back.
                    Toast.makeText(context, getString(R.string.web_null_duankai), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Receives the app's in-process broadcasts and dispatches on the IntentType extra; several
     * types can match the same intent only if they are equal strings, so in practice one branch
     * runs.
     */
    private class LocalMessageReceiver extends BroadcastReceiver {
        /**
         * The same action string is used for the filter in registerReceivers and for the
         * cart-count broadcasts sent from the HTTP listener.
         */
        private String localAction = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (localAction.equals(intent.getAction())) {
                    // A missing IntentType makes the first equals call throw; the catch below
                    // swallows it and the broadcast is ignored.
                    String intentType = intent.getStringExtra("IntentType");
                    if (intentType.equals("onActivityStarted")) {
                    }
                    if (intentType.equals("onActivityStopped")) {
                    }
                    if (intentType.equals("updateSalesmanImg")) {
                    }
                    // Removing or adding cart goods both re-fetch the cart count from the server,
                    // but only for a logged-in user.
                    if (intentType.equals("delCartGoodsNumber")) {
                        if (Application.getInstance().getUserIdMd().length() > 0) {
                            requestCartNumber();
                        }
                    }
                    if (intentType.equals("addCartGoodsNumber")) {
                        if (Application.getInstance().getUserIdMd().length() > 0) {
                            requestCartNumber();
                        }
                    }
                    // Handles a fresh login: re-fetches the cart count, rechecks VIP status for
                    // ranks 1 and 2, marks every tab stale, then reloads only the visible tab and
                    // clears its flag.
                    if (intentType.equals("IsAppLoginMsg")) {
                        requestCartNumber();
                        if (!Application.getInstance().getUserIdMd().isEmpty()) {
                            if (Application.getInstance().getRankId() == 1 || Application.getInstance().getRankId() == 2) {
                                checkVipStatus();
                            }
                        }
                        // Tabs 2 and 3 stay flagged until selected; only the home and goods tabs
                        // have reload calls here.
                        tabUnreadFlags[0] = 1;
                        tabUnreadFlags[1] = 1;
                        tabUnreadFlags[2] = 1;
                        tabUnreadFlags[3] = 1;
                        if (currentTab == 0) {
                            tabUnreadFlags[0] = 0;
                            homeFragment.scheduleReload();
                        }
                        if (currentTab == 1) {
                            tabUnreadFlags[1] = 0;
                            cartFragment.onUserVisible();
                        }
                        // If either extra is missing, the equals or length call throws and the
                        // remaining login steps, including push-key registration and the socket
                        // start, are skipped by the catch.
                        String sysMsg = intent.getStringExtra("MessageContent");
                        String userMsg = intent.getStringExtra("user_id");
                        // The user id from the broadcast is stored only when the message is
                        // exactly "ok" and the id is longer than three characters.
                        if (sysMsg.equals("ok") && userMsg.length() > 3) {
                            Application.getInstance().setUserIdMd(userMsg);
                        }
                        if (!switchingTab) {
                            onInitComplete();
                        }
                        // A 32-character id is treated as logged in: the push key is registered;
                        // anything shorter clears msgToKey and sends the unregister request with
                        // an empty key.
                        if (Application.getInstance().getUserIdMd().length() < 32) {
                            Application.getInstance().msgToKey = "";
                            unregisterPushKey(Application.getInstance().mobileBrand, Application.getInstance().msgToKey);
                        } else {
                            registerPushKey(Application.getInstance().mobileBrand, Application.getInstance().msgToKey);
                        }
                        // Starts the socket only if the Application finds a logged-in user.
                        Application.getInstance().startSocketIfLoggedIn();
                    }
                    // Updates both the tab badge and the launcher icon badge from AllMessageCount,
                    // defaulting to 0 when the extra is absent.
                    if (intentType.equals("messageCount")) {
                        int messageCount = intent.getIntExtra("AllMessageCount", 0);
                        if (messageCount > 0) {
                            msgCountText.setVisibility(View.VISIBLE);
                            // Counts above 999 are capped; for example 1500 shows "999+" on the
                            // tab and 999 on the launcher icon, while 42 shows "42" and 42.
                            if (messageCount > 999) {
                                msgCountText.setText("999+");
                                me.leolin.shortcutbadger.ShortcutBadger.applyCount(IndexActivity.this, 999);
                            } else {
                                msgCountText.setText(String.valueOf(messageCount));
                                me.leolin.shortcutbadger.ShortcutBadger.applyCount(IndexActivity.this, messageCount);
                            }
                        } else {
                            // Zero or a negative count clears the launcher badge and hides the tab
                            // badge.
                            me.leolin.shortcutbadger.ShortcutBadger.applyCount(IndexActivity.this, 0);
                            msgCountText.setText("0");
                            msgCountText.setVisibility(View.GONE);
                        }
                    }
                    // On logout every tab is marked stale so each reloads when next selected;
                    // nothing reloads right away.
                    if (intentType.equals("OutLoginMsg")) {
                        tabUnreadFlags[0] = 1;
                        tabUnreadFlags[1] = 1;
                        tabUnreadFlags[2] = 1;
                        tabUnreadFlags[3] = 1;
                    }
                    if (intentType.equals("OutLoginUserTextMsg")) {
                        // Posted to the main handler so the dialog is built on the UI thread.
                        handler.post(new LoginExpiredDialogTask());
                    }
                    if (intentType.equals("UpdatePhoneAppMsg")) {
                        // Stored for gotoupdateapp; nothing is opened here.
                        updateUrl = intent.getStringExtra("UpdateAppUrl");
                    }
                    if (intentType.equals("WebSocketClose")) {
                    }
                    if (intentType.equals("WebSocketOpen")) {
                    }
                    if (intentType.equals("WebSocketSuccessful")) {
                    }
                    if (intentType.equals("TongbuDataStart")) {
                    }
                    if (intentType.equals("WebSocketOpenSuccessful")) {
                    }
                    if (intentType.equals("AllUpdataWebData")) {
                        // Re-arms the goods tab's one-time reload and then rebuilds all four
                        // fragments and the adapter.
                        needsRefresh = true;
                        refreshFragments();
                    }
                    if (intentType.equals("backAppBackground")) {
                        // Coming back from the background always refreshes index data; if any
                        // fragment was lost, an interstitial activity is shown without transition
                        // animation and the pager is rebuilt.
                        requestIndexData();
                        if (isAnyFragmentDetached()) {
                            Intent intents = new Intent(IndexActivity.this, AdvertisingPropActivity.class);
                            IndexActivity.this.overridePendingTransition(0, 0);
                            IndexActivity.this.startActivity(intents);
                            refreshFragments();
                        }
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * The system receiver is unregistered in onDestroy and the local one through
     * localBroadcastManager, so both must be registered only once per activity.
     */
    private void registerReceivers() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter systemFilter = new IntentFilter();
        systemFilter.addAction("android.intent.action.SCREEN_ON");
        systemFilter.addAction("android.intent.action.SCREEN_OFF");
        systemFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The local action string is also added to the system filter; NetworkChangeReceiver has no
        // branch for it, so such system-wide broadcasts do nothing there.
        systemFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        registerReceiver(networkReceiver, systemFilter);
        localReceiver = new LocalMessageReceiver();
        localFilter = new IntentFilter();
        localFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        // Local broadcasts stay inside this process and reach LocalMessageReceiver only.
        localBroadcastManager.registerReceiver(localReceiver, localFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters only what registerReceivers set up; if initView failed before that point the
        // receiver field is still null and the call is skipped.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        super.onDestroy();
    }

    public void requestStoragePermissions(Activity activity) {
        TelephonyManager tm;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Runtime permissions start at API 23; on API 23 to 25 the request is made only when
            // write permission is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int check = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, storagePermissions, 1);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int check = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(storagePermissions, 1);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, storagePermissions, 1);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Sends an empty body; the reply is handled under code6, which updates Application.cartCount
     * and rebroadcasts the number.
     */
    private void requestCartNumber() {
        if (Application.getInstance().getUserIdMd().length() > 0) {
            HashMap<String, Object> dataArray = new HashMap<>();
            sendRequest(NetworkManager.code6, "cart_goods/get_cart_number", dataArray, new HttpResponseListener());
        }
    }

    /**
     * Sent only when the Application holds a positive numeric user id; brand, token and device
     * model go to out_push with request code code2, whose reply is not acted on.
     */
    private void unregisterPushKey(String brand, String pushToken) {
        long userId = Application.getInstance().getUserId();
        if (userId > 0) {
            HashMap<String, Object> dataArray = new HashMap<>();
            dataArray.put("openid", AppConfig.getInstance().appKeySecondary);
            dataArray.put("AppType", "android");
            dataArray.put("mobilebarnd", brand);
            dataArray.put("push_tokey", pushToken);
            dataArray.put("MobileModel", Application.getInstance().mobileModel);
            sendRequest(NetworkManager.code2, "appapnskey/out_push", dataArray, new HttpResponseListener());
        }
    }

    /**
     * Sent without a user-id check; the field names in the body differ from those in
     * unregisterPushKey and are kept as the server receives them.
     */
    private void registerPushKey(String brand, String pushToken) {
        HashMap<String, Object> dataArray = new HashMap<>();
        dataArray.put("AppType", "android");
        dataArray.put("MobileBarnd", brand);
        dataArray.put("AppToKet", pushToken);
        dataArray.put("MobileModel", Application.getInstance().mobileModel);
        sendRequest(NetworkManager.code2, "appapnskey/register_apns_key", dataArray, new HttpResponseListener());
    }

    /**
     * Tells the server not to show the VIP hint again for the current rank; the code8 reply is
     * ignored.
     */
    private void requestCloseVipHint() {
        if (Application.getInstance().getUserIdMd().length() > 0) {
            HashMap<String, Object> dataArray = new HashMap<>();
            dataArray.put("rank_id", Application.getInstance().getRankId());
            dataArray.put("is_admin", 1);
            sendRequest(NetworkManager.code8, "user/close_vip_hint", dataArray, new HttpResponseListener());
        }
    }

    /**
     * Sets or clears one bit in the window flags; for example with on set to false only
     * FLAG_TRANSLUCENT_STATUS is cleared and every other flag is kept.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Static helper: true only when some network whose type name is "WIFI" is connected; a null
     * context, missing service, null array or any exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            if (context != null) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] networkInfoArr;
                if (connMgr != null && (networkInfoArr = connMgr.getAllNetworkInfo()) != null) {
                    for (int i = 0; i < networkInfoArr.length; i++) {
                        if ("WIFI".equals(networkInfoArr[i].getTypeName()) && networkInfoArr[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Opens the system prompt to exempt this package from battery optimization only when it is not
     * already exempt; any exception, such as no activity handling the intent, is dropped silently.
     */
    public void requestIgnoreBatteryOptimization() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Forces the internal menu view to rebuild from the menu; updateMenuView is a
     * library-restricted API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    public static void refreshNavMenu(BottomNavigationView nav) {
        if (nav.getChildCount() > 0) {
            BottomNavigationMenuView menuRoot = (BottomNavigationMenuView) nav.getChildAt(0);
            if (menuRoot != null) {
                menuRoot.updateMenuView();
            }
        }
    }

    private void onInitComplete() {
    }

    // A second back press within three seconds closes the activity
    @Override
    public void onBackPressed() {
        // Every press shows the exit toast, including the one that closes the screen.
        exitCount++;
        Toast.makeText(this, getString(R.string.index_is_out_app), Toast.LENGTH_SHORT).show();
        // For example a press at 0 s sets the count to 1 and schedules a reset at 3 s; a press at
        // 2 s reaches 2 and finishes; a press at 4 s starts again from 1.
        if (exitCount >= 2) {
            finish();
        }

        if (exitCount == 1) {
            // Scheduled only on the first press, so exactly one reset is pending per pair of
            // presses.
            handler.postDelayed(new ExitResetTask(), 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Shown one second after an APK download starts, telling the user not to close the app; the OK
     * button only dismisses.
     */
    private Runnable closeHintRunnable = new Runnable() {
        @Override
        public void run() {
            MessageDialog.build(IndexActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle("")
                    .setMessage(getString(R.string.update_app_is_not_close))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    })
                    .show();
        }
    };

    /**
     * Fetches the main index payload with is_admin set to 1; the reply under code3 updates user
     * id, permissions, badges, goods status titles and may force a logout.
     */
    private void requestIndexData() {
        HashMap<String, Object> dataArray = new HashMap<>();
        dataArray.put("is_admin", 1);
        sendRequest(NetworkManager.code3, "index/index", dataArray, new HttpResponseListener());
    }

    /**
     * Only for a logged-in user; the code7 reply always opens the upgrade dialog built from its
     * content field.
     */
    private void checkVipStatus() {
        if (Application.getInstance().getUserIdMd().length() > 0) {
            HashMap<String, Object> dataArray = new HashMap<>();
            dataArray.put("is_admin", 1);
            sendRequest(NetworkManager.code7, "user/judge_vip", dataArray, new HttpResponseListener());
        }
    }

    /**
     * Uploads location, address fields and the device's unique id with request code code5; the
     * reply is ignored.
     */
    private void uploadAppSettings() {
        HashMap<String, Object> dataArray = new HashMap<>();
        dataArray.put("pagesize", 100);
        dataArray.put("latitude", String.valueOf(Application.getInstance().latitude));
        dataArray.put("longitude", String.valueOf(Application.getInstance().longitude));
        dataArray.put("address_addr", String.valueOf(Application.getInstance().region));
        dataArray.put("address_country", String.valueOf(Application.getInstance().country));
        dataArray.put("app_type", "android");
        dataArray.put("address_province", String.valueOf(Application.getInstance().province));
        dataArray.put("address_district", String.valueOf(Application.getInstance().detailAddress));
        dataArray.put("address_city", String.valueOf(Application.getInstance().city));
        dataArray.put("address_street", String.valueOf(Application.getInstance().extraData));
        dataArray.put("UniqueID", Application.getInstance().uniqueId);
        sendRequest(NetworkManager.code5, "appsetting/insert_data", dataArray, new HttpResponseListener());
    }

    /**
     * True only when every permission in locationPermissions is granted.
     */
    private boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, locationPermissions);
    }

    /**
     * Runs once, two seconds after onCreate, unless ExitResetTask clears the handler first.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // doubleToLongBits is positive only for a positive coordinate, since a negative one
            // sets the sign bit and 0.0 gives 0; for example latitude 31.2 passes and 0.0 does
            // not. Without either, the upload still happens when the user id is not 32 characters
            // long, but always needs location permission.
            if (hasLocationPermission() && (Double.doubleToLongBits(Application.getInstance().latitude) > 0 || Double.doubleToLongBits(Application.getInstance().longitude) > 0 || Application.getInstance().getUserIdMd().length() != 32)) {
                uploadAppSettings();
            }
        }
    };

    /**
     * One instance per request; onSucceed switches on the request code that sendRequest was given,
     * and the code blocks below are independent.
     */
    private class HttpResponseListener implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            if (Application.debugLog) {
                // Debug builds print each raw reply with its request code.
                System.out.println("what:" + what + ":" + response.get());
            }
            // Only HTTP 200 with a non-empty body is parsed; any other status, a null body or an
            // empty body is dropped without notice.
            if (response.responseCode() == 200) {
                String jsonValue = response.get();
                if (jsonValue == null) {
                } else {
                    if (jsonValue.length() > 0) {
                        try {
                            JSONObject bodyJson = new JSONObject(jsonValue);
                            // A missing code or msg field throws, which skips the reply and sends
                            // the message to RemoteLog through the catch at the end.
                            int code = bodyJson.getInt("code");
                            String messageCode;
                            if (bodyJson.getString("msg") == null) {
                                messageCode = "";
                            } else {
                                messageCode = bodyJson.getString("msg");
                            }
                            if (code != 200) {
                                // A business code of 9999 logs the user out; every other non-200
                                // code is ignored.
                                if (code == 9999) {
                                    Application.getInstance().logout();
                                }
                            } else {
                                if (what == NetworkManager.code1) {
                                }
                                if (what == NetworkManager.code2) {
                                }
                                // Index reply: stores the user id and splash file, caches
                                // permission lists for a logged-in user, updates the badge and
                                // cart count, refills the goods status titles, then either forces
                                // logout or may prompt for profile completion.
                                if (what == NetworkManager.code3) {
                                    JSONObject data = bodyJson.getJSONObject("data");
                                    Application.getInstance().setUserId(data.getInt("user_id"));
                                    Application.getInstance().flashFile = data.getString("app_flash");
                                    if (Application.getInstance().getUserId() > 0) {
                                        // The action lists are stored encoded through
                                        // StringHelper, and the same encoded strings are written
                                        // to preferences below.
                                        Application.getInstance().setUserActionList(StringHelper.encode(data.getString("user_action_list")));
                                        Application.getInstance().setComActionList(StringHelper.encode(data.getString("com_action_list")));
                                        Application.getInstance().setPermissionFlag(data.getInt("is_permissions"));
                                        // Writes to the preferences on a worker thread with a
                                        // blocking commit; it depends on userPrefs, which
                                        // UserInfoLoadThread sets before it posts the checker that
                                        // first calls requestIndexData. Exceptions are dropped.
                                        Thread saveThread = new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    SharedPreferences.Editor userPreferencesEditor = userPrefs.edit();
                                                    userPreferencesEditor.putString("user_action_list", Application.getInstance().getUserActionList());
                                                    userPreferencesEditor.putString("com_action_list", Application.getInstance().getComActionList());
                                                    userPreferencesEditor.putString("is_permissions", StringHelper.encode(String.valueOf(Application.getInstance().getPermissionFlag())));
                                                    userPreferencesEditor.putString("userId", StringHelper.encode(String.valueOf(Application.getInstance().getUserId())));
                                                    // If the session has no user id by the time this
                                                    // runs, both action lists are saved empty,
                                                    // overriding the values put just above.
                                                    if (Application.getInstance().getUserIdMd().isEmpty()) {
                                                        userPreferencesEditor.putString("user_action_list", "");
                                                        userPreferencesEditor.putString("com_action_list", "");
                                                    }
                                                    userPreferencesEditor.commit();
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        };
                                        saveThread.start();
                                    }
                                    int msgCount = data.getInt("msg_number");
                                    // Same badge rule as the messageCount broadcast, without the
                                    // launcher badge: for example 1200 shows "999+" and 0 hides
                                    // the badge.
                                    if (msgCount > 0) {
                                        msgCountText.setVisibility(View.VISIBLE);
                                        if (msgCount > 999) {
                                            msgCountText.setText("999+");
                                        } else {
                                            msgCountText.setText(String.valueOf(msgCount));
                                        }

                                    } else {
                                        msgCountText.setVisibility(View.GONE);
                                    }
                                    int cartCount = data.getInt("cart_number");
                                    // Application.cartCount keeps its old value when the server
                                    // returns 0, but the broadcast below always carries the raw
                                    // number.
                                    if (cartCount > 0) {
                                        Application.cartCount = cartCount;
                                    }
                                    // Fragments listening for AddIndexCartGoodsNumber receive the
                                    // cart number; the activity's own LocalMessageReceiver has no
                                    // branch for this type.
                                    Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                    intent.putExtra("IntentType", "AddIndexCartGoodsNumber");
                                    intent.putExtra("number", cartCount);
                                    localBroadcastManager.sendBroadcast(intent);
                                    goodsStatusTitles.clear();
                                    goodsStatusList = data.getJSONArray("goods_status_list");
                                    if (goodsStatusList.length() > 0) {
                                        for (int i = 0; i < goodsStatusList.length(); i++) {
                                            JSONObject statusInfo = goodsStatusList.getJSONObject(i);
                                            goodsStatusTitles.add(statusInfo.getString("title"));
                                        }
                                    }
                                    // Both fragments are told to refresh after goodsStatusTitles
                                    // has been refilled.
                                    homeFragment.updateReservedText();
                                    cartFragment.refreshCateLabel();
                                    // A positive is_app_login_out for a logged-in user with a
                                    // positive id logs out first and then offers to log in again;
                                    // only when this does not apply is the profile-completion
                                    // check made.
                                    if (!Application.getInstance().getUserIdMd().isEmpty() && Application.getInstance().getUserId() > 0 && data.getInt("is_app_login_out") > 0) {
                                        Application.getInstance().logout();
                                        MessageDialog.build(IndexActivity.this)
                                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                .setTitle(getString(R.string.data_wenxintishi))
                                                .setMessage(getString(R.string.index_app_login_ts))
                                                .setOkButton(getString(R.string.index_re_login), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                                                        startActivity(intent);
                                                        return false;
                                                    }
                                                })
                                                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        return false;
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // The hint text is stored before the dialog binds so
                                        // onBind can read it; is_perfect_info equal to 1 shows a
                                        // full-screen bottom dialog that cannot be cancelled by
                                        // touch or back.
                                        perfectHint = data.getString("is_perfect_hint");
                                        if (data.getInt("is_perfect_info") == 1) {
                                            CustomDialog
                                                    .show(IndexActivity.this, R.layout.item_perfect_info_hint, new CustomDialog.OnBindView() {
                                                        @Override
                                                        public void onBind(final CustomDialog dialog, View v) {
                                                            ((AlignTextView) v.findViewById(R.id.infoText)).setText(perfectHint);
                                                            Button jinru1 = v.findViewById(R.id.goto_jinru);
                                                            jinru1.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Intent intent = new Intent(IndexActivity.this, PerfectInformationUserActivity.class);
                                                                    startActivity(intent);
                                                                    dialog.doDismiss();
                                                                }
                                                            });
                                                            Button jinru2 = v.findViewById(R.id.close_jinru);
                                                            jinru2.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.doDismiss();
                                                                }
                                                            });
                                                        }
                                                    }).setFullScreen(true).setCancelable(false).setAlign(BaseDialog.ALIGN.BOTTOM);
                                        }
                                    }
                                }
                                // Version reply: copies content, version, must-update flag and
                                // file_size into fields, then shows the update dialog only when
                                // down_url is not empty.
                                if (what == NetworkManager.code4) {
                                    JSONObject versionInfo = bodyJson.getJSONObject("data");
                                    updateContent = versionInfo.getString("content");
                                    final String downloadUrl = versionInfo.getString("down_url");
                                    updateVersion = versionInfo.getString("version_number");
                                    mustUpdate = versionInfo.getInt("is_must");
                                    // The server's file_size value is stored in updateTimestamp as
                                    // received.
                                    Application.getInstance().updateTimestamp = versionInfo.getInt("file_size");
                                    if (!downloadUrl.isEmpty()) {
                                        CustomDialog.show(IndexActivity.this, R.layout.dialog_index_update_app, new CustomDialog.OnBindView() {
                                            @Override
                                            public void onBind(final CustomDialog dialog, View v) {
                                                ((TextView) v.findViewById(R.id.versionNameText)).setText("V " + updateVersion);
                                                ((TextView) v.findViewById(R.id.app_versions_content)).setText(updateContent);
                                                Button update = v.findViewById(R.id.updateButs);
                                                update.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // For the four brand strings listed, the update goes
                                                        // through MarketLauncher's store handling instead of
                                                        // a direct download.
                                                        if (Application.getInstance().mobileBrand.equals("xiaomi") || Application.getInstance().mobileBrand.equals("huawei") || Application.getInstance().mobileBrand.equals("oppo") || Application.getInstance().mobileBrand.equals("vivo")) {
                                                            MarketLauncher.openMarket(IndexActivity.this, Application.getInstance().mobileBrand);
                                                        } else if (isWifiConnected(IndexActivity.this)) {
                                                            Application.getInstance().apkUrl = downloadUrl;
                                                            Application.getInstance().downloadUpdateApk();
                                                            Toast.makeText(IndexActivity.this, getString(R.string.update_app_model_jxz), Toast.LENGTH_LONG).show();
                                                            // Shows closeHintRunnable's dialog one second after
                                                            // the download starts.
                                                            handler.postDelayed(closeHintRunnable, 1000);
                                                        } else {
                                                            // A mandatory update offers only OK, so the download
                                                            // cannot be declined; an optional one adds a cancel
                                                            // that clears apkUrl.
                                                            if (mustUpdate == 1) {
                                                                MessageDialog.build(IndexActivity.this)
                                                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                                        .setTheme(DialogSettings.THEME.LIGHT)
                                                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                                        .setTitle("")
                                                                        .setMessage(getString(R.string.file_dw_wifi_ok_xizai))
                                                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                                            @Override
                                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                                Application.getInstance().apkUrl = downloadUrl;
                                                                                Application.getInstance().downloadUpdateApk();
                                                                                Toast.makeText(IndexActivity.this, getString(R.string.update_app_model_jxz), Toast.LENGTH_LONG).show();
                                                                                handler.postDelayed(closeHintRunnable, 1000);
                                                                                return false;
                                                                            }
                                                                        })
                                                                        .show();
                                                            } else {
                                                                MessageDialog.build(IndexActivity.this)
                                                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                                        .setTheme(DialogSettings.THEME.LIGHT)
                                                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                                        .setTitle("")
                                                                        .setMessage(getString(R.string.file_dw_wifi_ok_xizai))
                                                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                                            @Override
                                                                            public boolean onClick(BaseDialog baseDialog, View v) {

                                                                                Application.getInstance().apkUrl = downloadUrl;
                                                                                Application.getInstance().downloadUpdateApk();
                                                                                Toast.makeText(IndexActivity.this, getString(R.string.update_app_model_jxz), Toast.LENGTH_LONG).show();
                                                                                handler.postDelayed(closeHintRunnable, 1000);
                                                                                return false;
                                                                            }
                                                                        })
                                                                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                                                            @Override
                                                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                                                Application.getInstance().apkUrl = "";
                                                                                return false;
                                                                            }
                                                                        })
                                                                        .show();
                                                            }
                                                        }
                                                        // The update dialog is dismissed after whichever
                                                        // branch ran, so the market, download or
                                                        // confirmation takes over.
                                                        dialog.doDismiss();
                                                    }
                                                });
                                                Button noUpdate = v.findViewById(R.id.cancelButs);
                                                // A mandatory update hides the cancel button; with
                                                // setCancelable(false) the dialog can then close
                                                // only through the update button.
                                                if (mustUpdate == 1) {
                                                    noUpdate.setVisibility(View.GONE);
                                                } else {
                                                    noUpdate.setVisibility(View.VISIBLE);
                                                }
                                                noUpdate.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.doDismiss();
                                                    }
                                                });
                                            }
                                        }).setFullScreen(true).setCancelable(false).setAlign(BaseDialog.ALIGN.BOTTOM);
                                    }
                                }
                                if (what == NetworkManager.code5) {
                                }
                                // Cart-count reply: ignored once the user has logged out;
                                // otherwise a positive count is stored and the raw number is
                                // broadcast, as in the index reply.
                                if (what == NetworkManager.code6) {
                                    JSONObject data = bodyJson.getJSONObject("data");
                                    if (Application.getInstance().getUserIdMd().length() > 0) {
                                        if (data.getInt("number") > 0) {
                                            Application.cartCount = data.getInt("number");
                                        }
                                        Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                        intent.putExtra("IntentType", "AddIndexCartGoodsNumber");
                                        intent.putExtra("number", data.getInt("number"));
                                        localBroadcastManager.sendBroadcast(intent);
                                    }
                                }
                                // VIP reply: the OK label depends on rank, 2 using one string and
                                // any other rank the other; OK opens profile form A for rank 1 or
                                // B for rank 2, and cancel asks the server to stop the hint.
                                if (what == NetworkManager.code7) {
                                    JSONObject data = bodyJson.getJSONObject("data");
                                    String updateInfoUsers = getString(R.string.wanshanziliao_now);
                                    if (Application.getInstance().getRankId() == 2) {
                                        updateInfoUsers = getString(R.string.shangchuanziliao_nut);
                                    }
                                    MessageDialog.build(IndexActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.shengji_hint_tishis))
                                            .setMessage(data.getString("content"))
                                            .setOkButton(updateInfoUsers, new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    if (Application.getInstance().getRankId() == 1) {
                                                        Intent intent1 = new Intent(IndexActivity.this, UserPerfectInformationAActivity.class);
                                                        startActivity(intent1);
                                                    }
                                                    if (Application.getInstance().getRankId() == 2) {
                                                        Intent intent2 = new Intent(IndexActivity.this, UserPerfectInformationBActivity.class);
                                                        startActivity(intent2);
                                                    }
                                                    return false;
                                                }
                                            })
                                            .setCancelButton(getString(R.string.zanbutixing), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {

                                                    requestCloseVipHint();
                                                    return false;
                                                }
                                            })
                                            .show();
                                }
                                if (what == NetworkManager.code8) {
                                }
                            }
                        } catch (Exception e) {
                            if (Application.debugLog) {
                                e.printStackTrace();
                            }
                            RemoteLog.sendError(e.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Failures are received but no action is taken for either network or other errors.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
            } else {
            }
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFinish(int what) {
        }
    }

    /**
     * Returns false when the power service is missing or the check throws; needs API 23, and its
     * callers check that first.
     */
    public boolean isIgnoringBatteryOptimization() {
        boolean isIgnoring = false;
        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager == null) {
                return false;
            }
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            return isIgnoring;
        } catch (Exception ignored) {
            return isIgnoring;
        }
    }

    /**
     * Holds the context weakly so the thread does not keep the activity alive; if the activity has
     * been collected, get() returns null and the resulting exception is logged.
     */
    private class UserInfoLoadThread extends Thread {
        private WeakReference<Context> contextRef;

        UserInfoLoadThread(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                // Assigns the shared userPrefs field that the index reply's save thread and
                // LogoutThread also use.
                userPrefs = contextRef.get().getSharedPreferences("UserInfoxml", contextRef.get().MODE_PRIVATE);
                // Hands control back to the main thread, so the battery check and the network
                // requests that follow start only after userPrefs is set.
                handler.post(new BatteryOptimizationChecker());
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Runs on the main thread once preferences are loaded: maybe shows the battery dialog, updates
     * the launch counter, syncs the push key and requests index data.
     */
    private class BatteryOptimizationChecker implements Runnable {
        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The dialog needs API 23, the one-time-use flag set, a stored counter of at
                    // least 10 and no existing exemption; showing it resets the persisted counter
                    // to "0".
                    if (Application.getInstance().oneTimeUse > 0 && Application.getInstance().serviceTimeUse >= 10 && !isIgnoringBatteryOptimization()) {
                        CustomDialog
                                .show(IndexActivity.this, R.layout.dialog_power_consumption_permissions, new CustomDialog.OnBindView() {
                                    @Override
                                    public void onBind(final CustomDialog dialog, View v) {
                                        Button tongyi = (Button) v.findViewById(R.id.tongyi);
                                        tongyi.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    if (!isIgnoringBatteryOptimization()) {
                                                        requestIgnoreBatteryOptimization();
                                                    }
                                                }
                                                dialog.doDismiss();
                                            }
                                        });
                                        Button notontiyi = (Button) v.findViewById(R.id.notontiyi);
                                        notontiyi.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.doDismiss();
                                            }
                                        });
                                    }
                                }).setFullScreen(true).setAlign(BaseDialog.ALIGN.BOTTOM);
                        Application.getInstance().saveConfigAsync(IndexActivity.this, "IsAppServiceTimeUse", "0");
                    } else {
                        // Otherwise the counter advances by one and wraps once it passes 10; for
                        // example a stored 5 saves "6", 10 saves "11", and 11 saves "0".
                        int newValue = Application.getInstance().serviceTimeUse + 1;
                        if (Application.getInstance().serviceTimeUse > 10) {
                            newValue = 0;
                        }
                        Application.getInstance().saveConfigAsync(IndexActivity.this, "IsAppServiceTimeUse", String.valueOf(newValue));
                    }
                }
                if (Application.getInstance().mobileBrand.equals("huawei")) {
                }
                // Same 32-character login rule as in LocalMessageReceiver and PushRegisterTask:
                // logged out clears msgToKey and unregisters, logged in registers the current key.
                if (Application.getInstance().getUserIdMd().length() < 32) {
                    Application.getInstance().msgToKey = "";
                    unregisterPushKey(Application.getInstance().mobileBrand, Application.getInstance().msgToKey);
                } else {
                    registerPushKey(Application.getInstance().mobileBrand, Application.getInstance().msgToKey);
                }
                // Always requested last, so the index reply arrives after the push-key request was
                // sent.
                requestIndexData();
            } catch (Exception ignored) {
            }
        }
    }

    private void initHuaweiPush() {
    }

    /**
     * Fetches the push token on a worker thread because HMS getToken blocks.
     */
    private void startHuaweiPush() {
        HuaweiPushThread t = new HuaweiPushThread(this);
        t.start();
    }

    /**
     * Holds the context weakly, like UserInfoLoadThread.
     */
    private class HuaweiPushThread extends Thread {
        private WeakReference<Context> contextRef;

        HuaweiPushThread(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(contextRef.get());
                // The app id is read from the AGConnect config file bundled with the app.
                String appId = config.getString("client/app_id");
                String token = HmsInstanceId.getInstance(contextRef.get()).getToken(appId, "HCM");
                // The token is stored even if empty; only a non-empty token triggers registration
                // on the main thread.
                Application.getInstance().msgToKey = token;
                if (!token.isEmpty()) {
                    handler.post(new PushRegisterTask());
                }
            } catch (ApiException e) {
                // Only ApiException is caught here; the log entry carries a fixed message.
                LogStore.log("IndexActivity", "注册华为PUSH错误");
            }
        }
    }

    /**
     * Drives the pager from tab clicks; returning true highlights the item, and any unknown item
     * id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Any id that is not exactly 32 characters resets rank, user id and supplier
            // permission before the tab switch.
            if (Application.getInstance().getUserIdMd().length() != 32) {
                Application.getInstance().setRankId(0);
                Application.getInstance().setUserIdMd("");
                Application.isSuppliersPermission = "";
            }
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    currentTab = 0;
                    // Jumps without a scroll animation; onPageSelected still updates currentTab.
                    viewPager.setCurrentItem(currentTab, false);
                    // A stale home tab schedules a reload before the normal resume refresh; the
                    // flag is then cleared.
                    if (tabUnreadFlags[0] == 1) {
                        homeFragment.scheduleReload();
                    }
                    homeFragment.refreshOnResume();
                    tabUnreadFlags[0] = 0;
                    StatusBarHelper.setLightStatusBar(IndexActivity.this);
                    return true;
                case R.id.navigation_goods:
                    currentTab = 1;
                    viewPager.setCurrentItem(currentTab, false);
                    // needsRefresh makes reloadIfEmpty run once per arming, while the stale flag
                    // triggers onUserVisible.
                    if (needsRefresh) {
                        needsRefresh = false;
                        cartFragment.reloadIfEmpty();
                    }
                    if (tabUnreadFlags[1] == 1) {
                        cartFragment.onUserVisible();
                    }
                    cartFragment.refreshOnResume();
                    tabUnreadFlags[1] = 0;
                    StatusBarHelper.setLightStatusBar(IndexActivity.this);
                    return true;
                case R.id.navigation_message:
                    currentTab = 2;
                    viewPager.setCurrentItem(currentTab, false);
                    StatusBarHelper.setLightStatusBar(IndexActivity.this);
                    // Whole seconds from the first 10 digits of the 13-digit millisecond clock,
                    // the same way onCreate set lastMessageTime.
                    Long userLong = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
                    long sinceLastRefresh = userLong - lastMessageTime;
                    // The pending reload runs only after more than four minutes; for example 1000
                    // then 1241 gives 241 and reloads, while 1000 then 1240 does not.
                    if (sinceLastRefresh > 240) {
                        lastMessageTime = userLong;
                        messageFragment.resumePendingReload();
                    }
                    messageFragment.onShownRefresh();
                    setTitle(getString(R.string.index_message_center));
                    // A zero user id on this tab clears the session, logs out and shows a login
                    // prompt that cannot be dismissed by touch or back.
                    if (Application.getInstance().getUserId() == 0) {
                        Application.getInstance().setRankId(0);
                        Application.getInstance().setUserIdMd("");
                        Application.isSuppliersPermission = "";
                        Application.getInstance().logout();
                        MessageDialog.build(IndexActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setCancelable(false)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle("")
                                .setMessage(getString(R.string.message_login_now_hint))
                                .setOkButton(getString(R.string.login_button_now), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        return false;
                                    }
                                })
                                .show();
                    }
                    tabUnreadFlags[2] = 0;
                    return true;
                case R.id.navigation_user:
                    currentTab = 3;
                    viewPager.setCurrentItem(currentTab, false);
                    // The user tab always refreshes through handleResume and, like the message
                    // tab, forces a login prompt when the user id is 0.
                    userFragment.handleResume();
                    setTitle(getString(R.string.index_personal_center));
                    tabUnreadFlags[3] = 0;
                    StatusBarHelper.setLightStatusBar(IndexActivity.this);
                    if (Application.getInstance().getUserId() == 0) {
                        Application.getInstance().setRankId(0);
                        Application.getInstance().setUserIdMd("");
                        Application.isSuppliersPermission = "";
                        Application.getInstance().logout();
                        MessageDialog.build(IndexActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setCancelable(false)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle("")
                                .setMessage(getString(R.string.login_user_index_hint))
                                .setOkButton(getString(R.string.login_button_now), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        return false;
                                    }
                                })
                                .show();
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * Declared after the methods but still set when the instance is built; onPermissionsDenied
     * reads it and may replace it with a filtered subset.
     */
    private String[] permissionList = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    /**
     * Login-expired prompt: OK opens the login screen and cancel only dismisses; it is always
     * posted through the handler so it runs on the UI thread.
     */
    private class LoginExpiredDialogTask implements Runnable {
        @Override
        public void run() {
            MessageDialog.build(IndexActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_MIUI)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitle(getString(R.string.out_app_but))
                    .setMessage(getString(R.string.index_app_login_ts))
                    .setOkButton(getString(R.string.index_re_login), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return false;
                        }
                    })
                    .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    })
                    .show();
        }
    }

    /**
     * Clears stored profile fields and the in-memory session on a worker thread, then posts the
     * login-expired dialog back to the main thread.
     */
    private class LogoutThread extends Thread {
        private WeakReference<Context> contextRef;

        LogoutThread(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                userPrefs = contextRef.get().getSharedPreferences("UserInfoxml", contextRef.get().MODE_PRIVATE);
                SharedPreferences.Editor userPreferencesEditor = userPrefs.edit();
                userPreferencesEditor.putString("user_portrait", "");
                userPreferencesEditor.putString("user_name", "");
                userPreferencesEditor.putString("user_id", "");
                userPreferencesEditor.putString("login_time", "");
                userPreferencesEditor.putString("admin_id", "");
                // commit is synchronous, but it runs on this worker thread, not the UI thread.
                userPreferencesEditor.commit();
                Application.getInstance().setUserIdMd("");
                Application.adminId = "";
                Application.getInstance().setToken("");
                Application.getInstance().setCompanyId(0);
                Application.isSuppliersPermission = "";
                // The dialog is posted only after preferences and session fields have been
                // cleared.
                if (handler != null) {
                    handler.post(new LoginExpiredDialogTask());
                }
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * The login screen is started at once while LogoutThread clears the session in parallel, so
     * the expired dialog is posted to this activity after the login screen is already opening.
     */
    public void gotoLoginApp(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        new LogoutThread(this).start();
        startActivity(intent);
    }

    /**
     * Posted three seconds after the first back press to reset the exit count.
     */
    private class ExitResetTask implements Runnable {
        @Override
        public void run() {
            exitCount = 0;
            // Clears every pending Runnable and message on the shared handler, not only this task,
            // so a still-pending checkRunnable, closeHintRunnable or posted dialog is dropped as
            // well.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posted by HuaweiPushThread once a non-empty token is stored, so the key is synced with the
     * login state on the main thread.
     */
    private class PushRegisterTask implements Runnable {
        @Override
        public void run() {
            if (Application.getInstance().getUserIdMd().length() < 32) {
                Application.getInstance().msgToKey = "";
                unregisterPushKey(Application.getInstance().mobileBrand, Application.getInstance().msgToKey);
            } else {
                registerPushKey(Application.getInstance().mobileBrand, Application.getInstance().msgToKey);
            }
        }

    }

}
