/*
 * Reads the app's own version, and downloads or installs an update package. downLoadApk names the
 * package file from the URL plus a version code, installs straight away when a file of that
 * version already sits in the cache path, and otherwise queues a DownloadManager request. It
 * stores the file name under "apkName" and the download id under "refernece" in shared
 * preferences; DownLoadBroadcastReceiver reads both when a download finishes to rebuild the path
 * and call installAPK.
 */
package net.galbemex.syy.downloadapk;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.SystemUtils;
import net.galbemex.syy.utils.ToastUtils;

public class CmnHelper {

    /* 获取当前程序的版本号 */
    public static int getLocalVersion(Context ctx) {
        // Stays 0 when the package lookup throws, so a caller sees 0 on failure rather than an
        // exception.
        int versionCode = 0;
        try {
            PackageInfo pi = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
            LogUtils.debug("TAG", "本软件的版本号。。" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /* 获取当前程序的版本名 */
    public static String getLocalVersionName(Context ctx) {
        // Falls back to an empty string when the lookup throws.
        String versionCode = "";
        try {

            PackageInfo pi = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionName;
            LogUtils.debug("TAG", "本软件的版本号。。" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void downLoadApk(Context context, String mDownUrl,int versionCode) {
        // A null or empty URL does nothing: no name is saved and no download is queued.
        if (TextUtils.isEmpty(mDownUrl)) {
            return;
        }

        //以后缀名为版本号
        String substring1 = mDownUrl.substring(mDownUrl.lastIndexOf("/") + 1, mDownUrl.lastIndexOf("."))+"_"+versionCode+".apk";
        // The name built above takes the text between the last slash and the last dot and appends
        // an underscore and the code, so .../app-release.apk with versionCode 12 gives
        // app-release_12.apk. The URL needs a dot after its last slash, or substring throws
        // outside any try block.
        File f = new File(SystemUtils.getCachePath(context), substring1);
        // Saved before the existence check so the receiver can rebuild the same name later; each
        // call overwrites it.
        SharePreferenceUtils.saveString("apkName",substring1);
        // A cached file is installed directly only when its version code equals versionCode; a
        // stale or unreadable file falls through to a fresh download.
        if (isExistApk(context, f, versionCode)) {
            try {
                installAPK(context, f);//安装程序
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.shortToast(context, "请手动卸载安装包，重新下载!");
                LogUtils.error("Apk", "安装程序失败" + e.getMessage());
            }
            return;
        }

        try {
            String serviceString = Context.DOWNLOAD_SERVICE;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(serviceString);

            Uri uri = Uri.parse(mDownUrl);//安装包下载地址
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            // delete() reports failure by returning false, and that result is ignored; only a
            // thrown exception is logged, and queuing goes ahead either way.
            if (f.exists()) {
                try {
                    f.delete();//先删除
                } catch (Exception e) {
                    LogUtils.error("Apk", "文件失败file.delete()");
                    e.printStackTrace();
                }
            }
            // DownloadManager writes to the app's external files Downloads directory, using the
            // same name.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, substring1);
            //存储下载Key
            long refernece = downloadManager.enqueue(request);
            // The receiver compares this id with EXTRA_DOWNLOAD_ID. Only the latest id is kept, so
            // an earlier queued download no longer triggers installation.
            SharePreferenceUtils.saveLong("refernece", refernece);
        } catch (Exception e) {
            // If building or queuing the request throws, the error is logged and a toast is shown,
            // and nothing is saved under "refernece".
            LogUtils.error("Apk", "更新失败" + e.getMessage());
            ToastUtils.shortToast(context, "更新失败!");
        }
    }

    public static void installAPK(Context context, File file) {

        if (Build.VERSION.SDK_INT < 24) {
            String type = SystemUtils.getMIMEType(file.getName());
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory("android.intent.category.DEFAULT");
            // Starting an activity from a non-Activity context, such as a receiver's context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, type);
            // Exceptions on this branch are not caught here; downLoadApk and
            // DownLoadBroadcastReceiver wrap the call in try/catch.
            context.startActivity(intent);
        } else {
            LogUtils.error("Apk", "installAPK------24");
            try {
                //Apk包位置
                String packageName = context.getPackageName();
                // The authority is the package name plus ".apkprovider"; it has to match the
                // authority the provider is registered under, or the call fails and the catch
                // below logs it.
                Uri uriForFile = SyyProvider.getUriForFile(context, packageName + ".apkprovider", file);
                LogUtils.error("Apk", "生成的url" + uriForFile.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.grantUriPermission("net.ykyb.ico", uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // These flags give the activity that handles the intent temporary read and write
                // access to the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uriForFile, SystemUtils.getMIMEType(file.getName()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("Apk", "installAPK---失败" + e.getMessage());
            }
        }

    }


    /*
    * 判断本地是否存在该文件
    * **/
    public static boolean isExistApk(Context context, File versionFile, int versionCode) {
        // A null or missing file returns false, which sends downLoadApk down the download path.
        if (versionFile == null)
            return false;
        if (!versionFile.exists()) {
            LogUtils.error("Apk", "本地文件不存在" + versionFile.getAbsolutePath());
            return false;
        } else {
            LogUtils.error("Apk", "本地文件存在" + versionFile.getAbsolutePath());
            // The int result is compared with versionCode, and any difference, including a failed
            // read, makes the method return false.
            int versionCode1 = SystemUtils.getVersionNameFromApk(context, versionFile.getPath());
            //对比两个包,判断本地是否存在该安装包
            return versionCode == versionCode1;
        }
    }

}
