/*
 * Shows the web page named by the "url" extra in a WebView and lets the user share a screenshot of
 * it through the Umeng share panel. initView checks the extra and sets up the page. It also builds
 * the capture-and-share flow, which runs from the right title button and once more on a one-second
 * timer. That flow renders the WebView to a bitmap, compresses it and saves it to a file whose
 * path is kept in pic, then opens a ShareAction on that file. The lifecycle methods pass pause and
 * resume on to the WebView, and onDestroy tears it down and nulls the field.
 */
package net.galbemex.syy.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BasePermissionsActivity;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ScreenUtils;
import net.galbemex.syy.utils.ToastUtils;

public class ShareDetailActivity extends BasePermissionsActivity {
    @BindView(R.id.webview)
    WebView mWebView;
    String url;
    /**
     * Path of the most recently saved screenshot. Each capture overwrites it, and it stays empty
     * until the first save.
     */
    private String pic = "";

    /**
     * Shared by both share paths. Result, error and cancel each show a short toast, and onStart
     * does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.shortToast(mActivity, "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.shortToast(mActivity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.shortToast(mActivity, "取消分享");
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A url is required. Missing extras or an empty url finish the activity and return before
        // any view setup, so initWebView never loads a null address.
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
            url = getIntent().getExtras().getString("url");
        } else {
            finish();
            return;
        }
        initTitle("邀请加入" + getResources().getString(R.string.app_name));
        initWebView();
        textView(R.id.tv_right).setText("分享");

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 storage access is a runtime permission. If it is not granted yet,
                // this tap requests it with code 1 and returns without capturing, so the user has
                // to tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!PermissionCheckUtil.checkPermissions(mActivity, permissions)) {
                        requestPermission(permissions, 1);
                        return;
                    }
                }

                // The bitmap is compressed, written to a file by savePic, and its path is stored
                // in pic. That file, not the bitmap, is wrapped in UMImage for a panel limited to
                // four targets.
                Bitmap share = ScreenUtils.captureWebView1(mWebView);

                pic = ScreenUtils.savePic(mActivity, ScreenUtils.compressImage(share));

                UMImage umImage = new UMImage(mActivity, new File(pic));
                new ShareAction(mActivity).withMedia(umImage)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            }
        });

        // Runs the same capture-and-share once, 1000 ms after initView, whether or not the page
        // has finished loading. It exits early if onDestroy has already nulled mWebView or if the
        // capture returned no bitmap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mWebView == null) {
                    return;
                }
                Bitmap share = ScreenUtils.captureWebView1(mWebView);

                if (share == null) {
                    return;
                }

                pic = ScreenUtils.savePic(mActivity, ScreenUtils.compressImage(share));

                // The share uses the saved file, so the bitmap's memory is released straight after
                // savePic has written it.
                share.recycle();

                UMImage umImage = new UMImage(mActivity, new File(pic));
                new ShareAction(mActivity).withMedia(umImage)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            }
        }, 1000);


        // Permission is also requested at startup, so it may already be granted by the time the
        // delayed capture or a button tap runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!PermissionCheckUtil.checkPermissions(mActivity, permissions)) {
                requestPermission(permissions, 1);
            }
        }
    }


    @Override
    public void permissionSuccess(int code) {
        super.permissionSuccess(code);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_share_detail;
    }

    /**
     * Sends the image at the given path through the system chooser. It prefers the Uri from
     * ScreenUtils.getUri and falls back to the content Uri from getImageContentUri only when the
     * first is null.
     */
    private void sharePicture(String uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri imageUri = ScreenUtils.getUri(mActivity, uri);
        Uri uri1 = ScreenUtils.getImageContentUri(mActivity, new File(uri));
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uri1);
        }
        intent = Intent.createChooser(intent, "分享");
        mActivity.startActivity(intent);
    }

    /**
     * 加载页面
     */
    private void initWebView() {
        // JavaScript, DOM storage, database and app cache are enabled. Zoom works by gesture, but
        // the on-screen zoom buttons are hidden.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
        mWebView.getSettings().setSupportZoom(true);//支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDisplayZoomControls(false); // 去掉缩放按钮
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Reads the same extra initView already validated and stored in url.
        mWebView.loadUrl(getIntent().getExtras().getString("url"));

        // A progress dialog shows when a page starts. It is dismissed at whichever comes first,
        // first visible commit or finish, so disShowProgress may run twice per page. Errors and
        // SSL errors fall through to the default WebViewClient handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressUtils.showProgress(mActivity, "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first. Only when there is no earlier page does it fall
        // through to the activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                // 返回网页的上一个页面
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Forwards the activity lifecycle so the page's work resumes and pauses together with the
        // screen.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown blanks the page, clears its history, detaches the view from its parent and
        // destroys it. Setting the field to null is what makes the delayed runnable return early.
        // Any exception, such as a missing parent, is printed and the remaining steps are skipped.
        super.onDestroy();
        if (mWebView != null) {
            try {
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

}
