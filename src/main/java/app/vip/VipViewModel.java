/*
 * Holds no state; each Vip fragment requests its own instance scoped to itself.
 */
package app.vip;

import androidx.lifecycle.ViewModel;

public class VipViewModel extends ViewModel {
}
