/*
 * Builds a UMWeb link card for a post or a community and opens the Umeng share panel limited to
 * four targets, handing the outcome to a UMShareListener. The default ShareListener only shows
 * toasts. The short post overload extends it so that, after a successful share, the post id is
 * also reported to the red packet service.
 */
package net.galbemex.syy.module;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.schedulers.Schedulers;

/**
 * 分享帖子和社区：打开分享面板（微信、朋友圈、QQ、QQ空间），分享它们的网页链接。
 */
public class ShareUtils {

    /**
     * 分享帖子/资讯，成功后报给服务器（分享任务）
     */
    public static void share(final Activity activity, String title, String text, final int tid, String imgUrl) {
        // super.onResult keeps the success toast; the report is sent only on success, never on
        // error or cancel.
        share(activity, title, text, tid, imgUrl, new ShareListener(activity) {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
                // Runs on an io thread with empty handlers, so the report's result and any failure
                // are ignored and the user sees nothing of either.
                RetrofitUtils.getInstance().getRedPackService().share(String.valueOf(tid))
                        .subscribeOn(Schedulers.io())
                        .subscribe(bean -> {
                        }, e -> {
                        });
            }
        });
    }

    /**
     * 分享帖子/资讯，结果交给页面自己的 listener
     */
    public static void share(Activity activity, String title, String text, int tid, String imgUrl, UMShareListener listener) {
        // The link is the base address from HttpURL.host plus a path carrying the post id, e.g.
        // tid 42 ends in mobile/cir-share-42.htm.
        UMWeb web = new UMWeb(HttpURL.host("http://app.community.example/") + "mobile/cir-share-" + tid + ".htm");
        web.setTitle(title);
        web.setDescription(text);
        // A null or empty imgUrl leaves the card without a thumbnail instead of building a UMImage
        // from nothing.
        if (!TextUtils.isEmpty(imgUrl)) {
            web.setThumb(new UMImage(activity, imgUrl));
        }
        open(activity, web, listener);
    }

    /**
     * 分享社区
     */
    public static void shareCommunity(Activity activity, String name, String brief, int circleId) {
        // Community links use the forum-share path with circleId and never carry a thumbnail.
        UMWeb web = new UMWeb(HttpURL.host("http://app.community.example/") + "mobile/forum-share-" + circleId + ".htm");
        web.setTitle(name);
        web.setDescription(brief);
        open(activity, web, new ShareListener(activity));
    }

    private static void open(Activity activity, UMWeb web, UMShareListener listener) {
        // Only these four platforms appear on the panel; the callback is set before open() so it
        // receives every outcome.
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(listener).open();
    }

    /**
     * Toasts for success, failure and cancel; onStart does nothing.
     */
    private static class ShareListener implements UMShareListener {
        private Activity activity;

        ShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.shortToast(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // getMessage() may be null, in which case the toast text ends in the word null.
            ToastUtils.shortToast(activity, "分享失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.shortToast(activity, "取消分享");
        }
    }
}
