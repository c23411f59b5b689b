/*
 * Copies text to the system clipboard for an activity, either a fixed string or the current text
 * of a TextView. gotoCopy copies silently, while init copies and shows a one-second success tip.
 * Both hold the activity and view only through weak references and dereference them without
 * checks, so they must be called while these are still alive.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.R;

import com.kongzue.dialog.v3.TipDialog;

import java.lang.ref.WeakReference;

public class CopyButtonLibrary {
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private WeakReference<AppCompatActivity> context;
    private WeakReference<TextView> textView;
    private String textViewString = "";

    /**
     * textViewString stays empty, so both copy methods read from the TextView.
     */
    public CopyButtonLibrary(AppCompatActivity _context, TextView _textView) {
        context = new WeakReference<AppCompatActivity>(_context);
        textView = new WeakReference<TextView>(_textView);
    }

    /**
     * Needs a non-empty string. An empty one makes the copy methods fall through to the TextView
     * branch, and this constructor stores no TextView.
     */
    public CopyButtonLibrary(AppCompatActivity _context, String _textView) {
        context = new WeakReference<AppCompatActivity>(_context);
        textViewString = _textView;
    }

    /**
     * Returns true whether or not anything was copied. A TextView showing nothing or "--" leaves
     * the clipboard unchanged.
     */
    public boolean gotoCopy() {
        myClipboard = (ClipboardManager)context.get().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!textViewString.isEmpty()) {
            String text = textViewString;
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
        } else {
            String text = textView.get().getText().toString();
            if (!text.isEmpty() && !text.equals("--")) {
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
            }
        }
        return true;
    }

    /**
     * The success tip appears only when something was actually copied.
     */
    public void init() {
        myClipboard = (ClipboardManager)context.get().getSystemService(Context.CLIPBOARD_SERVICE);

        if (!textViewString.isEmpty()) {
            String text = textViewString;
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
            TipDialog.show(context.get(), context.get().getString(R.string.copy_successful), TipDialog.TYPE.SUCCESS).setTipTime(1000);
        } else {
            String text = textView.get().getText().toString();
            if (!text.isEmpty() && !text.equals("--")) {
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                TipDialog.show(context.get(), context.get().getString(R.string.copy_successful), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
