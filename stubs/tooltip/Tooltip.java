// Stand-in for the tooltip library's Tooltip (package tooltip, which no registry serves): a
// PopupWindow next to the anchor view (above it for Gravity.TOP, below for BOTTOM, beside it for
// START/END) with the text, in the given custom layout or on a dark rounded background, and the
// arrow drawable pointing at the anchor. Sizes are in pixels.
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    private final PopupWindow window;
    private final View anchor;
    private final View content;
    private final int gravity;
    private final int margin;

    private Tooltip(Builder b) {
        Context c = b.context;
        anchor = b.anchor;
        gravity = b.gravity;
        margin = (int) b.margin;
        View body;
        TextView text;
        if (b.customLayout != 0) {
            body = LayoutInflater.from(c).inflate(b.customLayout, new LinearLayout(c), false);
            text = body.findViewById(b.customTextId);
        } else {
            text = new TextView(c);
            text.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6333333);
            bg.setCornerRadius(b.cornerRadius);
            text.setBackground(bg);
            body = text;
        }
        if (text != null) text.setText(b.text);
        body.setPadding((int) b.padding, (int) b.padding, (int) b.padding, (int) b.padding);
        boolean vertical = gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        ImageView arrow = null;
        if (b.arrowDrawable != 0) {
            arrow = new ImageView(c);
            arrow.setImageResource(b.arrowDrawable);
            arrow.setScaleType(ImageView.ScaleType.FIT_XY);
            arrow.setRotation(gravity == Gravity.TOP ? 0 : gravity == Gravity.BOTTOM ? 180 : gravity == Gravity.START ? 270 : 90);
        }
        boolean arrowFirst = gravity == Gravity.BOTTOM || gravity == Gravity.END;
        if (arrow != null && arrowFirst) box.addView(arrow, new LinearLayout.LayoutParams(b.arrowWidth, b.arrowHeight));
        box.addView(body);
        if (arrow != null && !arrowFirst) box.addView(arrow, new LinearLayout.LayoutParams(b.arrowWidth, b.arrowHeight));
        content = box;
        window = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.cancelable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(b.cancelable);
        if (b.dismissOnClick) box.setOnClickListener(v -> window.dismiss());
    }

    public void show() {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        int x = at[0] + (anchor.getWidth() - w) / 2;
        int y = at[1] + (anchor.getHeight() - h) / 2;
        if (gravity == Gravity.TOP) y = at[1] - h - margin;
        else if (gravity == Gravity.BOTTOM) y = at[1] + anchor.getHeight() + margin;
        else if (gravity == Gravity.START) x = at[0] - w - margin;
        else if (gravity == Gravity.END) x = at[0] + anchor.getWidth() + margin;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public static final class Builder {
        private final Context context;
        private View anchor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean cancelable = true;
        private boolean dismissOnClick;
        private float cornerRadius;
        private float padding;
        private float margin;
        private int arrowDrawable;
        private int arrowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int arrowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int customLayout;
        private int customTextId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder setArrowDrawable(int arrowDrawable) {
            this.arrowDrawable = arrowDrawable;
            return this;
        }

        public Builder setArrowWidth(int arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder setArrowHeight(int arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        /** Shows the text in the TextView textViewId of the given layout. */
        public Builder setCustomView(int layoutId, int textViewId) {
            this.customLayout = layoutId;
            this.customTextId = textViewId;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
