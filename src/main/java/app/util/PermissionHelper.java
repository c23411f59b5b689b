/*
 * Drives Android runtime permission requests for a fixed list of permissions, either all at once
 * with request code 100 or one at a time with the permission's index as request code. A missing
 * permission that the system says needs a rationale is asked for only after the user presses OK in
 * a confirm dialog. The system's answer goes to the activity's own permission result handling; the
 * callback runs only when nothing is left to request. Further helpers find ungranted permissions,
 * name them in Chinese text and open the app's settings page.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.fenberex.ridiamonds.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class PermissionHelper {
    /**
     * requestCode is 100 after requestPermissions, or the index into PERMISSIONS after
     * requestPermissionAt.
     */
    public interface PermissionCallback {
        void onPermissionResult(int requestCode);
    }

    /**
     * Order matters: an index here is the request code and also picks the rationale text from
     * R.array.permissions, which must have an entry for every index.
     */
    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Collect the missing permissions that do or do not need a rationale shown to the user;
     * returns null when the check fails.
     */
    public static ArrayList<String> collectPermissions(Activity activity, boolean hasRationale) {
        ArrayList<String> permissions = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            String permission = PERMISSIONS[i];
            // -1 matches PERMISSION_DENIED, so the value counts as not granted until the check
            // succeeds.
            int permissionResult = -1;
            try {
                permissionResult = ContextCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                // A failing check ends the whole scan; the null tells requestPermissions to do
                // nothing.
                Toast.makeText(activity, "please open those permission", Toast.LENGTH_SHORT).show();
                return null;
            }

            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission lands in exactly one of the two lists: hasRationale true
                // keeps those the system wants explained, such as one denied once before, and
                // false keeps the rest.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    if (hasRationale) {
                        permissions.add(permission);
                    }
                } else if (!hasRationale) {
                    permissions.add(permission);
                }
            }
        }

        return permissions;
    }

    /**
     * Request all missing permissions, or notify the callback when none is missing
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        // Both scans run before the null check, so each one checks every permission again.
        final ArrayList<String> permissions = collectPermissions(activity, false);
        final ArrayList<String> rationalePermissions = collectPermissions(activity, true);

        if (permissions == null || rationalePermissions == null) {
            return;
        }

        // Plain requests go first; rationale ones wait until a later call finds no plain ones
        // missing, and Cancel in the dialog requests nothing.
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permissions.toArray(new String[permissions.size()]), 100);
        } else if (rationalePermissions.size() > 0) {
            showConfirmDialog(activity, "should open those permission",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    rationalePermissions.toArray(new String[rationalePermissions.size()]), 100);
                        }
                    });
        } else {
            // Reached only when every listed permission is already granted.
            callback.onPermissionResult(100);
        }
    }

    /**
     * Request a single permission i
     */
    public static void requestPermissionAt(Activity activity, int i, PermissionCallback callback) {
        // A null activity or an index outside PERMISSIONS returns without calling the callback.
        if (activity == null) {
            return;
        }

        if (i < 0 || i >= PERMISSIONS.length) {
            return;
        }

        final String permission = PERMISSIONS[i];
        // For example, index 3, CAMERA, is requested with code 3 and explained with the fourth
        // rationale string.
        final int requestCode = i;

        int permissionResult = -1;
        try {
            permissionResult = ContextCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException e) {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();

            return;
        }

        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                requestPermissionWithRationale(activity, requestCode, permission);
            } else {
                ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
            }
        } else {
            callback.onPermissionResult(requestCode);
        }
    }

    public static void requestPermissionWithRationale(final Activity activity,
                                                      final int requestCode,
                                                      final String permission) {
        // requestCode doubles as the array index, so a code beyond the string array throws
        // ArrayIndexOutOfBoundsException.
        final String[] items = activity.getResources().getStringArray(R.array.permissions);

        showConfirmDialog(activity,
                items[requestCode], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
                    }
                });
    }

    public static void showConfirmDialog(final Activity activity,
                                         String message,
                                         DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so it only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(activity.getString(R.string.app_ok), listener)
                .setNegativeButton(activity.getString(R.string.app_cancel), null)
                .create();
        dialog.show();
    }

    /**
     * The storage permissions that are not granted yet; empty when the app may read and write
     * files.
     */
    public static String[] getMissingPermissions(Activity activity) {
        return filterPermissions(activity, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        });
    }

    /**
     * The given permissions that are not granted yet, in the same order.
     */
    public static String[] filterPermissions(Activity activity, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        // The order of the input is kept; an empty input returns an empty array.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Names what the permissions are for, each kind once, as in "应用需要存储、定位权限，".
     */
    public static String describePermissions(String[] permissions) {
        // The set drops repeats and keeps first-seen order: CAMERA then CALL_PHONE gives
        // 应用需要相机、电话权限，, and an empty input gives 应用需要权限，.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (permission.contains("STORAGE")) {
                names.add("存储");
            } else if (permission.contains("LOCATION")) {
                names.add("定位");
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                names.add("相机");
            } else if (permission.contains("PHONE")) {
                names.add("电话");
            } else if (permission.equals(Manifest.permission.GET_ACCOUNTS)) {
                names.add("账户");
            } else {
                // An unmatched permission shows the text after its last dot, such as RECORD_AUDIO.
                names.add(permission.substring(permission.lastIndexOf('.') + 1));
            }
        }
        return "应用需要" + android.text.TextUtils.join("、", names) + "权限，";
    }

    /**
     * Shows the message; its OK button opens the app's page in the system settings, where the
     * permissions can be granted.
     */
    public static void showMessage(final Activity activity, String message) {
        showConfirmDialog(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package URI opens this app's details page rather than the general settings
                // list.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }
}
