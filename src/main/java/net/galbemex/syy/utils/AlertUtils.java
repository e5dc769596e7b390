/*
 * Thin builders over AlertDialog: each call creates and shows a new dialog at once. The short
 * forms fill in the title "提示" and the button texts "确定"/"取消" before delegating or building.
 */
package net.galbemex.syy.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框。按钮点过后对话框都会关闭，监听为 null 时只关闭。
 */
public class AlertUtils {

    /** 确定 / 取消 */
    public static void alert(Context context, String message, DialogInterface.OnClickListener okListener,
                             DialogInterface.OnClickListener cancelListener) {
        alert(context, "提示", message, "确定", "取消", okListener, cancelListener);
    }

    /** 自定义标题和两个按钮的文字 */
    public static void alert(Context context, String title, String message, String okText, String cancelText,
                             DialogInterface.OnClickListener okListener,
                             DialogInterface.OnClickListener cancelListener) {
        // Each listener receives the dialog and the button's which value. The dialog stays
        // cancelable, so back closes it without calling either listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }

    /** 只有一个“确定” */
    public static void alertConfirm(Context context, String message, DialogInterface.OnClickListener okListener) {
        // There is no negative button, so only the positive button or back can close this dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .show();
    }
}
