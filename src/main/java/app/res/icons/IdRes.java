/*
 * Exposes the generated view ID R.id.container as a constant for other packages.
 */
package app.res.icons;

import cn.fenberex.ridiamonds.R;

public final class IdRes {

    public static final int resId = R.id.container;
}
