// Stand-in for the tooltip library's TooltipUtils (package tooltip, which no registry serves).
package tooltip;

import android.content.res.Resources;

public final class TooltipUtils {
    private TooltipUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
