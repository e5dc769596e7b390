/*
 * Handles the DownloadManager completion broadcast. It ignores any download whose id differs from
 * the one saved under "refernece", then rebuilds the package path from the cache path and the
 * saved "apkName", passes it to CmnHelper.installAPK, and logs any failure.
 */
package net.galbemex.syy.downloadapk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.SystemUtils;

/**
 * 广播接收者，下载完成之后会发送广播给我们。
 */
public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断是否是自己的下载Id
        long queryId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The defaults differ, -1 for a missing extra and 0 for no saved id, so when nothing was
        // saved an intent without an id is ignored.
        if (SharePreferenceUtils.getLong("refernece", 0) != queryId) {
            return;
        }
        //安装程序
        String apkName = SharePreferenceUtils.getStringValue("apkName");

        File file = new File(SystemUtils.getCachePath(context),apkName);
        try {
            CmnHelper.installAPK(context, file);
        } catch (Exception e) {
            LogUtils.error("Apk", "安装程序失败" + e.getMessage());
        }

    }
}
