package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.form.UserPerfectInformationAActivity;
import cn.fenberex.ridiamonds.form.UserPerfectInformationBActivity;
import cn.fenberex.ridiamonds.myapp.VipContentActivity;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP level page from the Me tab's badge, and the two steps of the upgrade it offers. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /** A member of rank 1 (stubs/server/backend/data.json). */
    private static final String NEW_MEMBER = "13800000009";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    private static VipContentActivity vipPage() throws Exception {
        VipContentActivity vip = Me.follow(Me.tap(R.id.user_vip_img), VipContentActivity.class);
        TextView name = vip.findViewById(R.id.user_name);
        Me.until(() -> name.getText().toString().contains("/"));
        return vip;
    }

    private static void pick(int list, Activity screen) throws Exception {
        ListView l = screen.findViewById(list);
        Me.until(() -> l.getAdapter() != null);
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        AppDriver.settle();
    }

    /** The phone's picker answers with a picture of the phone. */
    private static void choosePicture(Activity screen, int view, String name) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        screen.findViewById(view).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppDriver.settle();
    }

    @Test
    public void rankOneCompletesTheContactDetails() throws Exception {
        Me.signIn(NEW_MEMBER);
        VipContentActivity vip = vipPage();
        assertTrue(AppDriver.texts(vip), AppDriver.texts(vip).contains("VIP1/Registered"));
        click(vip, "Complete my profile");
        UserPerfectInformationAActivity form = Me.follow(AppDriver.nextScreen(), UserPerfectInformationAActivity.class);
        ((EditText) form.findViewById(R.id.real_nameView)).setText("Zhou Xin");
        ((EditText) form.findViewById(R.id.lianxi_snView)).setText("zhouxin88");
        // Without a city the form is refused on the screen.
        long calls = Backend.lastCall;
        click(form, "Submit");
        Me.dialogShows(form.getString(R.string.pls_select_adr));
        assertEquals(calls, Backend.lastCall);
        AppDriver.answer("OK");
        click(form, "Choose the city");
        pick(R.id.GuojiaList, form);
        pick(R.id.ShengfenList, form);
        pick(R.id.CityList, form);
        ((EditText) form.findViewById(R.id.addressView)).setText("1 Shennan Road");
        click(form, "Submit");
        Me.dialogShows(form.getString(R.string.user_ziliao_update_dd));
        AppDriver.answer("OK");
        assertTrue(form.isFinishing());
        JSONObject user = backend.row("users", "user_phone", NEW_MEMBER);
        assertEquals(0, user.getInt("audit_state_a"));
        assertEquals(3, user.getInt("city_id"));
        assertEquals("zhouxin88", user.getString("contactSn"));
    }

    /** The area-code picker closing without an answer (its session ended) leaves the form as it was. */
    @Test
    public void theAreaPickerClosedWithoutAnswerKeepsTheForm() throws Exception {
        Me.signIn(NEW_MEMBER);
        UserPerfectInformationAActivity form = AppDriver.open(UserPerfectInformationAActivity.class);
        TextView area = form.findViewById(R.id.mobile_phone_typeView);
        String code = area.getText().toString();
        area.performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(code, area.getText().toString());
    }

    @Test
    public void rankTwoSendsTheDocuments() throws Exception {
        Me.signIn(AppDriver.CUSTOMER);
        VipContentActivity vip = vipPage();
        assertTrue(AppDriver.texts(vip), AppDriver.texts(vip).contains("VIP2/Verified"));
        click(vip, "Get certified");
        UserPerfectInformationBActivity form = Me.follow(AppDriver.nextScreen(), UserPerfectInformationBActivity.class);
        // Both pictures are needed before anything is sent.
        long calls = Backend.lastCall;
        click(form, "Submit");
        Me.dialogShows(form.getString(R.string.pls_update_id_card));
        assertEquals(calls, Backend.lastCall);
        AppDriver.answer("OK");
        choosePicture(form, R.id.id_card_imgView, "id_card");
        choosePicture(form, R.id.license_imgView, "licence");
        click(form, "Submit");
        Me.dialogShows(form.getString(R.string.user_ziliao_update_dd));
        JSONObject user = backend.row("users", "user_phone", AppDriver.CUSTOMER);
        assertEquals(0, user.getInt("audit_state_b"));
        assertTrue(user.getString("id_card_img").startsWith("upload/"));
        assertTrue(user.getString("license_img").startsWith("upload/"));
        AppDriver.answer("OK");
        // The level page now says the documents are being reviewed.
        vip = vipPage();
        assertTrue(AppDriver.texts(vip), AppDriver.texts(vip).contains(vip.getString(R.string.is_audit_ziliao_zhong)));
    }
}
