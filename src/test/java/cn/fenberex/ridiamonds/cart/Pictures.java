package cn.fenberex.ridiamonds.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import cn.fenberex.ridiamonds.AppDriver;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowActivity;

/** Answers the system picture picker that a screen opened with a small JPEG, as a user picks one. */
public final class Pictures {
    private Pictures() {
    }

    public static void pick(Activity screen) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        if (picker == null || !Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())) throw new AssertionError("no picture picker opened");
        File f = File.createTempFile("picture", ".jpg");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppDriver.settle();
    }
}
