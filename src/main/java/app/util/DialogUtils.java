/*
 * Shows a two-button confirmation dialog from the Kongzue DialogV3 library, in its iOS style and
 * light theme, with the caller's message. The title text comes from the R.string.data_wenxintishi
 * resource, and both the title and the message get R.color.black through TextInfo.setFontColor.
 * The OK and Cancel labels come from string resources.
 */
package app.util;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.R;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

public class DialogUtils {
    public static void showConfirmDialog(AppCompatActivity activity,String title,String message) {
        MessageDialog.build(activity)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(activity.getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(activity.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Neither button runs any action of its own; each listener only returns
                        // false, which leaves the click to the dialog's default handling.
                        return false;
                    }
                })
                .setCancelButton(activity.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }
}
