// Stand-in for Kongzue DialogV3's InputDialog (com.kongzue.dialog), which no registry serves:
// an android.app.AlertDialog with the title, the message and a text field; the buttons' listeners
// get the typed text and keep the dialog open by returning true.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.view.WindowManager;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class InputDialog extends BaseDialog {
    private final CharSequence title;
    private final CharSequence message;
    private final String okText;
    private final String cancelText;
    private String inputText = "";
    private String hintText;
    private int okButtonDrawable;
    private OnInputDialogButtonClickListener okListener;
    private OnInputDialogButtonClickListener cancelListener;
    private EditText input;

    protected InputDialog(Activity context, CharSequence title, CharSequence message, String okText, String cancelText) {
        super(context);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public static InputDialog show(Activity context, CharSequence title, CharSequence message, String okText, String cancelText) {
        InputDialog d = new InputDialog(context, title, message, okText, cancelText);
        d.showDialog();
        return d;
    }

    public InputDialog setInputText(String inputText) {
        this.inputText = inputText;
        if (input != null) input.setText(inputText);
        return this;
    }

    public InputDialog setHintText(String hintText) {
        this.hintText = hintText;
        if (input != null) input.setHint(hintText);
        return this;
    }

    public InputDialog setOkButtonDrawable(int okButtonDrawable) {
        this.okButtonDrawable = okButtonDrawable;
        refresh();
        return this;
    }

    public InputDialog setOkButton(OnInputDialogButtonClickListener listener) {
        this.okListener = listener;
        return this;
    }

    public InputDialog setCancelButton(OnInputDialogButtonClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public InputDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    @Override
    protected Dialog createDialog() {
        input = new EditText(context);
        input.setSingleLine();
        input.setText(inputText);
        input.setHint(hintText);
        FrameLayout box = new FrameLayout(context);
        box.setPadding(dp(20), dp(8), dp(20), 0);
        box.addView(input);
        AlertDialog.Builder b = new AlertDialog.Builder(context, isDark()
                ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        b.setTitle(TextInfo.styled(DialogSettings.titleTextInfo, title));
        b.setMessage(TextInfo.styled(DialogSettings.contentTextInfo, message));
        b.setView(box);
        if (okText != null) b.setPositiveButton(okText, null);
        if (cancelText != null) b.setNegativeButton(cancelText, null);
        AlertDialog d = b.create();
        if (DialogSettings.autoShowInputKeyboard) {
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            input.requestFocus();
        }
        return d;
    }

    @Override
    protected void refresh() {
        if (dialog == null) return;
        AlertDialog d = (AlertDialog) dialog;
        Button ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setOnClickListener(v -> inputClick(okListener, v));
            if (okButtonDrawable != 0) ok.setBackgroundResource(okButtonDrawable);
        }
        Button cancel = d.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null) cancel.setOnClickListener(v -> inputClick(cancelListener, v));
    }

    private void inputClick(OnInputDialogButtonClickListener listener, android.view.View v) {
        if (listener == null || !listener.onClick(this, v, input.getText().toString())) doDismiss();
    }
}
