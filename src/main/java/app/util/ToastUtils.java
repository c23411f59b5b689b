/*
 * Shows centered toasts whose view is built in code: a rounded, slightly translucent light-gray
 * box holding black 15sp text. Each method gets its Context or display density from
 * AppContext.getContext, so AppContext.context must be assigned first, or a NullPointerException
 * is thrown.
 */
package app.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    public static View createMessageView(String message) {
        float cornerRadius = dpToPx(6.0f);
        // RoundRectShape takes eight radii, an x and y pair for each of the four corners; null
        // inset and inner radii give a solid rounded rectangle.
        RoundRectShape shape = new RoundRectShape(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);

        ShapeDrawable toastDrawable = new ShapeDrawable(shape);
        // An alpha of 225 out of 255 leaves the background slightly see-through.
        toastDrawable.getPaint().setColor(Color.argb(225, 240, 240, 240));
        toastDrawable.getPaint().setStyle(Paint.Style.FILL);
        toastDrawable.getPaint().setAntiAlias(true);
        toastDrawable.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

        FrameLayout frameLayout = new FrameLayout(AppContext.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        frameLayout.setBackground(toastDrawable);

        TextView textView = new TextView(AppContext.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(15);
        textView.setText(message);
        textView.setLineSpacing(dpToPx(4), 1);
        textView.setTextColor(Color.BLACK);
        frameLayout.addView(textView);

        return frameLayout;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.75, 6dp gives 16.5 + 0.5 = 17 px.
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String message, int duration) {
        Toast toast = new Toast(AppContext.getContext());
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(createMessageView(message));
        toast.show();
    }
}
