/*
 * Downloads a file with Retrofit and streams it to a fixed PDF path on external storage, reporting
 * to a DownloadListener. downloadFile prepares the folder and target file, then enqueues the call.
 * A successful response hands its body to a new thread that runs writeFile2Disk, which copies it
 * in 1024-byte chunks and reports start, percentage progress, finish or failure. mVideoPath and
 * mFile are shared between the two methods, so a second call on the same instance replaces them
 * while an earlier copy may still be running.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.galbemex.syy.http.FundService;
import net.galbemex.syy.http.HttpURL;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>管理类</p>
 */

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    //创建本地文件夹路径
    public static final String PATH_CHALLENGE_VIDEO = Environment.getExternalStorageDirectory() + "/DownloadFile";

    /**
     * Built in the constructor through ApiHelper against the fixed host; downloadFile returns
     * early if it is null.
     */
    protected FundService mApi;

    /**
     * Stays null until the download folder exists; once set, it keeps the earlier path even if a
     * later folder check fails.
     */
    private String mVideoPath;

    private Call<ResponseBody> mCall;

    private File mFile;

    private Thread mThread;

    public DownloadUtil() {
        if (mApi == null) {
            mApi = ApiHelper.getInstance()
                    .buildRetrofit(HttpURL.host("http://app.fundapp.example/"))
                    .createService(FundService.class);//创建接口
        }
    }

    /**
     * Downloads videoUrl to a fixed file, product.pdf, so each call replaces the file written by
     * the previous one. The listener hears onFinish with that path, or onFailure if the request
     * or the copy to disk fails.
     */
    public void downloadFile(String videoUrl, final DownloadListener downloadListener) {
        // If the folder cannot be created on the first call, mVideoPath stays empty and the method
        // returns below without calling the listener.
        if (FileUtils.createOrExistsDir(PATH_CHALLENGE_VIDEO)) {//创建本地文件夹
            mVideoPath = PATH_CHALLENGE_VIDEO+"/product"+".pdf"; //给这个文件夹下面创建相对路径
        }
        if (TextUtils.isEmpty(mVideoPath)) {
            Log.e(TAG, "downloadVideo: 存储路径为空了");
            return;
        }

        mFile = new File(mVideoPath);
        // Removing any old copy means the check below normally finds no file and creates an empty
        // one. The else branch, which reports onFinish with the path, runs only when the file
        // still exists or cannot be created.
        mFile.delete();//删除这个文件
        if (!FileUtils.isFileExists(mFile) && FileUtils.createOrExistsFile(mFile)) {//检查本地有没有这个文件
            if (mApi == null) {
                Log.e(TAG, "downloadVideo: 下载接口为空了");
                return;
            }
            mCall = mApi.downloadFile(videoUrl);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody>call, @NonNull Response<ResponseBody> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        downloadListener.onFailure();
                        return;
                    }
                    // The body is streamed on its own thread rather than in the callback, so every
                    // listener call made from writeFile2Disk arrives on that thread.
                    mThread = new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            writeFile2Disk(response, mFile, downloadListener);
                        }
                    };
                    mThread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    downloadListener.onFailure();
                }
            });
        } else {
            downloadListener.onFinish(mVideoPath);
        }
    }

    /**
     * @title 写入文件
     */
    private void writeFile2Disk(Response<ResponseBody> response, File file, DownloadListener downloadListener) {
        downloadListener.onStart();
        long currentLength = 0;
        OutputStream os = null; //io//输出流//文件写入
        InputStream is = response.body().byteStream();//拿到下载数据的流
        // contentLength is -1 when the server sends no length; the loop then skips progress and
        // the check after it reports onFinish.
        final long totalLength = response.body().contentLength();
        try {
            os = new FileOutputStream(file);
            int len;
            //不断读取buffer，写入文件
            byte[] buffer = new byte[1024];//每次写入1024个字节
            while ((len = is.read(buffer)) != -1) {//当读取到的length==-1的时候说明文件读完了
                os.write(buffer, 0, len);//往输出流写入0-拿到的长度
                currentLength += len; // 当前长度累加
                Log.e(TAG, "当前进度: " + currentLength);

                if (totalLength > 0) {
                    downloadListener.onProgress((int) (100 * currentLength / totalLength));//返回当前的进度
                    // Worked example: with totalLength 2048, the first 1024-byte chunk gives
                    // 100*1024/2048 = 50 and the second gives 100, which triggers onFinish.
                    // Integer division keeps the value below 100 until currentLength reaches
                    // totalLength.
                    final int progress = (int) (100 * currentLength / totalLength);//当前百分比
                    if (progress == 100) {//已经完成了
                        downloadListener.onFinish(mVideoPath);//完成了，调用完成的接口
                    }
                }
            }
            if (totalLength <= 0) {
                downloadListener.onFinish(mVideoPath);
            }
        } catch (FileNotFoundException e) {
            // Read and write errors are printed and reported to the listener through onFailure.
            e.printStackTrace();
            downloadListener.onFailure();
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailure();
        } finally {//最后需要销毁一下
            // Both streams are closed even after a failure; errors while closing are only printed
            // and do not reach the listener.
            if (os!=null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
