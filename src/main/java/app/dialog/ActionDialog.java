/*
 * A final Dialog subclass offering a getter for its context and a setter that takes a
 * DialogAction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class ActionDialog extends Dialog {

  protected ActionDialog() {
    super(null);
  }

  public final Context getDialogContext() {
    throw null;
  }

  public final void setAction(DialogAction which) {
    throw null;
  }
}
