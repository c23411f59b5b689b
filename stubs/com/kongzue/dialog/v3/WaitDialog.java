// Stand-in for Kongzue DialogV3's WaitDialog (com.kongzue.dialog), which no registry serves:
// a small android.app.Dialog with a spinner and the message. It stays until TipDialog.dismiss(),
// until a TipDialog takes its place, or until its tip time (if one is set) has passed.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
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

public class WaitDialog extends BaseDialog {
    /** The wait or tip dialog on screen: only one shows at a time. */
    static WaitDialog current;

    protected CharSequence message;
    protected TextInfo messageTextInfo;
    protected int tipTime;
    protected TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::doDismiss;

    protected WaitDialog(Activity context, CharSequence message) {
        super(context);
        this.message = message;
    }

    public static WaitDialog show(Activity context, CharSequence message) {
        WaitDialog d = new WaitDialog(context, message);
        d.showDialog();
        return d;
    }

    public WaitDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        refresh();
        return this;
    }

    /** Closes the dialog this many milliseconds after it was shown (or after this call, if shown). */
    public WaitDialog setTipTime(int tipTime) {
        this.tipTime = tipTime;
        refresh();
        return this;
    }

    public WaitDialog setMessageTextInfo(TextInfo messageTextInfo) {
        this.messageTextInfo = messageTextInfo;
        refresh();
        return this;
    }

    public WaitDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public WaitDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    /** The view above the message: a spinner here, the type's sign in TipDialog. */
    protected View createIndicator() {
        return new ProgressBar(context);
    }

    @Override
    protected Dialog createDialog() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(120));
        box.setPadding(dp(20), dp(20), dp(20), dp(20));
        box.addView(createIndicator());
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
        messageView.setTextColor(isDark() ? 0xFFFFFFFF : 0xFF000000);
        TextInfo.apply(messageTextInfo != null ? messageTextInfo : DialogSettings.tipTextInfo, messageView);
        View box = (View) messageView.getParent();
        if (box.getBackground() instanceof android.graphics.drawable.GradientDrawable) {
            ((android.graphics.drawable.GradientDrawable) box.getBackground()).setColor(isDark() ? 0xE6303030 : 0xFFFFFFFF);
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
