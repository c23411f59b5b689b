/*
 * Shows server messages in a scrolling list and adds a row for each matching local broadcast that
 * arrives while the screen is open. onCreate reads the message type from the launching Intent,
 * then reads screen metrics, builds the views and registers the receiver, and sets up the toolbar.
 * Last, it reads preferences on a worker thread that posts loadRunnable to handler, which turns
 * messageType into messageCode. MessageReceiver passes a broadcast's extras to addMessageView.
 * That method formats the time in seconds relative to today and yesterday, inflates a row, and
 * opens WebViewIndex on tap when a link is given. The receiver is unregistered in onDestroy.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles the "more" button itself, and uses MessageReceiver for rows pushed by broadcast.
 */
public class AppMessageServer extends UserBaseActivity implements View.OnClickListener {

    private SharedPreferences userInfoStore;
    private SharedPreferences settingsStore;
    private SharedPreferences cookieStore;
    /**
     * Built from the looper of the thread that constructs the activity. Both loadRunnable and the
     * scroll after a new message are posted through it.
     */
    private ContextHandler handler = new ContextHandler(Looper.myLooper(), this);

    // Shared views and metadata
    private LinearLayout messageBox;
    private TextView moreButton;
    private MyToolbar toolbar;
    private LayoutInflater inflater; // used to inflate message items
    private MessageReceiver receiver;
    private IntentFilter filter;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set in onClick to half the child count of messageBox before onLoadMore is asked for more.
     */
    private int shownCount = 0;
    private ScrollView scrollContainer; // scrolled to the bottom when new messages arrive
    /**
     * While true, onClick skips calling onLoadMore.
     */
    private boolean loading = false;

    private String messageType;
    private int messageCode;

    private String sessionId;
        private int screenWidth;
    private float screenDensity;

    // Hook for loading more messages; does nothing here
    protected void onLoadMore(){}

    // Inject a single message item into the UI list
    private void addMessageView(String position,
                          String type,
                          String title,
                          String content,
                          String link,
                          String imgUrl,
                          String date,
                          String time,
                          String data) {
        // Start of today and of yesterday as Unix seconds
        Long timestamp = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));
        // Today's date string is formatted in the default time zone from the current time in
        // seconds, which are the first 10 digits of the 13-digit millisecond count.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000));
        // Parses midnight of today back to Unix seconds; if toUnixTimestamp returns "", new Long
        // throws NumberFormatException.
        long todayStart = new Long(toUnixTimestamp(today + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        // One day of seconds earlier. A time of todayStart - 3600 falls between the two bounds and
        // is shown as "昨天" plus HH:mm.
        long yesterdayStart = todayStart - 24 * 3600;

        View itemView = inflater.inflate(R.layout.item_server_msg, null);
        // The link is stored as the row's tag, and the click listener reads it back from the
        // clicked view.
        itemView.setTag(link);

        String timeText = "";
        // time must be non-null. If it is empty the row shows no time; otherwise it must be Unix
        // seconds that fit in an int, or parseInt throws.
        if (time.length() > 0) {
            // At or after today's midnight only HH:mm is shown. Times in yesterday get the "昨天"
            // prefix, and anything older shows the full date and minute.
            if (todayStart <= Integer.parseInt(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                timeText = sdf.format(Long.valueOf(new Long(time) * 1000));
            } else if (todayStart > Integer.parseInt(time) && Integer.parseInt(time) >= yesterdayStart) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                timeText = "昨天 " + sdf.format(Long.valueOf(new Long(time) * 1000));
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeText = sdf.format(Long.valueOf(new Long(time) * 1000));
            }
        }

        // The formatted time goes to two text views in the row layout.
        TextView serverMsgTimes = (TextView) itemView.findViewById(R.id.serverMsgTimes);
        serverMsgTimes.setText(timeText);

        TextView serverMsgTime = (TextView) itemView.findViewById(R.id.serverMsgTime);
        serverMsgTime.setText(timeText);

        // link must be non-null. Only a non-empty link makes the row clickable, and the tap opens
        // it in WebViewIndex under the "url" extra.
        if (link.length() > 0) {
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(AppMessageServer.this, WebViewIndex.class);
                    intent.putExtra("url", view.getTag().toString());
                    startActivity(intent);
                }
            });
        }

        ImageView serverMsgImg = (ImageView) itemView.findViewById(R.id.serverMsgImg);

        // Glide ties the image load to this activity's lifecycle.
        Glide.with(this).load(imgUrl).into(serverMsgImg);

        TextView serverMsgContent = (TextView) itemView.findViewById(R.id.serverMsgContent);
        serverMsgContent.setText(content);

        // "top" inserts the row above all others; any other position appends it at the bottom.
        if (position.equals("top")) {
            messageBox.addView(itemView, 0);
        } else {
            messageBox.addView(itemView);
        }
    }

    // Parse a date-time string with the given pattern to a Unix timestamp (seconds as string)
    public static String toUnixTimestamp(String dateString, String patternString) {
        try {
            // Parses in the default time zone and returns whole seconds. On any parse failure it
            // prints the stack trace and returns an empty string, which callers must handle.
            SimpleDateFormat format = new SimpleDateFormat(patternString);
            Date date = format.parse(dateString);
            // 转换为秒级时间戳
            return String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Toolbar with a back button that closes the page
    private void initToolbar() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 点击返回按钮时关闭当前页面
            }
        });
    }

    // Store screen width and density
    public void initScreenMetrics() {
        // Screen width in pixels and density are stored in fields for the rest of the activity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }

    // Load persisted preferences on a background thread, then resolve the message type
    public void loadPreferences() {
        // The three preference files and the session id are read off the main thread. loadRunnable
        // is posted afterwards, so messageCode is set only after sessionId has been read.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                cookieStore = getSharedPreferences("cookiexml", MODE_PRIVATE);
                userInfoStore = getSharedPreferences("UserInfoxml", MODE_PRIVATE);
                settingsStore = getSharedPreferences("settingsxml", MODE_PRIVATE);

                sessionId = cookieStore.getString("session_id", "");

                handler.post(loadRunnable);
            }
        });
        thread.start();
    }
    // Map the Intent's 'messageType' to a numeric code
    private final Runnable loadRunnable = new Runnable() {
        // Each check runs independently, and messageType equals at most one of these strings. An
        // unlisted type leaves messageCode at 0, and messageType is never null because onCreate
        // reads it with an "" default.
        public void run() {
            if (messageType.equals("ReservationMsg")) {
                messageCode = 1;
            }
            if (messageType.equals("SuccessfulMsg")) {
                messageCode = 2;
            }
            if (messageType.equals("CancelMsg")) {
                messageCode = 3;
            }
            if (messageType.equals("AbnormalMsg")) {
                messageCode = 4;
            }
            if (messageType.equals("OkSingleMsg")) {
                messageCode = 5;
            }
            if (messageType.equals("NotSingleMsg")) {
                messageCode = 6;
            }
            if (messageType.equals("AddGoodsMsg")) {
                messageCode = 7;
            }
            if (messageType.equals("ZhuanYiMsg")) {
                messageCode = 8;
            }
            if (messageType.equals("ProductionRabbetMsg")) {
                messageCode = 9;
            }
            if (messageType.equals("SubscribeMsg")) {
                messageCode = 10;
            }
            if (messageType.equals("ServerMessage")) {
                messageCode = 11;
            }
        }
    };

    // Initialize views and register broadcast
    private void initView() {
        inflater = getLayoutInflater();


        messageBox = (LinearLayout) findViewById(R.id.MessageBoxView);
        LinearLayout tishidatanull = (LinearLayout) findViewById(R.id.tishidatanull);
        scrollContainer = (ScrollView) findViewById(R.id.scrollViewBox);
        moreButton = (TextView) findViewById(R.id.moreAppMessage);
        // The activity itself is the listener, and onClick tells this button apart from other
        // views by its id.
        moreButton.setOnClickListener(this);



        // Register local broadcast receiver so new messages can be injected when pushed
        registerReceiver();
    }
    // Handles clicks on the "more" button
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.moreAppMessage) {
            // Integer division; for example, 7 rows in messageBox give shownCount 3.
            shownCount = messageBox.getChildCount() / 2;
            if (!loading) {
                onLoadMore();
            }
        }
    }
    // 返回键关闭当前页面
    @Override
    public void onBackPressed() {
        finish();
    }

    // Register BroadcastReceiver to accept in-activity push injection
    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new MessageReceiver();
        filter = new IntentFilter();
        // Must match the action string MessageReceiver checks, or matching broadcasts are
        // delivered but ignored.
        filter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        broadcastManager.registerReceiver(receiver, filter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message_server);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // Capture message meta from Intent
        messageType = intent.getExtras().getString("messageType", "");
        String messageBody = intent.getExtras().getString("messageBody", "");
        String messageTag = intent.getExtras().getString("messageTag", "");

        // initView runs before loadPreferences, so the views exist and the receiver is registered
        // before loadRunnable is posted.
        initScreenMetrics();
        initView();
        initToolbar();
        // Load persisted preferences and resolve the message type
        loadPreferences();
    }
    // Unregister local broadcast receiver
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver does not outlive the activity.
        broadcastManager.unregisterReceiver(receiver);
    }



    // Receives push broadcasts and injects new messages into the list
    class MessageReceiver extends BroadcastReceiver {
        private String action = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the IntentType extra is skipped.
            if (action.equals(intent.getAction()) && "message".equals(intent.getStringExtra("IntentType"))) {
                // Determine if user is already at bottom before adding a message
                View child = scrollContainer.getChildAt(0);
                // The user counts as at the bottom when the content height minus the viewport
                // height equals the scroll offset. For example, content 2000, viewport 800 and
                // scrollY 1200 gives true. This is measured before the row is added, because the
                // new row changes the content height.
                boolean atBottom = (child.getHeight() - scrollContainer.getHeight() == scrollContainer.getScrollY());
                // Appends the row at the bottom; the MessageTag extra is passed in the date slot.
                addMessageView("bottom",
                        intent.getStringExtra("MessageType"),
                        intent.getStringExtra("MessageTitle"),
                        intent.getStringExtra("MessageContent"),
                        intent.getStringExtra("MessageWebUrl"),
                        intent.getStringExtra("MessageWebImg"),
                        intent.getStringExtra("MessageTag"),
                        intent.getStringExtra("MessageTime"),
                        intent.getStringExtra("MessageParameter"));
                if (atBottom) {
                    // The scroll is queued on handler instead of run inside onReceive, so it
                    // happens in a later message after the row has been added.
                    handler.post(new Runnable() {
                        public void run() {
                            scrollContainer.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home item closes the page, the same as the toolbar's navigation button
        // and the back key.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
