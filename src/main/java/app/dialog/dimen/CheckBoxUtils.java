package app.dialog.dimen;

import android.view.View;

/**
 * Checks on a dialog's checkbox prompt.
 */
public final class CheckBoxUtils {

  /**
   * @return `true` if the prompt is shown, `false` if it is missing or hidden.
   */
  public static final boolean isChecked(View prompt) {
    return prompt != null && prompt.getVisibility() == View.VISIBLE;
  }
}
