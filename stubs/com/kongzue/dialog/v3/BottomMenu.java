// Stand-in for Kongzue DialogV3's BottomMenu (com.kongzue.dialog), which no registry serves:
// an android.app.Dialog at the bottom of the screen with an optional title, the menu items (or the
// rows of a custom adapter) and a cancel button. Tapping a row calls the listener with the row's
// text and index and closes the menu.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

import java.util.ArrayList;
import java.util.List;

public class BottomMenu extends BaseDialog {
    private final List<CharSequence> menuList;
    private final OnMenuItemClickListener onMenuItemClickListener;
    private CharSequence title;
    private boolean showCancelButton = true;
    private String cancelButtonText;
    private BaseAdapter customAdapter;
    private TextInfo menuTextInfo;
    private OnDialogButtonClickListener onCancelButtonClickListener;
    private LinearLayout root;

    protected BottomMenu(Activity context, List<? extends CharSequence> menuList, OnMenuItemClickListener listener) {
        super(context);
        this.menuList = new ArrayList<>(menuList);
        this.onMenuItemClickListener = listener;
    }

    public static BottomMenu show(Activity context, List<? extends CharSequence> menuList, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(context, menuList, listener);
        menu.showDialog();
        return menu;
    }

    public static BottomMenu show(Activity context, String[] menuList, OnMenuItemClickListener listener) {
        return show(context, java.util.Arrays.asList(menuList), listener);
    }

    public BottomMenu setTitle(CharSequence title) {
        this.title = title;
        refresh();
        return this;
    }

    public BottomMenu setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        refresh();
        return this;
    }

    public BottomMenu setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        refresh();
        return this;
    }

    public BottomMenu setCustomAdapter(BaseAdapter customAdapter) {
        this.customAdapter = customAdapter;
        refresh();
        return this;
    }

    public BottomMenu setMenuTextInfo(TextInfo menuTextInfo) {
        this.menuTextInfo = menuTextInfo;
        refresh();
        return this;
    }

    public BottomMenu setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    public BottomMenu setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        applyCancelable();
        return this;
    }

    public BottomMenu setOnDismissListener(com.kongzue.dialog.interfaces.OnDismissListener listener) {
        this.onDismissListener = listener;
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
            TextView titleView = row(title, Color.GRAY);
            TextInfo.apply(DialogSettings.titleTextInfo, titleView);
            root.addView(titleView);
        }
        ListAdapter adapter = customAdapter;
        if (adapter == null) {
            adapter = new ArrayAdapter<CharSequence>(context, 0, menuList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView item = row(getItem(position), textColor);
                    TextInfo.apply(menuTextInfo, item);
                    return item;
                }
            };
        }
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        ListAdapter shown = adapter;
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onClick(String.valueOf(shown.getItem(position)), position);
            }
            doDismiss();
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (showCancelButton) {
            TextView cancel = row(cancelButtonText != null ? cancelButtonText : context.getString(android.R.string.cancel), textColor);
            cancel.setOnClickListener(v -> click(onCancelButtonClickListener, v));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(8);
            root.addView(cancel, lp);
        }
    }

    private TextView row(CharSequence text, int color) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextColor(color);
        v.setTextSize(16);
        v.setGravity(Gravity.CENTER);
        v.setPadding(dp(16), dp(14), dp(16), dp(14));
        return v;
    }
}
