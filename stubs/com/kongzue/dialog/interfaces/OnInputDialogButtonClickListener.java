// Stand-in for Kongzue DialogV3's OnInputDialogButtonClickListener (com.kongzue.dialog), which no registry serves.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnInputDialogButtonClickListener {
    /** Gets the typed text; returns true to keep the dialog open. */
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
