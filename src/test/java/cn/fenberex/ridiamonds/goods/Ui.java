package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.settle;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.AppDriver;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The goods tests' taps: list rows, texts, menu rows of the shown dialog, and the screens that a tap starts. */
final class Ui {
    private Ui() {
    }

    /** Signs in through the login screen and lets its success tip close (it then opens the main screen). */
    static void signIn(String who) throws Exception {
        ownBroadcasts();
        AppDriver.signIn(who);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Screens of earlier tests in this JVM stay registered with the one LocalBroadcastManager and
     * would still answer this test's broadcasts: the test starts from a manager of its own.
     */
    static void ownBroadcasts() throws Exception {
        java.lang.reflect.Field shared = LocalBroadcastManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** Lays the list out tall enough for its rows, as a scrolled screen would show them. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Scrolls the list to the row and taps it. */
    static void tapRow(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        laidOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Taps the shown view with this text (or the nearest parent that takes taps). */
    static void tap(View root, String text) throws Exception {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The dialog shown last of those still showing, or null. */
    static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    static String dialogTexts() {
        Dialog d = dialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** Picks a row of the menu that the shown dialog lists. */
    static void pick(int index) throws Exception {
        ListView list = first(dialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits (running the app's calls) until the condition holds, for work that the app does on its own threads. */
    static void until(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            settle();
        }
    }

    /** The next started activity, which must be of the type. */
    static Intent startedOf(Class<? extends Activity> type) {
        Intent next = AppDriver.started();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** Opens the screen that the app started, and waits for its calls. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> type) throws Exception {
        return AppDriver.open(type, startedOf(type));
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to, Intent request) throws Exception {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
