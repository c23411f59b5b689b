/*
 * Keeps one WebSocket connection open for the logged-in user and relays what happens on it to the
 * rest of the app as broadcasts that all use the same callback action. Incoming JSON messages are
 * also turned into system notifications that open the matching screen. onCreate reads the user id.
 * onStartCommand calls initSocketClient, which builds the client on a worker thread and posts
 * connectRunnable. connect then blocks on the handshake on yet another thread. heartBeatRunnable
 * re-runs itself every 3 seconds on mHandler to reconnect or send a heartbeat. Bound callers reach
 * the same instance through the binder and share its public fields.
 */
package cn.fenberex.ridiamonds.im;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.ContractSignatureActivity;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.msg.AppMessageServer;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;
import cn.fenberex.ridiamonds.myapp.WebViewIndex;
import cn.fenberex.ridiamonds.order.OrderApprovalForActivity;
import cn.fenberex.ridiamonds.order.OrderAuditViewActivity;
import cn.fenberex.ridiamonds.order.OrderCancelAuditViewActivity;
import cn.fenberex.ridiamonds.order.OrderSingleView;

import app.util.GlideUrlUtils;
import app.common.constant.AppConfig;
import app.common.Md5Util;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Works both as a started service (onStartCommand returns START_STICKY) and as a bound one through
 * JWebSocketClientBinder, and both paths use the same instance fields.
 */
public class JWebSocketClientService extends Service {
    /**
     * One tick of heartBeatRunnable. A heartbeat frame is only sent every 40 ticks, so 40 × 3000
     * ms = 120000 ms, about two minutes, between frames.
     */
    private static final long HEART_BEAT_RATE = 3 * 1000;//每隔3秒进行一次对长连接的心跳检测
    /**
     * Static, so it is read once from AppConfig when the class loads and shared by every instance.
     * onStartCommand may overwrite it with ws_debug.
     */
    public static String ws = AppConfig.getInstance().wsUrl;
    /**
     * Read from the same config field as ws, so the debug-mode assignment in onStartCommand leaves
     * ws unchanged unless one of these public statics is reassigned.
     */
    public static String ws_debug = AppConfig.getInstance().wsUrl;
    /**
     * A null value means no connection object exists. initSocketClient fills it on a worker
     * thread, closeConnect and reconnectWs clear it, and the heartbeat reads it on mHandler's
     * thread.
     */
    public JWebSocketClient client;
    /**
     * Handed out by onBind, so bound components get this same service instance.
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    /**
     * One notification id shared by this service and GrayInnerService. Calling startForeground
     * with the same id in both makes them refer to one notification slot.
     */
    private final static int GRAY_SERVICE_ID = 100001;
    /**
     * Assigned in onCreate and later used to post message notifications, so onCreate must run
     * before any message arrives. The service lifecycle guarantees that order.
     */
    private NotificationManager notificationManager;//通知管理器
    /**
     * Id of the channel created in onCreate for the service itself. Message notifications go to a
     * separate channel that is looked up by name in applicationSendChatMsg.
     */
    private String notificationId = "rizuan_serviceid";//App通知id
    private String notificationName = "Service";//App通知name
    /**
     * An empty value means logged out. connect, initSocketClient, the heartbeat, onMessage and
     * reconnectWs all check it. In this class it is only assigned in onCreate.
     */
    public String user_id = "";
    /**
     * Must be above 0 for onOpen to broadcast and send the login frame. No code here assigns it,
     * so it stays 0 unless a holder of the binder writes it.
     */
    public int uId = 0;
    /**
     * Sent as u_id in the login frame and mixed into createAppPushKeyAccess, together with the
     * fields below.
     */
    public String UniqueID = "";
    public String MsgOpenKey = "";
    public String AppKeyAccess = "";
    public String RIZUAN_APP_ID = "";
    public String RIZUAN_APP_ACCOUNT = "";
    public String RIZUAN_APP_VERSION = "";
    /**
     * While false, incoming messages are still broadcast but not turned into notifications.
     * applicationSendChatMsg sets it back to true when it finishes, whatever happens.
     */
    private boolean isAplicationSendChatMsg = true;// 当前是否空闲，可处理下一条消息
    private int is_count = 0;
    /**
     * Partial wake lock taken in onStartCommand and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;//锁屏唤醒

    //灰色保活
    public static class GrayInnerService extends Service {
        /**
         * Enters the foreground with GRAY_SERVICE_ID and an empty Notification, then drops it and
         * stops itself. The outer service starts this helper on API 19 to 24, right before it
         * calls startForeground with the same id itself.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means this helper cannot be bound; it is only used as a started
            // service.
            return null;
        }
    }

    /**
     * Posted to mHandler by initSocketClient after the client exists. connect then moves the
     * blocking handshake off this thread.
     */
    private Runnable connectRunnable = new Runnable() {
        public void run() {
            connect();
        }
    };


    // 关闭链接
    public void closeConnect() {
        // The finally block sets client to null even when close throws, so the next heartbeat tick
        // sees null and builds a fresh client.
        try {
            if (null != client) {
                // With this library, close starts the closing handshake. The anonymous client's
                // onClose can still fire its SocketClose broadcast after the field has been
                // cleared.
                client.close();
                // 把链接清空
                if (null != client) {
                    client = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 销毁此链接
            client = null;
        }
    }

    /**
     * 心跳检测
     */
    private Handler mHandler = new Handler();
    private int heartBeatNumber = 0;
    /**
     * Runs startForeground with the shared id and an empty notification when posted.
     */
    private Runnable myRunnable = new Runnable() {
        public void run() {
           startForeground(GRAY_SERVICE_ID, new Notification());
        }
    };
    /**
     * Runs on mHandler, which the no-argument Handler constructor binds to the thread that created
     * the service. It does nothing until a user id is present, but still reschedules itself.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!user_id.isEmpty()) {//有登录时才发送心跳
                    // Counts up whenever the user is logged in, whatever the socket state, and is
                    // reset only after a heartbeat is sent.
                    heartBeatNumber += 1;
                    if (client != null) {
                        // 掉线了
                        if (client.isClosed()) {
                            Intent intentMessage = new Intent();
                            intentMessage.setAction("com.xch.servicecallback.content");
                            intentMessage.putExtra("message", "SocketClose");
                            intentMessage.putExtra("SocketmsgType", "SocketClose");
                            intentMessage.putExtra("SocketmsgCode", 200000);
                            sendBroadcast(intentMessage);

                            // reconnectWs removes queued heartBeatRunnable posts, but this run
                            // still reaches the postDelayed at its end, so the loop keeps going.
                            reconnectWs();
                        } else if (client.isOpen() && heartBeatNumber >= 40) {//连接中时，每隔约120秒发送一次心跳请求
                            heartBeatNumber = 0;

                            /*获取当前日期*/
                            long timestamp = Long.valueOf(String.valueOf(new Date().getTime()).substring(0, 10));//时间戳转时间
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            df.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            String newData = df.format(new Date(timestamp * 1000L));


                            // Heartbeat frame. Its message field carries the current day in
                            // yyyy-MM-dd form at UTC+8. The ids come from the Application
                            // singleton, not from this service's own fields.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "heartbeat");
                            jsonObject.put("user_id", Application.getInstance().getUserId());
                            jsonObject.put("to_id", 0);
                            jsonObject.put("sender_name", 0);
                            jsonObject.put("message", newData);
                            jsonObject.put("img", "");
                            jsonObject.put("imgThumb", "");
                            jsonObject.put("tag_id", 0);
                            jsonObject.put("openkey", AppConfig.getInstance().appKeyPrimary);
                            jsonObject.put("open_id", Application.openId);
                            jsonObject.put("u_id", Application.getInstance().uniqueId);
                            // A failed send throws into the catch below, which lets the
                            // rescheduling line still run.
                            client.send(jsonObject.toString());
                        }
                    } else {
                        //如果client已为空，重新初始化连接
                        client = null;
                        // Builds and connects a new client in the background. The next ticks see
                        // it once the worker thread has assigned the field.
                        initSocketClient();
                    }
                }
            } catch (Exception e) {
                // Any exception, including JSONException or a send on a dropped socket, is only
                // printed, so one failure never stops the heartbeat chain.
                e.printStackTrace();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Takes the wake lock only once per service life, since a non-null field skips the block. It
     * has no timeout, so the CPU stays awake until onDestroy releases it.
     */
    @SuppressLint("InvalidWakeLockTag")
    @SuppressWarnings("deprecation")
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    //向服务器发送消息
    public void sendMsg(String msg) {
        // Does nothing when client is null. This library's send throws when the socket is not
        // open, and that exception is not caught here, so it reaches the caller.
        if (null != client) {
            client.send(msg);
        }
    }

    /**
     * 连接websocket server
     */
    private void connect() {
        // connectBlocking waits for the handshake to finish, so it runs on its own thread. It is
        // skipped when there is no client or it is already open, so a second post of
        // connectRunnable does no harm.
        if (!user_id.isEmpty()) {
            new Thread() {
                public void run() {
                    try {
                        if (null != client && !client.isOpen()) {
                            client.connectBlocking();//连接
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Joins a fixed prefix and the key, app id, account, version, unique id and uId with
     * underscores. It hashes the result with Md5Util and Base64-encodes the UTF-8 bytes of the
     * digest string, then stores it in the field and returns it.
     */
    public String createAppPushKeyAccess() {
        try {
            String AppKeyAccessStr = "SALT_PLACEHOLDER_android_" + MsgOpenKey + "_" + RIZUAN_APP_ID + "_" + RIZUAN_APP_ACCOUNT + "_" + RIZUAN_APP_VERSION + "_" + UniqueID + "_" + uId;
            String AppKeyAccess = Md5Util.md5(AppKeyAccessStr);

            // Encodes the text form of the digest, not raw digest bytes. A 32-character digest
            // string, for example, becomes 44 Base64 characters.
            AppKeyAccess = Base64.getEncoder().encodeToString(AppKeyAccess.getBytes("utf-8"));
            this.AppKeyAccess = AppKeyAccess;
            return this.AppKeyAccess;
        } catch (Exception e) {
            // On any failure the caller gets an empty string and the field keeps its previous
            // value.
            return "";
        }
    }

    /**
     * 初始化websocket连接
     */
    public void initSocketClient() {
        // Runs on a worker thread, creates a client only when the field is null, and always posts
        // connectRunnable. So calling it while a client exists just asks connect to try again.
        if (!user_id.isEmpty()) {
            new Thread() {
                public void run() {
                    try {
                        if (null == client) {
                            //创建连接
                            client = new JWebSocketClient(URI.create(ws)) {
                                @Override
                                public void onOpen(ServerHandshake handshakedata) {
                                    // With uId at 0, the connection stays open but nothing is
                                    // broadcast or sent, so the server never receives the login
                                    // frame.
                                    super.onOpen(handshakedata);

                                    if (uId > 0) {
                                        try {
                                            Intent intentMessage = new Intent();
                                            intentMessage.setAction("com.xch.servicecallback.content");
                                            intentMessage.putExtra("message", "SocketOpen");
                                            intentMessage.putExtra("SocketmsgCode", 200000);
                                            intentMessage.putExtra("SocketmsgType", "SocketOpen");
                                            sendBroadcast(intentMessage);

                                            Intent intent1 = new Intent();
                                            intent1.setAction("com.xch.servicecallback.content");
                                            intent1.putExtra("message", "SocketSuccessful");
                                            intent1.putExtra("SocketmsgCode", 200000);
                                            intent1.putExtra("SocketmsgType", "SocketSuccessful");
                                            sendBroadcast(intent1);

                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("type", "get_login_open_id");
                                            jsonObject.put("u_id", UniqueID);
                                            jsonObject.put("user_id", uId);
                                            jsonObject.put("message", "OK");
                                            jsonObject.put("openkey", MsgOpenKey);
                                            jsonObject.put("versionCode", RIZUAN_APP_VERSION);
                                            jsonObject.put("versionName", AppConfig.getVersionName(Application.getInstance()));
                                            // Recomputed on every open, so the key always reflects
                                            // the current field values.
                                            jsonObject.put("AppKeyAccess", createAppPushKeyAccess());
                                            jsonObject.put("AppId", RIZUAN_APP_ID);
                                            jsonObject.put("AppAccount", RIZUAN_APP_ACCOUNT);
                                            client.send(jsonObject.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onMessage(String message) {
                                    // Receiving a message after logout closes this client. The
                                    // heartbeat then finds it closed but will not reconnect while
                                    // user_id stays empty.
                                    if (user_id.isEmpty()) {
                                        client.close();
                                    } else {
                                        Intent intentMessage = new Intent();
                                        intentMessage.setAction("com.xch.servicecallback.content");
                                        // The raw message text is broadcast with type web, whether
                                        // or not it later becomes a notification.
                                        intentMessage.putExtra("message", message);
                                        intentMessage.putExtra("SocketmsgType", "web");
                                        intentMessage.putExtra("SocketmsgCode", 200000);

                                        sendBroadcast(intentMessage);

                                        // Wakes the screen briefly when the device is locked,
                                        // before the notification is built.
                                        checkLockAndShowNotification(message);

                                        // Clears the flag before the call. applicationSendChatMsg
                                        // sets it back at its end.
                                        if (isAplicationSendChatMsg) {
                                            isAplicationSendChatMsg = false;
                                            applicationSendChatMsg(message);
                                        }
                                    }
                                }

                                @Override
                                public void onClose(int code, String reason, boolean remote) {
                                    // onClose and onError send the same SocketClose broadcast.
                                    // Reconnecting is left to the heartbeat, which sees isClosed
                                    // on its next tick.
                                    Intent intentMessage = new Intent();
                                    intentMessage.setAction("com.xch.servicecallback.content");
                                    intentMessage.putExtra("message", "SocketClose");
                                    intentMessage.putExtra("SocketmsgType", "SocketClose");
                                    intentMessage.putExtra("SocketmsgCode", 200000);
                                    sendBroadcast(intentMessage);
                                }

                                @Override
                                public void onError(Exception ex) {
                                    Intent intentMessage = new Intent();
                                    intentMessage.setAction("com.xch.servicecallback.content");
                                    intentMessage.putExtra("message", "SocketClose");
                                    intentMessage.putExtra("SocketmsgType", "SocketClose");
                                    intentMessage.putExtra("SocketmsgCode", 200000);
                                    sendBroadcast(intentMessage);
                                }
                            };

                        }
                        // mHandler belongs to the main looper, so connect is queued there even
                        // though this code runs on a worker thread.
                        mHandler.post(connectRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Needs code 200, a data object, a top-level type of message and a data type other than
     * heartbeat. Any missing key throws into the catch, so the message is dropped without a
     * notification and the flag is still reset.
     */
    private void applicationSendChatMsg(String message) {
        try {
            JSONObject messageJson = new JSONObject(message);
            //判断当前消息格式是否正确
            if (messageJson.getInt("code") == 200) {
                JSONObject dataJson = messageJson.getJSONObject("data");

                String msgTile = "";
                String msgText = "";

                // The heartbeat test reads data.type before the top-level type is checked, so a
                // payload with no data.type throws at this point.
                if (dataJson.getString("type").equals("heartbeat")) {//心跳验证，无需提示

                } else if (messageJson.getString("type").equals("message")) {//消息格式

                    if (dataJson.getString("type").equals("UserMsg")) {//单聊消息

                        // Item types 0, 1 and 2 use the plain message text. Any other value reads
                        // info and title from the parameter object.
                        if (in_array(dataJson.getInt("item_type"), new int[]{0, 1, 2})) {

                            msgText = dataJson.getString("message");
                        } else {
                            // org.json getString throws for a missing key instead of returning
                            // null, so a parameter object without info or title ends processing in
                            // the catch.
                            if (dataJson.getJSONObject("parameter").getString("info") != null) {
                                msgText = dataJson.getJSONObject("parameter").getString("info");
                            }

                            if (dataJson.getJSONObject("parameter").getString("title") != null) {
                                msgTile = dataJson.getJSONObject("parameter").getString("title");
                            }
                        }
                    } else {
                        if (dataJson.getJSONObject("parameter").getString("info") != null) {
                            msgText = dataJson.getJSONObject("parameter").getString("info");
                        }

                        if (dataJson.getJSONObject("parameter").getString("title") != null) {
                            msgTile = dataJson.getJSONObject("parameter").getString("title");
                        }
                    }

                    // Login-data, logout and salesman-update messages are never shown as
                    // notifications.
                    if (!dataJson.getString("type").equals("initDataLogin") && !dataJson.getString("type").equals("OutLoginMsg") && !dataJson.getString("type").equals("UpdateSalesmanInfoMsg")) {

                        //如果APP没有开启通知，直接跳转到APP通知设置
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // Channel id the message notifications below are posted to.
                            NotificationChannel messageChannel = notificationManager.getNotificationChannel("RiDiamondsMsg");

                            if (notificationManager != null && messageChannel != null) {
                                int importance = messageChannel.getImportance();

                                // When the user has turned the channel off, this opens its
                                // settings screen and shows a toast. The notification is still
                                // built and posted afterwards.
                                if (importance == NotificationManager.IMPORTANCE_NONE) {
                                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, Application.getInstance().getPackageName());
                                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, messageChannel.getId());
                                    startActivity(intent);

                                    Toast.makeText(Application.getInstance(), this.getString(R.string.index_is_close_msg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        //当前聊天用户为空时，或聊天用户不是对象时
                        if (Application.getInstance().chatTargetTag != null && (Application.getInstance().chatTargetTag.isEmpty() || (Application.getInstance().chatTargetType != dataJson.getString("type") && Application.getInstance().chatTargetId != dataJson.getInt("sender_id")))) {
                            // tag 须为整数，否则抛出异常并放弃本条通知
                            Integer.parseInt(dataJson.getString("tag"));
                            // Reached only when the app has a non-null chat target tag that is
                            // either empty or differs from this message's type and sender. A null
                            // tag suppresses the notification entirely.
                            String tagType = dataJson.getString("tagType");
                            String pageType = "";

                            // && binds tighter than ||, so this reads as (tagType empty and type
                            // OkSingleMsg) or type NotSingleMsg. A NotSingleMsg with tagType "url"
                            // therefore still becomes order_bill.
                            if (tagType.isEmpty() && dataJson.getString("type").equals("OkSingleMsg") || dataJson.getString("type").equals("NotSingleMsg")) {
                                tagType = "order_bill";
                            }

                            // A non-empty url always opens a page. Otherwise UserMsg opens the
                            // chat and takes the sender name as its title, and other types are
                            // routed by tagType.
                            if (dataJson.getJSONObject("parameter").getString("url").isEmpty()) {
                                if (dataJson.getString("type").equals("UserMsg")) {
                                    pageType = "user";
                                    msgTile = dataJson.getString("sender_name");
                                } else {
                                    // Known tag types map to a page of the same name. Anything
                                    // else, including an empty tagType, opens the message list.
                                    switch (tagType) {
                                        case "url":
                                            pageType = "url";
                                            break;

                                        case "contract_signature":
                                            pageType = "contract_signature";
                                            break;

                                        case "order_bill_audit":
                                        case "order_bill":
                                        case "yuding_approval":
                                        case "bill_approval":
                                        case "order_cancel_approval":
                                            pageType = tagType;
                                            break;

                                        default:
                                            pageType = "message";
                                    }
                                }
                            } else {
                                pageType = "url";
                            }


                            // pageType "url" matches none of the named branches. It ends at
                            // IndexActivity when the url is empty (url from tagType) and at
                            // WebViewIndex otherwise.
                            PendingIntent pendingIntent1;
                            if (pageType.equals("user")) {//用户对话
                                Intent intent1 = new Intent(Application.getInstance(), AppMessageUserActivity.class);
                                intent1.putExtra("messageType", dataJson.getString("type"));
                                intent1.putExtra("senderId", dataJson.getInt("sender_id"));
                                intent1.putExtra("messageTag", dataJson.getInt("tag"));
                                intent1.putExtra("msgTitle", dataJson.getJSONObject("parameter").getString("title"));
                                intent1.putExtra("messagePortrait", dataJson.getString("userImg"));
                                intent1.putExtra("act", "Notification");

                                // The sender id is the request code, so with FLAG_UPDATE_CURRENT a
                                // new message from the same sender updates that sender's existing
                                // PendingIntent instead of adding one.
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("sender_id"), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("message")) {//消息首页
                                Intent intent1 = new Intent(Application.getInstance(), AppMessageServer.class);
                                intent1.putExtra("messageType", dataJson.getString("type"));
                                intent1.putExtra("messageBody", "");
                                intent1.putExtra("SenderId", 0);
                                intent1.putExtra("act", "MessageListFragment");
                                // Fixed request code 1, so every message-list notification shares
                                // one PendingIntent whose extras the latest message replaces.
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("order_bill_audit")) {//开单审批
                                Intent intent1 = new Intent(Application.getInstance(), OrderAuditViewActivity.class);
                                intent1.putExtra("bill_id", dataJson.getInt("tag"));
                                // The order pages use the tag as request code. Two notifications
                                // for the same tag and screen share one PendingIntent.
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("tag"), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("order_bill")) {//开单通知
                                Intent intent1 = new Intent(Application.getInstance(), OrderSingleView.class);
                                intent1.putExtra("bill_id", dataJson.getInt("tag"));
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("tag"), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("yuding_approval")) {//预订审批
                                Intent intent1 = new Intent(Application.getInstance(), OrderApprovalForActivity.class);
                                intent1.putExtra("id", dataJson.getInt("tag"));
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("tag"), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("bill_approval")) {
                                Intent intent1 = new Intent(Application.getInstance(), OrderApprovalForActivity.class);
                                intent1.putExtra("id", dataJson.getInt("tag"));
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("tag"), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("order_cancel_approval")) {//取消预订通知
                                Intent intent1 = new Intent(Application.getInstance(), OrderCancelAuditViewActivity.class);
                                intent1.putExtra("id", dataJson.getInt("tag"));
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("tag"), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                            } else if (pageType.equals("contract_signature")) {//签名通知
                                Intent intent2 = new Intent(Application.getInstance(), ContractSignatureActivity.class);
                                intent2.putExtra("order_contract_id", dataJson.getInt("tag"));
                                intent2.putExtra("goto_type", "reservation");

                                // Flags 0 returns an existing matching PendingIntent unchanged, so
                                // one created earlier for the same tag keeps its original extras.
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), dataJson.getInt("tag"), intent2, 0);
                            } else if (dataJson.getJSONObject("parameter").getString("url").isEmpty()) {//首页
                                Intent intent3 = new Intent(Application.getInstance(), IndexActivity.class);
                                // Fixed request code 6. Codes 6 and 7 keep these two fallbacks
                                // apart from each other and from the message list's code 1.
                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), 6, intent3, 0);
                            } else {//页面
                                Intent intent3 = new Intent(Application.getInstance(), WebViewIndex.class);
                                // The url is passed through GlideUrlUtils.getImageUrl, and
                                // whatever that returns is what WebViewIndex receives.
                                String url = GlideUrlUtils.getImageUrl(dataJson.getJSONObject("parameter").getString("url"));//当前页面的URL链接(也可以是其他网址)
                                intent3.putExtra("url", url);

                                pendingIntent1 = PendingIntent.getActivity(Application.getInstance(), 7, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                            }

                            // Devices reporting this brand get a notification carrying the app's
                            // unread count as a launcher badge and no full-screen intent. All
                            // other devices get a full-screen intent instead.
                            if (Application.getInstance().mobileBrand.equals("xiaomi")) {
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(Application.getInstance(), "RiDiamondsMsg");
                                builder.setTicker(msgTile);
                                builder.setContentTitle(msgTile);
                                builder.setContentText(msgText);
                                builder.setWhen(System.currentTimeMillis());
                                builder.setSmallIcon(R.drawable.aims);
                                builder.setLargeIcon(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.aims));
                                builder.setAutoCancel(true);
                                // Vibration pattern as alternating off and on durations in
                                // milliseconds: wait 100, vibrate 200, wait 100, vibrate 300.
                                builder.setVibrate(new long[]{100, 200, 100, 300});
                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                builder.setDefaults(Notification.DEFAULT_ALL);
                                builder.setCategory("msg");
                                builder.setContentIntent(pendingIntent1);

                                Notification notification = builder.build();
                                ShortcutBadger.applyNotification(Application.getInstance(), notification, Application.getInstance().unreadCount);
                                // The data id is the notification id, so a later message with the
                                // same id replaces the earlier notification rather than adding a
                                // new one.
                                notificationManager.notify(dataJson.getInt("id"), notification);
                            } else {
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(Application.getInstance(), "RiDiamondsMsg");
                                builder.setTicker(msgTile);
                                builder.setContentTitle(msgTile);
                                builder.setContentText(msgText);
                                builder.setWhen(System.currentTimeMillis());
                                builder.setSmallIcon(R.drawable.aims);
                                builder.setLargeIcon(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.aims));
                                builder.setAutoCancel(true);
                                // The second argument marks the intent as high priority, so it may
                                // launch the target screen directly when the device is locked.
                                builder.setFullScreenIntent(pendingIntent1, true);
                                builder.setVibrate(new long[]{100, 200, 100, 300});
                                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                builder.setDefaults(Notification.DEFAULT_ALL);
                                builder.setCategory("msg");
                                builder.setContentIntent(pendingIntent1);

                                Notification notification = builder.build();
                                notificationManager.notify(dataJson.getInt("id"), notification);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed after the try/catch, so it runs after both success and exceptions and lets the
        // next message through.
        isAplicationSendChatMsg = true;
    }

    /**
     * Linear scan that returns on the first match. For example item 2 in {0, 1, 2} matches at
     * index 2, while item 3 or any empty array gives false.
     */
    private boolean in_array(int item, int[] array) {
        if (array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == item) {
                    return true;
                }
            }
        }

        return false;
    }

    //消息切换为系统
    private void checkLockAndShowNotification(String message) {
        // inKeyguardRestrictedInputMode is true while the lock screen is shown. Only then is the
        // screen woken.
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {
            //锁屏
            //获取PowerManager.WaKeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里用的Tag
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            //点亮屏幕
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. It is released right
            // away, so the screen only follows its normal timeout afterwards.
            mWakelock.acquire();
            //任务执行完毕释放屏幕
            mWakelock.release();

            //发送通知
            sendNotification(message);
        } else {
            //没锁屏
            //发送通知
            sendNotification(message);
        }
    }

    //发送通知
    private void sendNotification(String message) {

    }

    /**
     * Android creates services through this public no-argument constructor. All setup happens in
     * onCreate.
     */
    public JWebSocketClientService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding receives the same binder instance, which returns this service.
        return mBinder;
    }

    public class JWebSocketClientBinder extends Binder {
        /**
         * Gives in-process callers direct access to the service's public fields and methods, such
         * as sendMsg, isClose and reconnectWs.
         */
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any message is handled, because applicationSendChatMsg posts through
        // it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上通知渠道特性问题
            // Notification channels only exist from API 26 on, so the service channel is created
            // only there. Creating an existing channel again is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        is_count = is_count + 1;

        // The id is copied only once, when the service is created. A login that happens later is
        // only picked up if someone writes user_id directly.
        if (user_id.isEmpty()) {
            if (Application.getInstance().getUserIdMd() != null && !Application.getInstance().getUserIdMd().isEmpty()) {
                user_id = Application.getInstance().getUserIdMd();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the socket first and then removes every pending heartbeat and connect post, so
        // nothing tries to reconnect after destruction. The wake lock is released only if it is
        // still held.
        closeConnect();
        mHandler.removeCallbacksAndMessages(null);
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Swaps the URL before initSocketClient reads it.
            if (Application.debugMode) {
                ws = ws_debug;
            }

            initSocketClient();
            // Each start command posts one more heartbeat chain. The first tick comes 3 s later,
            // after initSocketClient has had time to create the client.
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测

            // The comparisons use < 18 and > 18, so API 18 itself falls into the last branch
            // together with API 25 and above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {//4.3以下
                startForeground(GRAY_SERVICE_ID, new Notification());
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {//4.4-7.0
                //在通知栏弹出service通知，同时利用内部intent启动内部service
                Intent innerIntent = new Intent(this, GrayInnerService.class);
                // The helper takes the foreground slot and gives it up. The outer call below then
                // uses the same id.
                startService(innerIntent);
                startForeground(GRAY_SERVICE_ID, new Notification());
            } else {//其他版本
                new Thread() {
                    public void run() {
                        try {
                            startForeground(GRAY_SERVICE_ID, new Notification());
                        } catch (Exception ignored) {
                        }
                    }
                };
            }

            //获取唤醒锁
            acquireWakeLock();
            // START_STICKY asks the system to recreate the service after it is killed, possibly
            // with a null intent. That does no harm here because the intent is never read.
            return START_STICKY;
        }catch (Exception e){
            e.printStackTrace();
            // Failures during startup are only printed, and the service still asks to be
            // restarted.
            return START_STICKY;
        }
    }

    /**
     * Reports true both when no client exists and when it has closed. A client that is still
     * connecting or closing reports false.
     */
    public boolean isClose() {
        if (null != client) {
            if (client.isClosed()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Drops the old client without closing it. Its callbacks can still fire, for example a late
     * onClose broadcast.
     */
    public void reconnectWs() {
        try {
            if (null != client) {
                if(!user_id.isEmpty()) {
                    // Removes queued heartbeat runs, and this method posts none of its own. When
                    // called from outside the heartbeat, the loop stops until onStartCommand posts
                    // it again.
                    mHandler.removeCallbacks(heartBeatRunnable);

                    client = null;
                    initSocketClient();

                    Intent intentMessage = new Intent();
                    intentMessage.setAction("com.xch.servicecallback.content");
                    intentMessage.putExtra("message", "SocketOpen");
                    intentMessage.putExtra("SocketmsgType", "SocketOpen");
                    intentMessage.putExtra("SocketmsgCode", 200000);
                    // Sent right after the worker thread is started, before any handshake has
                    // happened, so receivers can see SocketOpen for a connection that later fails.
                    sendBroadcast(intentMessage);
                }
            } else {
                // With no client there are no heartbeat posts to cancel and no broadcast is sent.
                // initSocketClient still checks user_id itself.
                client = null;
                initSocketClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
