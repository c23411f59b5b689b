// Stand-in for Kongzue DialogV3's CustomDialog (com.kongzue.dialog), which no registry serves:
// an android.app.Dialog that inflates the given layout, hands it to OnBindView, and shows it
// centred or at the bottom, at its own width or the full screen width.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {
    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutResId;
    private final OnBindView onBindView;
    private boolean fullScreen;
    private ALIGN align = ALIGN.DEFAULT;

    protected CustomDialog(Activity context, int layoutResId, OnBindView onBindView) {
        super(context);
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog show(Activity context, int layoutResId, OnBindView onBindView) {
        CustomDialog d = new CustomDialog(context, layoutResId, onBindView);
        d.showDialog();
        return d;
    }

    public CustomDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        refresh();
        return this;
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        refresh();
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    public CustomDialog setOnDismissListener(com.kongzue.dialog.interfaces.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    protected Dialog createDialog() {
        Dialog d = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout parent = new FrameLayout(context);
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        parent.addView(view);
        d.setContentView(parent);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (onBindView != null) onBindView.onBind(this, view);
        return d;
    }

    @Override
    protected void refresh() {
        if (dialog == null) return;
        Window w = dialog.getWindow();
        w.setGravity(align == ALIGN.BOTTOM ? Gravity.BOTTOM : align == ALIGN.TOP ? Gravity.TOP : Gravity.CENTER);
        w.setLayout(fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (fullScreen) w.getDecorView().setPadding(0, 0, 0, 0);
    }
}
