/*
 * Copies either a string given up front or the current text of a TextView to the system clipboard,
 * optionally showing a success tip over the activity. The activity and TextView are held only
 * through weak references. In both copy methods a non-empty text field takes precedence over the
 * TextView.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.R;

import com.kongzue.dialog.v3.TipDialog;

import java.lang.ref.WeakReference;

public class ClipboardHelper {
    public WeakReference<AppCompatActivity> activityRef;
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    public WeakReference<TextView> textViewRef;
    /**
     * Stays empty under the TextView constructor, and that is what sends both copy methods to the
     * TextView branch.
     */
    public String text="";

    public ClipboardHelper(AppCompatActivity activity, TextView textView) {
        this.activityRef = new WeakReference<>(activity);
        this.textViewRef = new WeakReference<>(textView);
    }


    public ClipboardHelper(AppCompatActivity activity, String text) {
        this.activityRef = new WeakReference<>(activity);
        this.text = text;
    }

    /**
     * 复制到剪贴板
     */
    public boolean copyToClipboard() {
        clipboardManager = (ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE);

        if (!text.isEmpty()) {
            clipData = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clipData);
        } else {
            String copyText = textViewRef.get().getText().toString();
            // When the TextView shows an empty string or the placeholder "--", nothing is copied
            // and the clipboard keeps its previous content.
            if (!copyText.isEmpty() && !copyText.equals("--")) {
                clipData = ClipData.newPlainText("text", copyText);
                clipboardManager.setPrimaryClip(clipData);
            }
        }
        // Returns true whether or not anything was copied, so the result cannot tell a skipped
        // copy from a real one.
        return true;
    }

    /**
     * 复制到剪贴板显示消息提示
     */
    public void copyWithSuccessTip() {
        clipboardManager = (ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE);

        if (!text.isEmpty()) {
            clipData = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(clipData);

            // The tip lasts 1000 ms and is shown only in branches that actually set the clip, so a
            // skipped TextView copy shows no tip.
            TipDialog.show(activityRef.get(), activityRef.get().getString(R.string.copy_successful), TipDialog.TYPE.SUCCESS).setTipTime(1000);
        } else {
            String copyText = textViewRef.get().getText().toString();
            if (!copyText.isEmpty() && !copyText.equals("--")) {
                clipData = ClipData.newPlainText("text", copyText);
                clipboardManager.setPrimaryClip(clipData);

                TipDialog.show(activityRef.get(), activityRef.get().getString(R.string.copy_successful), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
