package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.service.UpdateAppService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check on the main screen, and the update through the app store or a download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** The server offers version 2.0.0 (its APK kept on the server); the main screen opens with storage allowed. */
    private static IndexActivity offered(Backend b, int isMust, byte[] apk) throws Exception {
        b.add("app_versions", "id", new JSONObject().put("versions", 99).put("version_number", "2.0.0").put("content", "Faster goods search")
                .put("down_url", b.keep("ridiamonds_2_0_0.apk", apk)).put("is_must", isMust).put("file_size", apk.length));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexActivity index = AppDriver.open(IndexActivity.class);
        ImHost.waitFor(() -> !AppDriver.dialog().isEmpty());
        return index;
    }

    @Test
    public void anOptionalUpdateOnMobileDataAsksThenDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Backend b = AppDriver.backend();
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        IndexActivity index = offered(b, 0, apk);
        String dialog = AppDriver.dialog();
        assertTrue(dialog, dialog.contains("V 2.0.0\nFaster goods search"));
        assertTrue(dialog, dialog.contains(index.getString(R.string.app_cancel)));

        AppDriver.answer("Update now");
        // Not on Wi-Fi: asked first.
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(index.getString(R.string.file_dw_wifi_ok_xizai)));
        AppDriver.answer(index.getString(R.string.app_ok));
        assertEquals(index.getString(R.string.update_app_model_jxz), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), download.getComponent().getClassName());

        // The system runs the download service.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        org.robolectric.android.controller.ServiceController<UpdateAppService> service = Robolectric.buildService(UpdateAppService.class, download).create();
        // Read as each step of the download comes in, the notification shows how far the step before got.
        android.app.NotificationManager nm = (android.app.NotificationManager) index.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        int[] shown = {0};
        service.get().updateListener = new app.media2.DownloadListener() {
            public void start() {}
            public void onProgress(int progress) {
                shown[0] = Math.max(shown[0], shadowOf(nm).getNotification(3).extras.getInt(android.app.Notification.EXTRA_PROGRESS));
            }
            public void onComplete() {}
            public void onCancel() {}
        };
        service.startCommand(0, 1);
        ImHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = AppDriver.started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.fenberex.ridiamonds.provider", install.getData().getAuthority());
        // The APK as the server has it, in the app's update folder.
        String name = install.getData().getLastPathSegment();
        File got = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "update/" + name);
        if (!got.exists()) got = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update/" + name);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(got.toPath())));
        // Done: the next start asks nothing more of this download.
        assertEquals("", Application.getInstance().apkUrl);
        assertTrue("the notification showed " + shown[0] + "%", shown[0] > 50);
    }

    @Test
    public void aForcedUpdateCannotBeSkippedAndOnABrandPhoneOpensItsAppStore() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = offered(b, 1, new byte[1000]);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.cancelButs).getVisibility());
        assertFalse(shadowOf(shown).isCancelable());

        Application.getInstance().mobileBrand = "xiaomi";
        AppDriver.answer("Update now");
        Intent store = AppDriver.started();
        assertEquals("market://details?id=" + index.getPackageName(), store.getDataString());
        assertEquals("com.xiaomi.market", store.getPackage());
    }
}
