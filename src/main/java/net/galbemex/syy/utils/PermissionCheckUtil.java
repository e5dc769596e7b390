/*
 * Checks whether a set of runtime permissions is granted and requests it, showing an explanation
 * dialog first when the system says one is due.
 */
package net.galbemex.syy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查和申请
 */
public class PermissionCheckUtil {

    /**
     * Every request here uses this fixed code, so callers match results on it.
     */
    public static final int REQUEST_CODE = 0x00100;

    /** 是否已全部授予 */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // An empty array passes as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限。用户拒绝过时先说明用途（name，如“相机和存储权限”），确认后再申请。
     */
    public static void requestPermissions(final Activity activity, final String[] permissions, String name) {
        boolean rationale = false;
        for (String permission : permissions) {
            // One permission that needs a rationale is enough to show the dialog for the whole
            // set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale = true;
            }
        }
        if (rationale) {
            AlertUtils.alert(activity, "此功能需要" + name + "，请允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The result arrives in the activity's onRequestPermissionsResult with
                    // REQUEST_CODE. Choosing cancel requests nothing.
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                }
            }, null);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }
}
