/*
 * Shows one loading dialog at a time, with an animated image and an optional message. The dialog
 * is held in a shared static field that disShowProgress later dismisses.
 */
package net.galbemex.syy.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.galbemex.syy.R;

public class ProgressUtils {

    /**
     * Holds the last dialog shown and is not cleared on dismiss, so it may point to a dismissed
     * dialog.
     */
    public static Dialog progress;

    public static class Msg {
        public static final String Loading = "加载中...";
        public static final String save = "提交中...";
        public static final String submitting = "提交中...";
        public static final String uploading = "上传中...";
    }

    public static void showProgress(Context context, String msg) {
        // Dismissing the previous dialog first keeps two loading dialogs from stacking.
        if (progress != null)
            progress.dismiss();
        // With a null context the old dialog is still dismissed, but no new one is made.
        if (context == null)
            return;
        progress = new Dialog(context, R.style.CommonLoadingShadeDialog);
        progress.setCancelable(true);
        progress.show();
        View inflate = View.inflate(context, R.layout.layout_progress_dialog, null);
        ImageView iv_anim = (ImageView) inflate.findViewById(R.id.iv_anim);
        iv_anim.setImageResource(R.drawable.loading_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
        animationDrawable.start();
        TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // An empty or null message hides the text view, so only the animation shows.
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        }
        progress.setContentView(inflate);
        progress.show();
    }

    public static void disShowProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

}
