// Stand-in for PopMenu's PopupMenuView (me.kareluo.ui), which no registry serves: a PopupWindow
// above the anchor with the entries in a row; tapping one calls the listener with its position and
// entry, and the menu closes when the listener returns true. The menu comes from setMenuItems.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView {
    public interface OnMenuClickListener {
        /** Returns true to close the menu. */
        boolean onMenuClick(int position, OptionMenu menu);
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout row;
    private List<OptionMenu> menuItems = new ArrayList<>();
    private OnMenuClickListener onMenuClickListener;

    /** menuRes: the library's menu resource; the stand-in shows the entries of setMenuItems. */
    public PopupMenuView(Context context, int menuRes) {
        this.context = context;
        row = new LinearLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6222222);
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        row.setBackground(bg);
        window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
    }

    public void setMenuItems(List<OptionMenu> items) {
        menuItems = new ArrayList<>(items);
        row.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menuItems.size(); i++) {
            OptionMenu menu = menuItems.get(i);
            TextView item = new TextView(context);
            item.setText(menu.getTitle());
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            int position = i;
            item.setOnClickListener(v -> {
                if (onMenuClickListener == null || onMenuClickListener.onMenuClick(position, menu)) window.dismiss();
            });
            row.addView(item);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public void show(View anchor) {
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - row.getMeasuredWidth()) / 2;
        int y = -anchor.getHeight() - row.getMeasuredHeight();
        window.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
