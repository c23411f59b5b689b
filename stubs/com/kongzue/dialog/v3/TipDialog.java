// Stand-in for Kongzue DialogV3's TipDialog (com.kongzue.dialog), which no registry serves:
// a small android.app.Dialog with the type's sign and the message, closed after its tip time
// (1.5 s unless set). It takes the place of a shown WaitDialog; TipDialog.dismiss() closes either.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class TipDialog extends WaitDialog {
    public enum TYPE { WARNING, SUCCESS, ERROR, OTHER }

    private final TYPE type;

    protected TipDialog(Activity context, CharSequence message, TYPE type) {
        super(context, message);
        this.type = type;
        this.tipTime = 1500;
    }

    public static TipDialog show(Activity context, CharSequence message, TYPE type) {
        TipDialog d = new TipDialog(context, message, type);
        d.showDialog();
        return d;
    }

    /** Closes the wait or tip dialog that is showing. */
    public static void dismiss() {
        if (current != null) current.doDismiss();
    }

    @Override
    public TipDialog setTheme(DialogSettings.THEME theme) {
        super.setTheme(theme);
        return this;
    }

    @Override
    public TipDialog setTipTime(int tipTime) {
        super.setTipTime(tipTime);
        return this;
    }

    @Override
    public TipDialog setMessageTextInfo(TextInfo messageTextInfo) {
        super.setMessageTextInfo(messageTextInfo);
        return this;
    }

    @Override
    public TipDialog setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public TipDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    protected View createIndicator() {
        TextView sign = new TextView(context);
        sign.setGravity(Gravity.CENTER);
        sign.setTextSize(36);
        switch (type) {
            case SUCCESS: sign.setText("\u2713"); sign.setTextColor(0xFF2E9E44); break;
            case WARNING: sign.setText("!"); sign.setTextColor(0xFFE6A100); break;
            case ERROR: sign.setText("\u2715"); sign.setTextColor(0xFFD93025); break;
            default: sign.setVisibility(View.GONE);
        }
        return sign;
    }
}
