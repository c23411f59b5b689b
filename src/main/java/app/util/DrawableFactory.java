package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Colour swatches drawn in code: a filled shape of the given size in pixels, a circle when oval
 * is set, else a rectangle with corners of cornerRadius pixels.
 */
public class DrawableFactory {

    public static Drawable createBackground(int size, int color, boolean oval, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (!oval) {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setColor(color);
        drawable.setSize(size, size);
        return drawable;
    }

    public static Drawable createDrawable(int size, int color, boolean oval, int cornerRadius) {
        return createBackground(size, color, oval, cornerRadius);
    }
}
