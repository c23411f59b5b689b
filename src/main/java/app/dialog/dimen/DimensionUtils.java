package app.dialog.dimen;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * Extension properties and methods for dimension operations
 *
 */
public final class DimensionUtils {

  /**
   * Converts a dp value to pixels
   */
  public static final float dp(View view, int dp) {
    Resources resources = view.getResources();
    // For example, 8dp at density 2.0 gives 16px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }
}
