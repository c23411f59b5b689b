// Stand-in for Kongzue DialogV3's BaseDialog (com.kongzue.dialog), which no registry serves.
// Each stand-in dialog is a real android.app.Dialog (or AlertDialog) built in code; this base keeps
// the shown dialogs, the cancelable flag, the theme and the dismiss listener.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {
    public enum ALIGN { DEFAULT, TOP, BOTTOM }

    private static final List<BaseDialog> dialogList = new ArrayList<>();

    protected final Activity context;
    protected Dialog dialog;
    protected Boolean cancelable;
    protected DialogSettings.STYLE style;
    protected DialogSettings.THEME theme;
    protected OnDismissListener onDismissListener;

    protected BaseDialog(Activity context) {
        this.context = context;
    }

    /** Builds the Android dialog when the dialog is shown. */
    protected abstract Dialog createDialog();

    /** Applies the settings to the shown dialog; setters called after show() come through here. */
    protected void refresh() {
    }

    protected void showDialog() {
        if (context == null || context.isFinishing()) return;
        dialog = createDialog();
        dialog.setCancelable(isCancelable());
        dialog.setOnDismissListener(d -> {
            dialogList.remove(this);
            onDismissed();
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
        dialogList.add(this);
        dialog.show();
        refresh();
    }

    protected void onDismissed() {
    }

    public void doDismiss() {
        dialogList.remove(this);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    protected boolean isCancelable() {
        return cancelable != null ? cancelable : DialogSettings.cancelable;
    }

    protected void applyCancelable() {
        if (dialog != null) dialog.setCancelable(isCancelable());
    }

    protected boolean isDark() {
        return (theme != null ? theme : DialogSettings.theme) == DialogSettings.THEME.DARK;
    }

    /** Calls the listener and dismisses unless it returns true, as the library does. */
    protected void click(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) doDismiss();
    }

    /** A title-less dialog holding the given view, on a rounded background in the theme's colour. */
    protected Dialog plainDialog(View content, boolean dark, boolean rounded) {
        Dialog d = new Dialog(context, dark ? android.R.style.Theme_DeviceDefault_Dialog_NoActionBar
                : android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable bg = new GradientDrawable();
        int color = DialogSettings.backgroundColor != 0 ? DialogSettings.backgroundColor : Color.WHITE;
        bg.setColor(dark ? 0xFF303030 : color);
        if (rounded) bg.setCornerRadius(dp(10));
        content.setBackground(bg);
        d.setContentView(content);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    protected int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Dismisses every shown dialog. */
    public static void reset() {
        for (BaseDialog d : new ArrayList<>(dialogList)) d.doDismiss();
        dialogList.clear();
    }

    /** Forgets (and closes) the dialogs whose activity is finishing or gone. */
    public static void unload() {
        for (BaseDialog d : new ArrayList<>(dialogList)) {
            if (d.context.isFinishing() || d.context.isDestroyed()) {
                dialogList.remove(d);
                d.doDismiss();
            }
        }
    }

    public static int getSize() {
        return dialogList.size();
    }
}
