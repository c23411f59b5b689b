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

import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.PerfectInformationUserActivity;
import cn.fenberex.ridiamonds.member.UserInfoActivity;
import cn.fenberex.ridiamonds.select.SelectIndustryActivity;
import cn.fenberex.ridiamonds.select.SelectUserPortraitActivity;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile, opened from the Me tab's avatar: a default avatar chosen, the nickname changed, an avatar from the phone uploaded, more about me. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        Me.signIn(AppDriver.CUSTOMER);
    }

    @Test
    public void defaultAvatarAndNicknameSaved() throws Exception {
        UserInfoActivity info = Me.follow(Me.tap(R.id.userhear), UserInfoActivity.class);
        EditText nickname = info.findViewById(R.id.nickname);
        Me.until(() -> nickname.length() > 0);
        assertEquals("Wang Lei", nickname.getText().toString());
        assertEquals(AppDriver.CUSTOMER, ((TextView) info.findViewById(R.id.mobile_phone)).getText().toString());

        click(info, "Change the avatar");
        Intent pick = AppDriver.nextScreen();
        SelectUserPortraitActivity portraits = Me.follow(pick, SelectUserPortraitActivity.class);
        RecyclerView list = portraits.findViewById(R.id.listView);
        Me.until(() -> list.getAdapter().getItemCount() == 2);
        AppDriver.row(list, 1).performClick();
        assertTrue(portraits.isFinishing());
        shadowOf(info).receiveResult(pick, shadowOf(portraits).getResultCode(), shadowOf(portraits).getResultIntent());

        nickname.setText("Lei");
        click(info, "Save");
        AppDriver.answer("OK");
        Me.until(() -> "Lei".equals(backend.row("users", "userid", 3).optString("nickname")));
        JSONObject user = backend.row("users", "userid", 3);
        assertEquals("Lei", user.getString("nickname"));
        assertEquals("upload/portrait/default_portrait_diamond_pink.png", user.getString("portrait_url"));
        Me.until(() -> Application.userPortrait.equals(user.optString("portrait_url")));
        assertEquals(user.getString("portrait_url"), Application.userPortrait);
    }

    @Test
    public void anEmptyNicknameIsRefusedBeforeAnyCall() throws Exception {
        UserInfoActivity info = Me.follow(Me.tap(R.id.userhear), UserInfoActivity.class);
        EditText nickname = info.findViewById(R.id.nickname);
        Me.until(() -> nickname.length() > 0);
        nickname.setText("");
        click(info, "Save");
        long calls = Backend.lastCall;
        AppDriver.answer("OK");
        assertEquals(info.getString(R.string.shuru_zhengshi_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(calls, Backend.lastCall);
        assertEquals("Wang Lei", backend.row("users", "userid", 3).getString("nickname"));
    }

    @Test
    public void moreAboutMeSaved() throws Exception {
        UserInfoActivity info = Me.follow(Me.tap(R.id.userhear), UserInfoActivity.class);
        click(info, "More about me");
        PerfectInformationUserActivity more = Me.follow(AppDriver.nextScreen(), PerfectInformationUserActivity.class);
        TextView industry = more.findViewById(R.id.industryKJ);
        Me.until(() -> "Jewellery wholesale".contentEquals(industry.getText()));
        click(more, "Choose the industry");
        Intent pick = AppDriver.nextScreen();
        SelectIndustryActivity industries = Me.follow(pick, SelectIndustryActivity.class);
        ListView list = industries.findViewById(R.id.listview);
        Me.until(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(more).receiveResult(pick, shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
        assertEquals("Jewellery retail", industry.getText().toString());
        ((EditText) more.findViewById(R.id.addressText)).setText("8 Huacheng Avenue");
        click(more, "Coloured diamonds");
        click(more, "Save");
        AppDriver.answer("OK");
        assertTrue(more.isFinishing());
        JSONObject user = backend.row("users", "userid", 3);
        assertEquals(3, user.getInt("industry_id"));
        assertEquals("8 Huacheng Avenue", user.getString("address"));
        assertEquals("6", user.getString("cate_ids"));
    }

    @Test
    public void anAvatarFromThePhoneIsUploaded() throws Exception {
        UserInfoActivity info = Me.follow(Me.tap(R.id.userhear), UserInfoActivity.class);
        EditText nickname = info.findViewById(R.id.nickname);
        Me.until(() -> nickname.length() > 0);
        click(info, "Change the avatar");
        Intent pick = AppDriver.nextScreen();
        SelectUserPortraitActivity portraits = Me.follow(pick, SelectUserPortraitActivity.class);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        click(portraits, "Photo album");
        Intent picker = shadowOf(portraits).getNextStartedActivityForResult().intent;
        shadowOf(portraits).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppDriver.settle();
        assertTrue(portraits.isFinishing());
        shadowOf(info).receiveResult(pick, shadowOf(portraits).getResultCode(), shadowOf(portraits).getResultIntent());
        click(info, "Save");
        AppDriver.answer("OK");
        Me.until(() -> backend.row("users", "userid", 3).optString("portrait_url").startsWith("upload/files/"));
        String kept = backend.row("users", "userid", 3).getString("portrait_url");
        assertTrue(kept, kept.startsWith("upload/files/"));
        Me.until(() -> kept.equals(Application.userPortrait));
        assertEquals(kept, Application.userPortrait);
    }

    @Test
    public void aDefaultAvatarChosenAfterAnUploadedOneIsSaved() throws Exception {
        UserInfoActivity info = Me.follow(Me.tap(R.id.userhear), UserInfoActivity.class);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The results that the avatar screen returns for a picture from the phone and for a default avatar.
        click(info, "Change the avatar");
        shadowOf(info).receiveResult(AppDriver.nextScreen(), 1000100, new Intent().putExtra("picPathType", "local").putExtra("picPath", png.getPath()));
        click(info, "Save");
        AppDriver.answer("OK");
        Me.until(() -> Application.userPortrait.startsWith("upload/files/"));
        click(info, "Change the avatar");
        String chosen = "upload/portrait/default_portrait_diamond_pink.png";
        shadowOf(info).receiveResult(AppDriver.nextScreen(), 1000100, new Intent().putExtra("picPathType", "default").putExtra("picPath", chosen));
        click(info, "Save");
        AppDriver.answer("OK");
        Me.until(() -> chosen.equals(Application.userPortrait));
        assertEquals(chosen, backend.row("users", "userid", 3).getString("portrait_url"));
    }
}
