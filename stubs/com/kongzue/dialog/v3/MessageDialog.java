// Stand-in for Kongzue DialogV3's MessageDialog (com.kongzue.dialog), which no registry serves:
// an android.app.AlertDialog with the given title, message and buttons; a button's listener
// returning true keeps the dialog open.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class MessageDialog extends BaseDialog {
    private CharSequence title;
    private CharSequence message;
    private String okText;
    private String cancelText;
    private String otherText;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;
    private OnDialogButtonClickListener otherListener;
    private TextInfo titleTextInfo;
    private TextInfo messageTextInfo;

    protected MessageDialog(Activity context) {
        super(context);
    }

    public static MessageDialog build(Activity context) {
        return new MessageDialog(context);
    }

    public MessageDialog show() {
        showDialog();
        return this;
    }

    public MessageDialog setStyle(DialogSettings.STYLE style) {
        this.style = style;
        return this;
    }

    public MessageDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setTitleTextInfo(TextInfo titleTextInfo) {
        this.titleTextInfo = titleTextInfo;
        return this;
    }

    public MessageDialog setMessageTextInfo(TextInfo messageTextInfo) {
        this.messageTextInfo = messageTextInfo;
        return this;
    }

    public MessageDialog setOkButton(String text, OnDialogButtonClickListener listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String text, OnDialogButtonClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public MessageDialog setOtherButton(String text, OnDialogButtonClickListener listener) {
        this.otherText = text;
        this.otherListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    public MessageDialog setOnDismissListener(com.kongzue.dialog.interfaces.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(context, isDark()
                ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        b.setTitle(TextInfo.styled(titleTextInfo != null ? titleTextInfo : DialogSettings.titleTextInfo, title));
        b.setMessage(TextInfo.styled(messageTextInfo != null ? messageTextInfo : DialogSettings.contentTextInfo, message));
        // Listeners are set after show(), so that a listener returning true can keep the dialog open.
        if (okText != null) b.setPositiveButton(okText, null);
        if (cancelText != null) b.setNegativeButton(cancelText, null);
        if (otherText != null) b.setNeutralButton(otherText, null);
        AlertDialog d = b.create();
        if (DialogSettings.backgroundColor != 0 && !isDark()) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(DialogSettings.backgroundColor));
        }
        return d;
    }

    @Override
    protected void refresh() {
        AlertDialog d = (AlertDialog) dialog;
        wire(d.getButton(DialogInterface.BUTTON_POSITIVE), okListener);
        wire(d.getButton(DialogInterface.BUTTON_NEGATIVE), cancelListener);
        wire(d.getButton(DialogInterface.BUTTON_NEUTRAL), otherListener);
    }

    private void wire(Button button, OnDialogButtonClickListener listener) {
        if (button != null) button.setOnClickListener(v -> click(listener, v));
    }
}
