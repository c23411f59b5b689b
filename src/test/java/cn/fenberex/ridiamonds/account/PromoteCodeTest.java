package cn.fenberex.ridiamonds.account;

import static cn.fenberex.ridiamonds.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.MyPromoteCodeActivity;
import cn.fenberex.ridiamonds.member.UserInfoActivity;

import app.common.Md5Util;

import backend.Backend;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An adviser's promotion QR code, from the profile: shown, copied, saved to the album. */
@RunWith(RobolectricTestRunner.class)
public class PromoteCodeTest {

    @Test
    public void showCopyAndSaveTheCode() throws Exception {
        Backend backend = AppDriver.backend();
        Me.signIn(AppDriver.SALESMAN);
        UserInfoActivity info = Me.follow(Me.tap(R.id.userhear), UserInfoActivity.class);
        Me.until(() -> info.findViewById(R.id.my_code_lay).isShown());
        click(info, "My promotion code");
        MyPromoteCodeActivity screen = Me.follow(AppDriver.nextScreen(), MyPromoteCodeActivity.class);
        String link = backend.url + "register?promote=" + backend.row("users", "userid", 1).getString("user_id");
        TextView code = screen.findViewById(R.id.codeTextView);
        Me.until(() -> link.contentEquals(code.getText()));
        assertEquals(link, code.getText().toString());
        // The code with the adviser's portrait in its middle, once the portrait is downloaded.
        Me.until(() -> MyPromoteCodeActivity.getCodeBitmap(screen) != null);

        click(screen, "Copy");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        screen.findViewById(R.id.mRightButton).performClick();
        Me.menu(screen.getString(R.string.tg_code_save));
        // The picture is written to the album's folder (Robolectric's media store can't take it in).
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MyStoreImage/"
                + Md5Util.md5("codeImage_" + backend.row("users", "userid", 1).getString("user_id")) + ".jpg");
        Me.until(saved::exists);
        assertTrue(saved.length() > 0);
    }
}
