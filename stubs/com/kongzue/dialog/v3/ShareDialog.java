// Stand-in for Kongzue DialogV3's ShareDialog (com.kongzue.dialog), which no registry serves:
// an android.app.Dialog at the bottom of the screen with a title, a row of items (icon over text)
// and a cancel button; tapping an item calls the listener with its index and item, and closes
// the dialog unless the listener returns true.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {
    public interface OnItemClickListener {
        /** Returns true to keep the dialog open. */
        boolean onClick(ShareDialog dialog, int index, Item item);
    }

    public static class Item {
        private final Drawable icon;
        private final String text;

        public Item(Context context, int iconResId, String text) {
            this.icon = context.getDrawable(iconResId);
            this.text = text;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }

    private List<Item> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private CharSequence title;
    private TextInfo titleTextInfo;
    private String cancelButtonText;
    private LinearLayout root;

    protected ShareDialog(Activity context) {
        super(context);
    }

    public static ShareDialog build(Activity context) {
        return new ShareDialog(context);
    }

    public static ShareDialog show(Activity context, List<Item> items, OnItemClickListener listener) {
        ShareDialog d = new ShareDialog(context);
        d.items = new ArrayList<>(items);
        d.onItemClickListener = listener;
        d.showDialog();
        return d;
    }

    public ShareDialog show() {
        showDialog();
        return this;
    }

    public ShareDialog setItems(List<Item> items) {
        this.items = new ArrayList<>(items);
        refresh();
        return this;
    }

    public ShareDialog setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ShareDialog setStyle(DialogSettings.STYLE style) {
        this.style = style;
        return this;
    }

    public ShareDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    public ShareDialog setTitle(CharSequence title) {
        this.title = title;
        refresh();
        return this;
    }

    public ShareDialog setTitleTextInfo(TextInfo titleTextInfo) {
        this.titleTextInfo = titleTextInfo;
        refresh();
        return this;
    }

    public ShareDialog setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        refresh();
        return this;
    }

    public ShareDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    @Override
    protected Dialog createDialog() {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Dialog d = plainDialog(root, isDark(), false);
        d.getWindow().setGravity(Gravity.BOTTOM);
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return d;
    }

    @Override
    protected void refresh() {
        if (root == null) return;
        root.removeAllViews();
        int textColor = isDark() ? Color.WHITE : 0xFF222222;
        if (title != null && title.length() > 0) {
            TextView t = text(title, Color.GRAY);
            TextInfo.apply(titleTextInfo != null ? titleTextInfo : DialogSettings.titleTextInfo, t);
            root.addView(t);
        }
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            TextView v = text(item.getText(), textColor);
            v.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            v.setCompoundDrawablePadding(dp(6));
            int index = i;
            v.setOnClickListener(view -> {
                if (onItemClickListener == null || !onItemClickListener.onClick(this, index, item)) doDismiss();
            });
            row.addView(v);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        root.addView(scroll);
        TextView cancel = text(cancelButtonText != null ? cancelButtonText : context.getString(android.R.string.cancel), textColor);
        cancel.setOnClickListener(v -> doDismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView text(CharSequence s, int color) {
        TextView v = new TextView(context);
        v.setText(s);
        v.setTextColor(color);
        v.setGravity(Gravity.CENTER);
        v.setPadding(dp(16), dp(14), dp(16), dp(14));
        return v;
    }
}
