package cn.fenberex.ridiamonds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import backend.Backend;
import cn.fenberex.ridiamonds.member.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the backend stand-in, waiting for the app's calls, opening a screen
 * as the app does, signing in through the login screen, and reading what a screen shows.
 * The seeded users (stubs/server/backend/data.json) sign in with password 12345678:
 * 13800000001 a platform salesman, 13800000002 a supplier, 13800000003 a customer, 13800000007 a second
 * platform salesman, 13800000006 a labour user of the supplier's company.
 */
public final class AppDriver {
    public static final String SALESMAN = "13800000001";
    public static final String SUPPLIER = "13800000002";
    public static final String CUSTOMER = "13800000003";
    /** An agent of another company (role 2, partial permissions): the company cart is his. */
    public static final String AGENT = "13800000008";
    /** A second salesman of the platform (user 4), Sun Bo: his two customers are duplicates, his bill waits for review. */
    public static final String SALESMAN2 = "13800000007";
    /** A labour user (role 3, user 5) of the supplier's company, Liu Yang, with an e-mail address. */
    public static final String LABOUR = "13800000006";
    public static final String PASSWORD = "12345678";

    private AppDriver() {
    }

    /** Starts the backend stand-in once, with its data as seeded, and points the app at it. */
    public static Backend backend() throws Exception {
        Backend b = Backend.start();
        b.reset();
        // The app's local broadcasts reach only this test's screens: the manager is a static
        // singleton that would keep the receivers of earlier tests' screens, which never close.
        java.lang.reflect.Field manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        // Past the first run's one-time language picker.
        prefs("AppConfigxml").edit().putInt("IsOneTimeSelectLang", 1).commit();
        // The app's own start-up calls (the site list) are answered before the test's first step.
        settle();
        return b;
    }

    public static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the app's calls to the backend are answered and handled. */
    public static void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        long end = start + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // Quiet for a while since this wait began: a call just queued has reached the backend by then.
            if (Backend.busy.get() == 0 && System.currentTimeMillis() - Math.max(Backend.lastCall, start) > 250
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    /** Pulls the list down as a finger does: the spinner shows, the screen's refresh listener runs, and its calls are answered. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh) throws Exception {
        refresh.setRefreshing(true);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        settle();
    }

    /** Opens the screen as the app's startActivity would, and waits for its first calls. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        if (intent == null) intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(type, null);
    }

    /** Signs in through the login screen (account, password, agreement ticked), as a user does. */
    public static void signIn(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.userpwd)).setText(PASSWORD);
        login.findViewById(R.id.IsPrivacyPolicyImg).performClick();
        login.ClickLogindenglu(null);
        settle();
        if (Application.getInstance().getUserId() <= 0) throw new AssertionError("sign-in failed: " + texts(login));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next activity that the app started, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text that the screen shows now, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The row of a list at the position, laid out as the list shows it once scrolled there. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        int w = list.getWidth() > 0 ? list.getWidth() : 480;
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, w, 4000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** Runs the main looper until the condition holds (the app's background threads), then waits for the calls made. */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        settle();
    }

    /** Taps the entry that shows the text in the list of the dialog on top (a bottom menu). */
    public static void choose(String text) throws Exception {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.widget.ListView list = shown.get(i).isShowing() ? listIn(shown.get(i).getWindow().getDecorView()) : null;
            for (int p = 0; list != null && p < list.getAdapter().getCount(); p++) {
                if (text.contentEquals(String.valueOf(list.getAdapter().getItem(p)))) {
                    list.performItemClick(null, p, p);
                    settle();
                    return;
                }
            }
            if (list != null) throw new AssertionError("no entry \"" + text + "\" in the menu");
        }
        throw new AssertionError("no menu shows");
    }

    private static android.widget.ListView listIn(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Hands the result that a started screen set as it finished back to the screen that started it. */
    public static void result(Activity caller, Intent started, Activity child) throws InterruptedException {
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Searches the words on the keyword screen that the caller started, and hands the result back to the caller. */
    public static void search(Activity caller, Intent asked, String words) throws Exception {
        cn.fenberex.ridiamonds.select.SearchKeywordsActivity s = open(cn.fenberex.ridiamonds.select.SearchKeywordsActivity.class, asked);
        EditText box = s.findViewById(R.id.keywords_text);
        box.setText(words);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        until(s::isFinishing);
        result(caller, asked, s);
    }

    /** The first row of a list that shows the text. */
    public static View rowShowing(View listView, String text) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) listView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (r != null && texts(r).contains(text)) return r;
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    /** Types the text into the screen's field, as a user does, and waits for the calls it makes. */
    public static void type(Activity screen, int id, String text) throws Exception {
        ((android.widget.TextView) screen.findViewById(id)).setText(text);
        settle();
    }

    /** Every row of a list, as texts (one string a row). */
    public static java.util.List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            out.add(r == null ? "" : texts(r));
        }
        return out;
    }

    /** Opens the main screen's "Me" tab and taps its menu entry with the title (a count may follow); returns what that starts. */
    public static Intent meMenu(String title) throws Exception {
        IndexActivity index = open(IndexActivity.class);
        index.bottomNav.setSelectedItemId(R.id.navigation_user);
        settle();
        androidx.recyclerview.widget.RecyclerView menu = index.userFragment.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View r = row(menu, i);
            if (r != null && texts(r).trim().split("\n")[0].trim().equals(title)) {
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                r.performClick();
                return started();
            }
        }
        throw new AssertionError("no menu entry " + title + " in " + rows(menu));
    }

    /** Taps the shown view (button, link) whose text is the given one, as a user does. */
    public static void click(Activity activity, String text) throws Exception {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\" in:\n" + texts(activity));
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // The label itself, or the row that holds it, takes the tap.
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) return c;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the dialog on top (message, tip, wait), or "" when none shows. */
    public static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /**
     * The next screen of this app that the app starts, waiting for it (up to 10 s of the main
     * looper's time and 2 s of real time: tips that close themselves, background threads such as
     * the login's, which can be slow on a busy machine); the system's permission
     * requests are passed over. Null when none starts.
     */
    public static Intent nextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next;
            while ((next = started()) != null) {
                if (next.getComponent() != null) return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }

    /** Taps the button of the dialog on top that shows the text (OK, Cancel, ...). */
    public static void answer(String text) throws Exception {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no dialog button \"" + text + "\" in: " + dialog());
        v.performClick();
        settle();
    }

    /** Runs the main looper on for the given time: tips that close themselves, timers. */
    public static void idle(int millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
