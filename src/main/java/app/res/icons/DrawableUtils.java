/*
 * Wraps the drawable with DrawableCompat, sets the tint on the wrapper and returns it. Callers
 * should use the returned drawable.
 */
package app.res.icons;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {

    public static final Drawable tint(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
