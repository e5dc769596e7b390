/*
 * Shows an invitation screen and shares a snapshot of its scrolling content as an image through
 * the social share panel. initView requires a non-empty "url" extra and closes the screen without
 * one. It then wires the title bar's right button to share, schedules one automatic share a second
 * after start, and asks for storage permissions on Android 6.0 and later. Both share paths capture
 * the ScrollView through captureView and open the same panel with QQ, QZONE, WEIXIN and
 * WEIXIN_CIRCLE targets, and shareListener reports the outcome as toasts.
 */
package net.galbemex.syy.ui.invite;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BasePermissionsActivity;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ScreenUtils;
import net.galbemex.syy.utils.ToastUtils;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BasePermissionsActivity {
    @BindView(R.id.sv_invite_content)
    ScrollView svInviteContent;

    /**
     * Read from the "url" extra; when that extra is missing or empty, initView finishes the
     * activity before this field is set.
     */
    String url;
    /**
     * 分享图片的路径
     */
    private String pic = "";

    @Override
    protected int getLayout() {
        return R.layout.acitvity_invite_friends;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Checking getExtras() for null first avoids a null dereference when the screen is opened
        // with no extras at all.
        if (getIntent().getExtras() == null || TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
            finish();
            return;
        }
        url = getIntent().getExtras().getString("url");
        initTitle("邀请加入" + getResources().getString(R.string.app_name));
        textView(R.id.tv_right).setText("分享");
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later, a missing storage permission triggers a request and
                // ends this tap; nothing in this method retries the share, so the user taps again.
                // Below that version no runtime check is made.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] permissionArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (!PermissionCheckUtil.checkPermissions(mActivity, permissionArray)) {
                        requestPermission(permissionArray, 1);
                        return;
                    }
                }
                // The snapshot is taken at tap time, so it shows the content as currently drawn.
                UMImage image = new UMImage(mActivity, captureView(svInviteContent));
                new ShareAction(mActivity).withMedia(image)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            }
        });

        // Waits one second so the ScrollView has been laid out. Before that its drawing cache can
        // be null, which the check below returns on. A screen left within that second shares
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips opening the share panel when the screen is already closing.
                if (isFinishing()) return;
                Bitmap resultBitmap = captureView(svInviteContent);

                if (resultBitmap == null) return;
                UMImage image = new UMImage(mActivity, resultBitmap);
                new ShareAction(mActivity).withMedia(image)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            }
        }, 1000);

        // This request runs at start, alongside the delayed share, and that share does not wait
        // for its result.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] permissionArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!PermissionCheckUtil.checkPermissions(mActivity, permissionArray)) {
                requestPermission(permissionArray, 1);
            }
        }
    }

    /**
     * Returns the view's own drawing cache bitmap, which can be null when no cache can be built,
     * for example before layout.
     */
    private Bitmap captureView(View v) {
        if (!v.isDrawingCacheEnabled()) {
            //如果视图绘制缓存没有启用，直接调用这个方法会返回null
            v.setDrawingCacheEnabled(true);
        }
        //setWillNotCacheDrawing设置掉当前视图不需要绘制缓存的功能
        //(从而让setDrawingCacheEnabled方法失效，导致不论调用多少次都不会被真正执行)。
        //所以，在这里给它置false。
        v.setWillNotCacheDrawing(false);
        Bitmap resultBitmap = v.getDrawingCache();
        return resultBitmap;
    }

    /**
     * Only onResult, onError and onCancel give feedback, each as a short toast; onStart does
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.shortToast(mActivity, "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.shortToast(mActivity, "分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.shortToast(mActivity, "取消分享");
        }
    };

    @Override
    public void permissionSuccess(int permissionType) {
        super.permissionSuccess(permissionType);
    }


    /**
     * Builds a generic image send intent for the file at picturePath and opens the system chooser.
     * Both Uris are looked up first; the one from ScreenUtils.getUri is used, and the media-store
     * content Uri serves only when it is null.
     */
    private void sharePicture(String picturePath) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri contentUri = null;
        Uri uri = ScreenUtils.getUri(mActivity, picturePath);
        File file = new File(picturePath);
        Uri imageContentUri = ScreenUtils.getImageContentUri(mActivity, file);
        if (uri != null) {
            contentUri = uri;
        } else {
            contentUri = imageContentUri;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        Intent mShareIntent = Intent.createChooser(shareIntent, "分享");
        mActivity.startActivity(mShareIntent);
    }
}
