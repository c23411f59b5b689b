package app.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志池|日志提供者
 */
public class LogStore {

    public static List<String> logList = new CopyOnWriteArrayList<>();
    public static Queue<String> logQueue = new ConcurrentLinkedQueue<>();

    static {
        new ConcurrentHashMap<>();
    }

    // 日志变化监听
    public static LogListener listener;
    /**
     * SimpleDateFormat is not thread safe, yet it is shared by every caller of formatLog.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    public interface LogListener {
        void onLogChanged(int tag);
    }

    /**
     * 添加日志信息
     *
     * @param tag 日志标签
     * @param info 日志信息
     */
    public static void log(String tag, String info) {
        // Once the list passes 3000 entries everything is dropped, not just the oldest ones.
        if (logList.size() > 3000) {
            clear();
        }

        // 控制台打印
        RemoteLog.logDebug(tag, info);
        // 格式化 log
        String log = formatLog(tag, info);
        // 推入 queue
        logQueue.offer(log);
        // 添加到列表
        logList.add(0, log);
        // The listener runs synchronously on the logging thread, so it must handle being called
        // from any thread.
        notifyListener(1);
    }

    /**
     * 清空所有日志信息
     */
    public synchronized static void clear() {
        // Only clear is synchronized; log can still add entries while clearing runs.
        logList.clear();
        logQueue.clear();
        notifyListener(1);
    }

    /**
     * 日志格式化
     *
     * @param tag 日志标签
     * @param info 日志信息
     */
    public static String formatLog(String tag, String info) {
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(info)) {
            return "";
        }
        String format = TextUtils.isEmpty(tag) ? "time -> msg" : "time ->[tag] msg";
        format = format.toLowerCase();
        // The whole lowercased template is replaced literally in sequence, so replacing "msg"
        // inside an inserted time or tag text is possible.
        format = format.replace("time", timeFormat.format(new Date()));
        // When only info is empty a null tag never reaches here, but an empty tag with non-empty
        // info uses the template without the tag.
        format = format.replace("tag", tag);
        format = format.replace("msg", info);
        return format;
    }

    public static void notifyListener(int tag) {
        if (listener != null) {
            listener.onLogChanged(tag);
        }
    }

}
