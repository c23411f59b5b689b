// Stand-in for Kongzue DialogV3's WaitDialog (com.kongzue.dialog), which no registry serves:
// a TipDialog with a spinner instead of a sign, which stays until TipDialog.dismiss(), until a
// tip takes its place, or until its tip time (if one is set) has passed.
package com.kongzue.dialog.v3;

import android.app.Activity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class WaitDialog extends TipDialog {
    protected WaitDialog(Activity context, CharSequence message) {
        super(context, message, null, 0);
    }

    public static WaitDialog show(Activity context, CharSequence message) {
        WaitDialog d = new WaitDialog(context, message);
        d.showDialog();
        return d;
    }

    @Override
    public WaitDialog setTheme(DialogSettings.THEME theme) {
        super.setTheme(theme);
        return this;
    }

    @Override
    public WaitDialog setTipTime(int tipTime) {
        super.setTipTime(tipTime);
        return this;
    }

    @Override
    public WaitDialog setMessageTextInfo(TextInfo messageTextInfo) {
        super.setMessageTextInfo(messageTextInfo);
        return this;
    }

    @Override
    public WaitDialog setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public WaitDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }
}
