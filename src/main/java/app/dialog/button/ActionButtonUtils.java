package app.dialog.button;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

import app.dialog.dimen.CheckBoxUtils;

/**
 * Action button utilities
 *
 */
public final class ActionButtonUtils {

  /**
   * @return `true` if there are any visible action buttons or a checkbox prompt, `false` otherwise.
   */
  public static final boolean hasActionButtons(DialogActionButtonLayout buttonLayout) {
    boolean hasButtons = false;
    // A null layout counts as having no buttons.
    if(buttonLayout == null) {
      return false;
    } else {
      // True when at least one button is visible, or when CheckBoxUtils.isChecked returns true for
      // the prompt.
      if(buttonLayout.getVisibleButtons().length != 0 || CheckBoxUtils.isChecked(buttonLayout.getCheckBoxPrompt())) {
        hasButtons = true;
      }
      return hasButtons;
    }
  }
}
