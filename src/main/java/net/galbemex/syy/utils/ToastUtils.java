/*
 * Shows centred toasts from a string or a string resource, with short and long variants that all
 * end in the two showToast overloads. Each path returns without showing anything when the context
 * is null or is a finishing Activity. The text path does the same when the text is empty or only
 * whitespace. showE404 shows the network_fail string for the long duration.
 */
package net.galbemex.syy.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import net.galbemex.syy.R;

public class ToastUtils {

    /**显示短的吐司**/
    public static void shortToast(Context context, int srcId) {
        showToast(context, srcId, Toast.LENGTH_SHORT);
    }

    /**显示短的吐司**/
    public static void shortToast(Context context, String info) {
        // Whitespace-only text such as "  " is dropped here, and the string overload of showToast
        // checks it again.
        if (!TextUtils.isEmpty(info) && !"".equals(info.trim()))
            showToast(context, info, Toast.LENGTH_SHORT);
    }

    /**显示长的吐司**/
    public static void longToast(Context context, int srcId) {
        showToast(context, srcId, Toast.LENGTH_LONG);
    }

    /**显示长的吐司**/
    public static void longToast(Context context, String info) {
        if (!TextUtils.isEmpty(info) && !"".equals(info.trim()))
            showToast(context, info, Toast.LENGTH_LONG);
    }

    /**显示指定资源的吐司**/
    public static void showToast(Context context, int srcId, int duration) {
        if (context == null)
            return;
        // A finishing Activity is skipped before getString, so the resource lookup runs only on a
        // context that passed both checks.
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing())
            return;
        // The resolved text passes through the string overload, so the null, finishing and blank
        // checks run again there.
        showToast(context, context.getString(srcId), duration);
    }

    /**显示指定文本的吐司**/
    public static void showToast(Context context, String info, int duration) {
        if (context == null)
            return;
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing())
            return;

        if (!TextUtils.isEmpty(info) && !"".equals(info.trim())) {
            Toast toast = Toast.makeText(context, info, duration);
            // CENTER gravity with zero offsets replaces the toast's default placement.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showE404(Context context) {
        if (context == null)
            return;
        if (context != null && context instanceof Activity
                && ((Activity) context).isFinishing())
            return;

        // The resource text goes through the string overload, which applies the same null,
        // finishing and blank checks before showing it.
        showToast(context, context.getString(R.string.network_fail),
                Toast.LENGTH_LONG);
    }
}
