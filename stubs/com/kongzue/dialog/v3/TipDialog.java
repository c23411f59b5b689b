// Stand-in for Kongzue DialogV3's TipDialog (com.kongzue.dialog), which no registry serves:
// a small android.app.Dialog with the type's sign and the message, closed after its tip time
// (1.5 s unless set). Only one tip or wait dialog shows at a time: a new one takes the place of
// the one shown, and TipDialog.dismiss() closes it.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class TipDialog extends BaseDialog {
    public enum TYPE { WARNING, SUCCESS, ERROR, OTHER }

    /** The tip or wait dialog on screen. */
    private static TipDialog current;

    private final CharSequence message;
    /** null for a WaitDialog, which shows a spinner. */
    private final TYPE type;
    private int tipTime;
    private TextInfo messageTextInfo;
    private TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::doDismiss;

    protected TipDialog(Activity context, CharSequence message, TYPE type, int tipTime) {
        super(context);
        this.message = message;
        this.type = type;
        this.tipTime = tipTime;
    }

    public static TipDialog show(Activity context, CharSequence message, TYPE type) {
        TipDialog d = new TipDialog(context, message, type, 1500);
        d.showDialog();
        return d;
    }

    /** Closes the tip or wait dialog that is showing. */
    public static void dismiss() {
        if (current != null) current.doDismiss();
    }

    public TipDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        refresh();
        return this;
    }

    /** Closes the dialog this many milliseconds after it was shown (or after this call, if shown). */
    public TipDialog setTipTime(int tipTime) {
        this.tipTime = tipTime;
        refresh();
        return this;
    }

    public TipDialog setMessageTextInfo(TextInfo messageTextInfo) {
        this.messageTextInfo = messageTextInfo;
        refresh();
        return this;
    }

    public TipDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public TipDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    @Override
    protected Dialog createDialog() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(120));
        box.setPadding(dp(20), dp(20), dp(20), dp(20));
        if (type == null) {
            box.addView(new ProgressBar(context));
        } else if (type != TYPE.OTHER) {
            TextView sign = new TextView(context);
            sign.setGravity(Gravity.CENTER);
            sign.setTextSize(36);
            sign.setText(type == TYPE.SUCCESS ? "\u2713" : type == TYPE.WARNING ? "!" : "\u2715");
            sign.setTextColor(type == TYPE.SUCCESS ? 0xFF2E9E44 : type == TYPE.WARNING ? 0xFFE6A100 : 0xFFD93025);
            box.addView(sign);
        }
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(10), 0, 0);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        box.addView(messageView);
        return plainDialog(box, isDark(), true);
    }

    @Override
    protected void showDialog() {
        if (current != null) current.doDismiss();
        super.showDialog();
        if (dialog != null) current = this;
    }

    @Override
    protected boolean isCancelable() {
        return cancelable != null ? cancelable : DialogSettings.cancelableTipDialog;
    }

    @Override
    protected boolean isDark() {
        return (theme != null ? theme : DialogSettings.tipTheme) == DialogSettings.THEME.DARK;
    }

    @Override
    protected void refresh() {
        if (dialog == null) return;
        messageView.setTextColor(isDark() ? Color.WHITE : Color.BLACK);
        TextInfo.apply(messageTextInfo != null ? messageTextInfo : DialogSettings.tipTextInfo, messageView);
        View box = (View) messageView.getParent();
        if (box.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) box.getBackground()).setColor(isDark() ? 0xE6303030 : Color.WHITE);
        }
        handler.removeCallbacks(dismissTask);
        if (tipTime > 0 && dialog.isShowing()) handler.postDelayed(dismissTask, tipTime);
    }

    @Override
    protected void onDismissed() {
        handler.removeCallbacks(dismissTask);
        if (current == this) current = null;
    }
}
