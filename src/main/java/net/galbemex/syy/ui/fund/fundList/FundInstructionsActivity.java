/*
 * Shows a fund's product instructions PDF in a swipeable PDFView. initView reads the title, the
 * download flag, the URL and a date from the "data" bundle before the view lookup, because
 * findView branches on that flag. When the flag is set, the PDF is opened from a fixed local path.
 * Otherwise it is downloaded from the given URL and opened from the returned path. After a
 * downloaded file opens, the date is saved to shared preferences under
 * "last_down_instructions_time".
 */
package net.galbemex.syy.ui.fund.fundList;

import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;

public class FundInstructionsActivity extends BaseActivity {
    private PDFView pdfView;
    /**
     * Set from the "isDown" extra; true means the PDF is already stored locally, so no download is
     * made.
     */
    private boolean mIsDown;
    private String mDownUrl;
    /**
     * Copied into shared preferences only after a download finishes and the file opens.
     */
    private long mFundInstructionsDate;

    @Override
    protected int getLayout() {
        return R.layout.activity_fund_instructions;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run first: it fills mIsDown and mDownUrl, which findView and startDownload read.
        initTitle();
        findView();
    }

    private void findView() {
        pdfView = findViewById(R.id.pdfview);
        if (mIsDown) {
            // The local copy is looked up by a fixed name under DownloadUtil.PATH_CHALLENGE_VIDEO;
            // if no file is returned, nothing is loaded and the view stays blank.
            File file = FileUtils.getFileByPath(DownloadUtil.PATH_CHALLENGE_VIDEO + "product.pdf");
            if (file != null) {
                pdfView.fromFile(file)
                        .enableSwipe(true)
                        .onDraw(new DrawListener())
                        .onDrawAll(new DrawListener())
                        .onLoad(new LoadCompleteListener())
                        .onPageChange(new PageChangeListener())
                        .load();

            }
        } else {
            startDownload();
        }
    }

    /**
     * Callbacks handed to the PDFView builder; their bodies are empty, so drawing, loading and
     * page changes trigger no extra work here.
     */
    class DrawListener implements OnDrawListener {

        @Override
        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

        }
    }

    class LoadCompleteListener implements SoundPool.OnLoadCompleteListener, OnLoadCompleteListener {
        @Override
        public void loadComplete(int nbPages) {

        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

        }
    }

    class PageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageChanged(int page, int pageCount) {

        }
    }

    private void initTitle() {
        TextView title = findViewById(R.id.tv_title);
        Bundle data = getIntent().getBundleExtra("data");
        // The caller must supply a "data" bundle; getString on a missing bundle would throw here.
        title.setText(data.getString("title"));
        findViewById(R.id.img_left).setOnClickListener(view -> finish());
        mIsDown = data.getBoolean("isDown");
        mDownUrl = data.getString("downUrl");
        mFundInstructionsDate = data.getLong("fundInstructionsDate");
    }

    private void startDownload() {
        // Callbacks arrive through DownloadListener; only onFinish and onFailure act.
        new DownloadUtil().downloadFile(mDownUrl, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(String path) {
                Log.d("====>>", "下载产品说明书完成");
                File file = FileUtils.getFileByPath(path);
                if (file != null) {
                    // Same viewer setup as the local branch, but it opens the path that the
                    // download reports.
                    pdfView.fromFile(file)
                            .enableSwipe(true)
                            .onDraw(new DrawListener())
                            .onDrawAll(new DrawListener())
                            .onLoad(new LoadCompleteListener())
                            .onPageChange(new PageChangeListener())
                            .load();

                    // Saved only when the file exists, so a failed open leaves the earlier stored
                    // date in place.
                    SPUtils.getInstance().put("last_down_instructions_time", mFundInstructionsDate);
                }
            }

            @Override
            public void onFailure() {
                // The user sees a short toast; the view is left empty and nothing is retried.
                ToastUtils.showShort("产品说明书下载失败");
            }
        });
    }

}
