package cn.fenberex.ridiamonds.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.SettingUserInfoActivity;

/** The way into the account screens: the main screen's "Me" tab, its header and the settings. */
final class Me {
    private Me() {
    }

    /**
     * Runs the main looper until the condition holds, up to 10 s: a call the app has queued may
     * not have reached the backend yet when settle() looks.
     */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        AppDriver.settle();
    }

    /** Checks that the dialog on top shows the text (waiting for it up to 10 s). */
    static void dialogShows(String text) throws InterruptedException {
        until(() -> AppDriver.dialog().contains(text));
        org.junit.Assert.assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(text));
    }

    /** Taps the entry with the text in the menu that pops up from the bottom. */
    static void menu(String text) throws Exception {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = d == null ? null : list(d.getWindow().getDecorView());
        for (int p = 0; list != null && p < list.getAdapter().getCount(); p++) {
            if (text.contentEquals(String.valueOf(list.getAdapter().getItem(p)))) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    private static android.widget.ListView list(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The SMS code that the backend sent to the phone, once it has. */
    static String code(backend.Backend backend, String phone) throws InterruptedException {
        until(() -> backend.code(phone) != null);
        return backend.code(phone);
    }

    /** Signs in through the login screen, which then opens the main screen once its tip closes. */
    static void signIn(String phone) throws Exception {
        AppDriver.signIn(phone);
        assertEquals(IndexActivity.class.getName(), AppDriver.nextScreen().getComponent().getClassName());
    }

    /** The "Me" tab of the main screen, opened. */
    static IndexActivity tab() throws Exception {
        IndexActivity index = AppDriver.open(IndexActivity.class);
        index.bottomNav.setSelectedItemId(R.id.navigation_user);
        AppDriver.settle();
        return index;
    }

    /** The tab's header (avatar, name, VIP badge, settings icon). */
    static View header(IndexActivity index) {
        RecyclerView menu = index.userFragment.getView().findViewById(R.id.recyclerView);
        return AppDriver.row(menu, 0);
    }

    /** Taps a view of the tab's header and returns the screen that this starts. */
    static Intent tap(int id) throws Exception {
        IndexActivity index = tab();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        header(index).findViewById(id).performClick();
        return AppDriver.nextScreen();
    }

    /** Opens the screen of an intent that the app started, checking that it is the expected one. */
    static <T extends Activity> T follow(Intent started, Class<T> type) throws Exception {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return AppDriver.open(type, started);
    }

    /** The settings, from the tab's settings icon. */
    static SettingUserInfoActivity settings() throws Exception {
        return follow(tap(R.id.set_up_to_img), SettingUserInfoActivity.class);
    }

    /** A settings row tapped: the screen that it opens. */
    static <T extends Activity> T fromSettings(String row, Class<T> type) throws Exception {
        SettingUserInfoActivity settings = settings();
        AppDriver.click(settings, row);
        return follow(AppDriver.nextScreen(), type);
    }
}
