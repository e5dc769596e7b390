package net.galbemex.syy.ui.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.utils.ProgressUtils;

/**
 * Shows a page of the app's server (user agreement, coin rules) in a WebView. Extras: "title"
 * for the title bar and "url" of the page.
 */
public class PublicWebActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = pageExtras();
        initTitle(extras.getString("title"));
        mWebView = (WebView) findViewById(R.id.webview);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Links open inside this page instead of a browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ProgressUtils.showProgress(mActivity, "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressUtils.disShowProgress();
            }
        });
        mWebView.loadUrl(extras.getString("url"));
    }

    /** Where the caller put "title" and "url". */
    protected Bundle pageExtras() {
        return getIntent().getExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ProgressUtils.disShowProgress();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_public_web;
    }
}
