/*
 * Shows a flash item's time and content from the launching intent along with a QR image, then
 * shares a screenshot of the laid-out scroll view. Once storage permission is confirmed on API 23
 * and up, a one-shot layout listener opens a share board for four platforms. Picking a platform
 * captures, compresses and saves the scroll view as an image file and shares it through
 * shareListener. shareListener toasts the outcome and leaves through onBackPressed. A logged-in
 * user also triggers loadJiFen when picking a platform.
 */
package net.galbemex.syy.ui.flashnews;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BasePermissionsActivity;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.ScreenUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlashShareActivity extends BasePermissionsActivity {

    ScrollView scrollView;

    @Override
    protected int getLayout() {
        return R.layout.activity_flash_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // The caller must put "time" and "content" into the intent as String extras.
        textView(R.id.tv_time).setText(getIntent().getStringExtra("time"));
        textView(R.id.tv_content).setText(getIntent().getStringExtra("content"));
        // The mipmap qrcode image shows until the image at GlobalField.qrcode has loaded.
        Glide.with(mActivity).load(GlobalField.qrcode).placeholder(R.mipmap.qrcode).into(imageView(R.id.iv_qrcode));


        // Below API 23, permissions are granted at install time, so this check is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!PermissionCheckUtil.checkPermissions(mActivity, permissions)) {
                // Request code 1. The method returns here, so when permission is missing this call
                // does not set up the layout listener or the share board.
                requestPermission(permissions, 1);
                return;
            }

        }
        scrollView = findViewById(R.id.scrollView);
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // The capture needs the scroll view to have a real size, which it only has after a layout
        // pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int height = scrollView.getHeight();

                Log.i("Height", "Height=" + height);
                // 布局完成后再截图分享，保证截到完整内容
                new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,  SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)

                        .setShareboardclickCallback(new ShareBoardlistener() {

                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                if (RoleUtils.isLogin()) {
                                    loadJiFen();
                                }
                                // ScreenUtils captures scrollView, compresses the bitmap and saves
                                // it; the returned path becomes the image file that is shared.
                                String pic = ScreenUtils.savePic(mActivity, ScreenUtils.compressImage(ScreenUtils.getBitmapByView(scrollView)));
                                UMImage image = new UMImage(mActivity, new File(pic));
                                new ShareAction(mActivity)
                                        .withMedia(image)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener).share();
                            }

                        }).open();
                // Removing the listener after its first call stops later layout passes from
                // opening another share board.
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }


    /**
     * Every outcome, whether success, error or cancel, shows a toast and closes the screen through
     * onBackPressed.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.shortToast(mActivity, "分享成功");
            onBackPressed();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.shortToast(mActivity, "分享失败");
            onBackPressed();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.shortToast(mActivity, "取消分享");
            onBackPressed();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so it can complete a share that returned from another
        // app.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求积分接口（type=1）
     */
    private void loadJiFen() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        // The request runs on an io thread and its callbacks on the main thread. Progress is
        // dismissed on completion or error, and any response body closes the screen whatever its
        // content.
        RetrofitUtils.getInstance().getCommonService().getCoinJiFen(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        onBackPressed();
                    }
                });
    }
}
