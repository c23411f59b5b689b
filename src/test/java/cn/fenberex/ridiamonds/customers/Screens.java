package cn.fenberex.ridiamonds.customers;

import android.app.Activity;
import android.content.Intent;

import cn.fenberex.ridiamonds.AppDriver;

/** What the customer and statistics tests share: following the screens that the app starts. */
public final class Screens {
    private Screens() {
    }

    /** Opens the screen that the app started with this intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent started) throws Exception {
        if (started == null || started.getComponent() == null) throw new AssertionError("no screen was started: " + started);
        return AppDriver.open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    /** The texts of every dialog that shows now (a message may sit under a later wait dialog). */
    public static String dialogs() {
        StringBuilder out = new StringBuilder();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.append(AppDriver.texts(d.getWindow().getDecorView()));
        }
        return out.toString();
    }

    /** Taps the row of a list view that shows the text, as a user picks an entry. */
    public static void pick(android.widget.ListView list, String text) throws Exception {
        org.robolectric.Shadows.shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /** Taps the row of a recycler list that shows the text. */
    public static void tapRow(androidx.recyclerview.widget.RecyclerView list, String text) throws Exception {
        AppDriver.rowShowing(list, text).performClick();
        AppDriver.settle();
    }

    /** Taps the salesperson's row in the salesperson picker, as "Sun Bo(13800000007)". */
    public static void pickSalesperson(cn.fenberex.ridiamonds.select.SelectBusinessActivity picker, String who) throws Exception {
        androidx.recyclerview.widget.RecyclerView rows = picker.findViewById(cn.fenberex.ridiamonds.R.id.listView);
        java.util.List<String> shown = AppDriver.rows(rows);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).contains(who)) {
                AppDriver.row(rows, i).findViewById(cn.fenberex.ridiamonds.R.id.lv).performClick();
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no salesperson " + who + " in " + shown);
    }

    /** Empties the app's cache of customers, as a newly installed app has it (the cache outlives a test in one JVM). */
    public static void noCachedCustomers() {
        app.cache.CustomerListRepository.getInstance().getRepository().dao.deleteAll();
    }
}
