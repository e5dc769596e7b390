/*
 * Reports device facts, runs an update check, and helps handle a downloaded install package.
 * getServerVersion sends the local version code to the home service and picks a transformer by
 * showResult. When the server reports a newer version, it shows a dialog whose confirm button
 * hands the server's URL and version code to CmnHelper.downLoadApk. getCachePath, getMIMEType and
 * getVersionNameFromApk are independent helpers: they locate a downloaded package, choose the type
 * used to open it, and read the version code inside it.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.downloadapk.CmnHelper;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.main.VersionEntity;

import rx.Observable;
import rx.Subscriber;

/**
 * 系统信息、版本检查和安装包相关
 */
public class SystemUtils {

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 手机品牌 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 短振动一下（拖动开始时的手感） */
    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The single-argument vibrate takes milliseconds, so this is a 50 ms pulse.
        vibrator.vibrate(50);
    }

    /**
     * 向服务器查最新版本，比本地新时提示下载安装。
     *
     * @param showResult true：用户手动检查，显示进度，失败或已是最新时也提示；false：静默检查，只在有新版本时提示
     */
    public static void getServerVersion(final Context context, final boolean showResult) {
        // Read once and captured by the subscriber, so onNext compares against the version
        // installed when the request was sent.
        final int localVersion = CmnHelper.getLocalVersion(context);
        Map<String, String> params = new HashMap<>();
        params.put("client_type", "1");
        params.put("version_code", String.valueOf(localVersion));
        Observable<VersionEntity> observable = RetrofitUtils.getInstance().getHomeService().getVersion(params);
        // Only manual checks use the transformer that takes the context. A silent check shows
        // nothing unless a newer version turns up.
        observable.compose(showResult ? NetUtils.<VersionEntity>getTransformer(context)
                : NetUtils.<VersionEntity>getTransformerWithoutLoading())
                .subscribe(new Subscriber<VersionEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a silent check, errors are dropped without any message.
                        if (showResult) {
                            ToastUtils.shortToast(context, "检查更新失败");
                        }
                    }

                    @Override
                    public void onNext(final VersionEntity entity) {
                        // All three must hold. With local 12 and server 13 the dialog appears;
                        // with server 12, a non-zero code or null data, the check counts as up to
                        // date.
                        if (entity.getCode() == 0 && entity.getData() != null
                                && entity.getData().getVersionCode() > localVersion) {
                            AlertUtils.alert(context, "发现新版本 " + entity.getData().getVersionName(),
                                    entity.getData().getContent(), "立即更新", "以后再说",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ToastUtils.shortToast(context, "正在后台下载新版本");
                                            // The server's version code travels with the URL, so
                                            // the downloader knows which version the file should
                                            // be.
                                            CmnHelper.downLoadApk(context, entity.getData().getUrl(),
                                                    entity.getData().getVersionCode());
                                        }
                                    }, null);
                        } else if (showResult) {
                            ToastUtils.shortToast(context, "已是最新版本");
                        }
                    }
                });
    }

    /** 安装包下载目录（DownloadManager 写入的应用外部 Download 目录） */
    public static String getCachePath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /** 按扩展名取 MIME 类型 */
    public static String getMIMEType(String fileName) {
        // Takes the text after the last dot, lowercased, so "App.APK" gives "apk". With no dot,
        // lastIndexOf is -1 and the whole name is used, so "README" gives "readme".
        String end = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        // The package type is returned directly rather than looked up in MimeTypeMap.
        if ("apk".equals(end)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        // Extensions that MimeTypeMap does not know fall back to the wildcard type.
        return type == null ? "*/*" : type;
    }

    /** 安装包的 versionCode，不是有效安装包时返回 -1 */
    public static int getVersionNameFromApk(Context context, String apkPath) {
        // Parses the file at apkPath without installing it. A missing or unparsable file yields
        // null, which becomes -1.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? -1 : info.versionCode;
    }
}
