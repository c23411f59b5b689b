/*
 * Shows a scrolling list of subscription message cards and adds new ones as local broadcasts
 * arrive. onCreate reads the "messageType" extra, then builds the views and registers
 * LocalBroadcastReceiver through initView. loadPreferences then reads the cookie session on a
 * background thread and posts typeDispatcher back to the handler, which maps the type string to
 * messageTypeCode. Each received broadcast is rendered by addMessageView, which formats the
 * message time relative to today's midnight, binds title, content and image, and makes a tap open
 * the message URL in WebViewIndex. The receiver is unregistered in onDestroy, so registerReceiver
 * must have run during onCreate.
 */
package cn.fenberex.ridiamonds.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;

import app.util.StatusBarHelper;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 用户订阅号
 */
public class AppMessageSubscribe extends UserBaseActivity implements View.OnClickListener {
    public MyToolbar toolbar;
    public ScrollView scrollView;
    public LocalBroadcastManager localBroadcastManager;
    public LocalBroadcastReceiver receiver;
    public IntentFilter filter;
    public LayoutInflater inflater;
    /**
     * addMessageView fills this container with inflated item views; child order is display order,
     * with index 0 at the top.
     */
    public LinearLayout messageBox; // 消息盒子
    public TextView moreButton;
    public float density;  // 屏幕密度
    public int screenWidth;  // 屏幕宽度（像素）
    /**
     * Set in onClick to half of messageBox's child count using integer division, e.g. 6 children
     * give 3 and 7 children also give 3.
     */
    public int loadedCount = 0; // 已加载条数
    /**
     * Stays 0 until typeDispatcher matches messageType to one of its eleven names, which map to
     * codes 1 through 11.
     */
    public int messageTypeCode; //消息类型

    public SharedPreferences cookiePrefs;
    public SharedPreferences userInfoPrefs;
    public SharedPreferences settingsPrefs;
    public String sessionId;
    public String messageType;  // 消息详情类型
    /**
     * onClick calls loadMore only while this is false.
     */
    public boolean loadingMore = false;

    /**
     * Built during field initialisation with the looper of the thread constructing the activity;
     * typeDispatcher and the receiver's scroll-to-bottom task are posted to it.
     */
    public UserBaseActivity.ContextHandler handler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);

    /**
     * Each intent that carries the local action string and an "IntentType" of "message" becomes
     * one card appended at the bottom of the list.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (action.equals(intent.getAction())) {
                // getStringExtra returns null when the extra is missing, so a broadcast without
                // "IntentType" is skipped; the "message" literal must be the receiver of equals.
                if ("message".equals(intent.getStringExtra("IntentType"))) {
                    boolean isBottom = false;
                    ScrollView scrollView = getScrollView(AppMessageSubscribe.this);
                    View childView = scrollView.getChildAt(0);
                    // The list counts as scrolled to the end when content height minus viewport
                    // height equals the scroll offset, e.g. 2000 − 800 = 1200 with scrollY 1200;
                    // this is measured before the new card changes the content height.
                    if (childView.getHeight() - scrollView.getHeight() == scrollView.getScrollY()) {
                       isBottom = true;
                    }

                    // Extras are passed through unchanged as strings; MessageTime is treated as
                    // epoch seconds by addMessageView, which multiplies it by 1000.
                    addMessage(AppMessageSubscribe.this, "bottom", intent.getStringExtra("MessageType"), intent.getStringExtra("MessageTitle"),
                            intent.getStringExtra("MessageContent"), intent.getStringExtra("MessageWebUrl"),
                            intent.getStringExtra("MessageWebImg"), intent.getStringExtra("MessageTag"),
                            intent.getStringExtra("MessageTime"), intent.getStringExtra("MessageParameter"));

                    // The list auto-scrolls only if it was at the end before the insert; otherwise
                    // the reader's position is left alone.
                    if (isBottom) {
                        // The scroll is posted instead of run at once, so it executes after this
                        // onReceive returns, when the added card can be laid out and included in
                        // the scroll range.
                        getHandler(AppMessageSubscribe.this).post(new Runnable() {
                            @Override
                            public void run() {
                                getScrollView(AppMessageSubscribe.this).fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Parses date with pattern in the fixed GMT+8 zone and returns whole epoch seconds as a
     * string; on any failure it prints the stack trace and returns "".
     */
    public static String parseDateToTimestamp(String date, String pattern) {
        String timestamp = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

            Date date_1 = sf.parse(date);
            // getTime is in milliseconds; integer division by 1000 drops the remainder, e.g.
            // 12345678999 ms becomes "12345678".
            timestamp = String.valueOf(date_1.getTime() / 1000);
            return timestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  timestamp;
    }

    /**
     * Fills screenWidth in pixels and density as a pixels-per-dp factor from the default display's
     * metrics.
     */
    public void initScreenMetrics(){
        DisplayMetrics metric = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        density = metric.density;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message_subscribe);
        this.setTitle("消息中心");
        //透明状态栏
        StatusBarHelper.setLightStatusBar(this);

        Intent intent=getIntent();
        // Defaults to "" when the extra is absent, so typeDispatcher's equals calls receive a
        // non-null string; getExtras itself must return non-null.
        messageType = intent.getExtras().getString("messageType", "");
        String messageBody = intent.getExtras().getString("messageBody", "");
        String messageTag = intent.getExtras().getString("messageTag", "");

        // initView looks up the views and registers the receiver, so broadcasts can be rendered
        // once it returns.
        initScreenMetrics();
        initView();
        initToolbar();
        loadPreferences();
    }

    /**
     * Does the preference lookups off the main thread, then hands control back through the
     * handler, so typeDispatcher runs after onCreate returns, on the handler's looper.
     */
    public void loadPreferences() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                cookiePrefs = getSharedPreferences("cookiexml", MODE_PRIVATE);
                userInfoPrefs = getSharedPreferences("UserInfoxml", MODE_PRIVATE);
                settingsPrefs = getSharedPreferences("settingsxml", MODE_PRIVATE);

                // Reads through the field assigned just above; an absent key yields "".
                sessionId = getCookiePrefs(AppMessageSubscribe.this).getString("session_id", "");

                getHandler(AppMessageSubscribe.this).post(typeDispatcher);
            }
        }).start();
    }

    public void loadMore() {

    }

    /**
     * 初始化
     */
    public final void initToolbar() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app's process; onDestroy
     * unregisters the same receiver instance.
     */
    public final void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);  // 获取实例
        receiver = new LocalBroadcastReceiver();
        filter = new IntentFilter();
        filter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 初始化
     */
    public final void initView() {
        inflater = getLayoutInflater();
        messageBox = (LinearLayout) findViewById(R.id.MessageBoxView);
        scrollView = (ScrollView) findViewById(R.id.scrollViewBox);
        moreButton = (TextView) findViewById(R.id.moreAppMessage);
        moreButton.setOnClickListener(this);
        registerReceiver();
    }

    /**
     * These static accessors take the activity explicitly; the inner receiver and runnables reach
     * the activity's fields through them.
     */
    public static String getMessageType(AppMessageSubscribe activity) {
        return  activity.messageType;
    }

    public static ScrollView getScrollView(AppMessageSubscribe activity) {
        return activity.scrollView;
    }

    public static SharedPreferences setCookiePrefs(AppMessageSubscribe activity, SharedPreferences cookiePrefs) {
        activity.cookiePrefs = cookiePrefs;
        return activity.cookiePrefs;
    }

    public static SharedPreferences setUserInfoPrefs(AppMessageSubscribe activity, SharedPreferences userInfoPrefs) {
        activity.userInfoPrefs = userInfoPrefs;
        return activity.userInfoPrefs;
    }

    public static SharedPreferences setSettingsPrefs(AppMessageSubscribe activity, SharedPreferences settingsPrefs) {
        activity.settingsPrefs = settingsPrefs;
        return activity.settingsPrefs;
    }

    public static String setSessionId(AppMessageSubscribe activity, String sessionId) {
        activity.sessionId = sessionId;
        return activity.sessionId;
    }

    public static UserBaseActivity.ContextHandler getHandler(AppMessageSubscribe activity) {
        return activity.handler;
    }

    public static int setMessageTypeCode(AppMessageSubscribe activity, int code) {
        activity.messageTypeCode = code;
        return activity.messageTypeCode;
    }

    /**
     * Forwards to the instance method; an addType of "top" inserts above the existing cards and
     * any other value appends.
     */
    public static void addMessage(AppMessageSubscribe activity, String addType, String msgType, String msgTitle, String msgContent, String msgWebUrl, String msgWebImg, String msgTag, String msgTime, String msgParameter) {
        activity.addMessageView(addType, msgType, msgTitle, msgContent, msgWebUrl, msgWebImg, msgTag, msgTime, msgParameter);
    }


    public static SharedPreferences getCookiePrefs(AppMessageSubscribe activity) {
        return activity.cookiePrefs;
    }

    /**
     * Each name is tested by a separate if; the names are distinct, so at most one matches, and an
     * unknown name leaves messageTypeCode unchanged.
     */
    public final Runnable typeDispatcher = new Runnable() {
        @Override
        public void run() {
            if (getMessageType(AppMessageSubscribe.this).equals("ReservationMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 1);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("SuccessfulMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 2);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("CancelMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 3);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("AbnormalMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 4);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("OkSingleMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 5);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("NotSingleMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 6);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("AddGoodsMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 7);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("ZhuanYiMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 8);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("ProductionRabbetMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 9);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("SubscribeMsg")) {
                setMessageTypeCode(AppMessageSubscribe.this, 10);
            }

            if (getMessageType(AppMessageSubscribe.this).equals("ServerMessage")) {
                setMessageTypeCode(AppMessageSubscribe.this, 11);
            }
        }
    };

    /**
     * 添加消息
     */
    public final void addMessageView(String addType, String msgType, String msgTitle, String msgContent, String msgWebUrl, String msgWebImg, String msgTag, String msgTime, String msgParameter) {
        // Computes today's midnight in epoch seconds: whole current seconds are formatted as a
        // yyyy-MM-dd date in the device zone, and parseDateToTimestamp reads that date at 00:00:00
        // back in GMT+8.
        Long nowMillis = new Date().getTime();  // 获取当前时间
        String nowMillisText = String.valueOf(nowMillis);
        // Keeping the first 10 characters equals dividing by 1000 only while the millisecond count
        // has 13 digits.
        Long tempStartTime = Long.valueOf(nowMillisText.substring(0, 10));//去掉毫秒
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(tempStartTime*1000));//获取当前日期
        long inputSecondTime = new Long(parseDateToTimestamp(startTime + " 00:00:00","yyyy-MM-dd HH:mm:ss")); //获取今天0点的时间戳

        View item = inflater.inflate(R.layout.item_subscribe_msg, null);
        // The URL is stored on the view, and the click listener reads it back from the clicked
        // view.
        item.setTag(msgWebUrl);
        String timestampString = "";
        String format = "";
        // An empty msgTime leaves the time label empty; otherwise msgTime is parsed as int
        // seconds.
        if (msgTime.length() > 0) {
            // With midnight M: msgTime M+3600 counts as today and shows only HH:mm; M−3600 falls
            // inside the 86400-second window before M and gets the 昨天 prefix; M−86401 shows the
            // full date.
            if (inputSecondTime <= Integer.parseInt(msgTime)) {
                //  表示时间为今天的  比如说：12:00
                format = "HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                timestampString = sdf.format(Long.valueOf(new Long(msgTime) * 1000));
            } else if(inputSecondTime > Integer.parseInt(msgTime) && Integer.parseInt(msgTime) >= (inputSecondTime - 86400)){
                //  表示昨天的  比如说 昨天 12:00
                format = "昨天 HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                timestampString = sdf.format(Long.valueOf(new Long(msgTime) * 1000));
            }else{
                //  大于昨天的
                format = "yyyy-MM-dd HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                timestampString = sdf.format(Long.valueOf(new Long(msgTime) * 1000));
            }
        }

        TextView subscMsgTime = (TextView) item.findViewById(R.id.subscMsgTime);
        subscMsgTime.setText(timestampString);

        //订阅号链接
        if (msgWebUrl.length() > 0) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainIntent = new Intent(AppMessageSubscribe.this, WebViewIndex.class);
                    String url = view.getTag().toString();
                    mainIntent.putExtra("url", url);
                    AppMessageSubscribe.this.startActivity(mainIntent);
                }
            });
        }

        TextView subscMsgTitle = (TextView) item.findViewById(R.id.subscMsgTitle);
        subscMsgTitle.setText(msgTitle);
        ImageView subscMsgImg = (ImageView) item.findViewById(R.id.subscMsgImg);
        // Glide ties the image load to this activity's lifecycle.
        Glide.with(AppMessageSubscribe.this).load(msgWebImg).into(subscMsgImg);

        TextView subscMsgTimestamp = (TextView) item.findViewById(R.id.subscMsgContent);
        subscMsgTimestamp.setText(msgContent);


        if (addType.equals("top")) {
            messageBox.addView(item, 0); // add at top
        } else {
            messageBox.addView(item);
        }
    }

    @Override
    public void onBackPressed(){
        AppMessageSubscribe.this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver, which initView calls during onCreate.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreAppMessage:
                // Recomputed on every tap before the loadingMore check, so it updates even when
                // loadMore is skipped.
                loadedCount = messageBox.getChildCount() / 2;
                if (!loadingMore) {
                    loadMore();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 返回键
            case android.R.id.home:
                // The home/up menu item closes the screen just as the toolbar's navigation click
                // does.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
