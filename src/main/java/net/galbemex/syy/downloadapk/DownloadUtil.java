/*
 * Downloads a URL with one shared OkHttpClient into a folder under external storage and reports
 * progress and outcome through OnDownloadListener. get() creates the single instance on its first
 * call and returns that same instance afterwards. download() queues the request asynchronously and
 * returns at once. The listener is then called from OkHttp's background callback thread, not the
 * main thread, so listeners that touch views must switch threads themselves.
 */
package net.galbemex.syy.downloadapk;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    /**
     * One client serves every download, so connections and threads are pooled across calls.
     */
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // Any status other than 200, other 2xx codes included, is reported as a
                    // failure; the finally block still closes the response.
                    if (response.code() != 200) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // 储存下载文件的目录
                    String savePath = isExistDir(saveDir);
                    is = response.body().byteStream();
                    // contentLength() is -1 when the length is unknown; the total > 0 check then
                    // skips progress updates, and success is still reported at the end.
                    long total = response.body().contentLength();
                    // A file with the same name is overwritten, because FileOutputStream truncates
                    // by default.
                    File file = new File(savePath, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // For example, 512 of 2048 bytes gives 0.25 * 100 = 25. The int cast
                            // rounds down, and the call runs after each chunk of up to 2048 bytes,
                            // so the same value often repeats.
                            int progress = (int) (sum * 1.0f / total * 100);
                            // 下载中
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    listener.onDownloadFailed();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                    response.close();
                }
            }
        });
    }


    /**
     * 判断下载目录是否存在
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "syy", saveDir);
        // mkdirs() returns false both when it fails and when the folder already exists; for an
        // existing folder, createNewFile then returns false and changes nothing. The resulting
        // path is <external storage>/syy/<saveDir>.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }

    /**
     * 从下载连接中解析出文件名
     */
    @NonNull
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * An exception thrown by onDownloading or onDownloadSuccess is caught by the same handler in
     * download() and turns into an onDownloadFailed call.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
