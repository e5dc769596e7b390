/*
 * Runtime permission helper. requestPermission asks only for the permissions not yet granted. It
 * calls permissionSuccess once all are granted, either at once or from onRequestPermissionsResult.
 * A denial gets no callback at all.
 */
package net.galbemex.syy.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要运行时权限的页面：requestPermission 申请，全部授予后回调 permissionSuccess。
 */
public abstract class BasePermissionsActivity extends BaseActivity {

    /**
     * Overwritten by each requestPermission, so only the latest request code is answered; results
     * for an earlier code are dropped.
     */
    private int REQUEST_CODE_PERMISSION = 0x00099;

    /**
     * 申请权限，已全部授予时直接回调 permissionSuccess
     */
    public void requestPermission(String[] permissions, int requestCode) {
        REQUEST_CODE_PERMISSION = requestCode;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, and it is treated like a
        // denial.
        if (requestCode != REQUEST_CODE_PERMISSION || grantResults.length == 0) {
            return;
        }
        // grantResults covers only the permissions actually requested, that is, the ones missing
        // before. A single denial returns without any callback.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionSuccess(requestCode);
    }

    /** 权限全部授予 */
    public void permissionSuccess(int requestCode) {
    }
}
