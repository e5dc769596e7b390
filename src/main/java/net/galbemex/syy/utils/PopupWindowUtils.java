/*
 * Builds and shows full-screen PopupWindows anchored at the bottom. One wraps a caller's view; the
 * list variants write the picked entry back onto the tapped view; the date pickers fill a view
 * with a year-month-day string. The list variants read entries as "label|value", show the label as
 * the view's text and store the value as its tag. Each method shows the window before attaching
 * its listener, and returns it so the caller can dismiss it later.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.widget.ClearTextView;
import net.galbemex.syy.widget.PupWndList;
import net.galbemex.syy.widget.wheelview.ChangeDatePopwindow;

/**
 * @Description: 弹窗工具
 */
public class PopupWindowUtils {

    /**
     * 弹出框
     *
     * @param parent 父view
     * @param view   弹出的view
     */
    public static PopupWindow showPopupWindow(View parent, View view) {
        // MATCH_PARENT in both directions makes the window cover the whole screen. The transparent
        // background, together with outside touch, lets a tap outside its content close it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //识别键盘，显示在键盘上方
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The root view is the anchor, so the window sits at the bottom of the whole window
        // wherever parent lies.
        popupWindow.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /**
     * v must be a ClearTextView, because the selection handler casts it. list must hold an entry
     * for every position PupWndList can report.
     */
    public static PopupWindow showPWLIstC(Context context, View v, final List<String> list) {
        PupWndList view = new PupWndList(context, list);
        final PopupWindow popWnd = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
        popWnd.setOutsideTouchable(true);// 触摸界面可以使其消失
        popWnd.setFocusable(true);// 获得焦点可以点击一般pop窗内的控件
        popWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//识别键盘，显示在键盘上方
        popWnd.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        view.setPopWndListListener(new PopWndListListener() {
            @Override
            public void Cancel() {
                popWnd.dismiss();
            }

            @Override
            public void SelectSingle(int position) {
                // "Male|M" sets the text "Male" and the String tag "M". An entry "Male" at
                // position 0 sets the Integer tag 1, so readers of the tag must handle both types.
                String[] options = list.get(position).split("\\|");
                ((ClearTextView) v).setTextClearable(options[0]);
                v.setTag(options.length > 1 ? options[1] : position + 1);
            }
        });

        return popWnd;
    }

    public static PopupWindow showPWLIstT(Context context, View tv_fu, final List<String> list) {
        // A null or empty list only shows a toast and returns null, so callers must check the
        // result before using it.
        if (list == null || list.size() == 0) {
            ToastUtils.shortToast(context, "显示列表不能为空");
            return null;
        }
        PupWndList view = new PupWndList(context, list);
        final PopupWindow popWnd = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setBackgroundDrawable(new BitmapDrawable()); // 设置背景透明
        popWnd.setOutsideTouchable(true);// 触摸界面可以使其消失
        popWnd.setFocusable(true);// 获得焦点可以点击一般pop窗内的控件
        popWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//识别键盘，显示在键盘上方
        popWnd.showAtLocation(tv_fu.getRootView(), Gravity.BOTTOM, 0, 0);
        view.setPopWndListListener(new PopWndListListener() {
            @Override
            public void Cancel() {
                popWnd.dismiss();
            }

            @Override
            public void SelectSingle(int position) {
                String[] options = list.get(position).split("\\|");
                ((TextView) tv_fu).setText(options[0]);
                tv_fu.setTag(options.length > 1 ? options[1] : position + 1);
            }
        });
        return popWnd;
    }
    /**
     * v must be a ClearTextView. Month and day pass through StringUtils.getZero before being
     * joined with "-" into the text.
     */
    public static ChangeDatePopwindow showData(Context context, View v) {
      ClearTextView tv_fu=( ClearTextView)v;
        ChangeDatePopwindow popwindow = new ChangeDatePopwindow(context);
        popwindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                month = StringUtils.getZero(month);
                day = StringUtils.getZero(day);
                String birth = year + "-" + month + "-" + day;
                tv_fu.setTextClearable(year + "-" + month + "-" + day);
            }
        });
        return popwindow;
    }
    /**
     * Works like showData, but v only needs to be a TextView and the text is set with plain
     * setText.
     */
    public static ChangeDatePopwindow showDataT(Context context, View v) {
        TextView tv_fu=(TextView) v;
        ChangeDatePopwindow popwindow = new ChangeDatePopwindow(context);
        popwindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);

        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                month = StringUtils.getZero(month);
                day = StringUtils.getZero(day);
                String birth = year + "-" + month + "-" + day;
                tv_fu.setText(year + "-" + month + "-" + day);
            }
        });
        return popwindow;
    }

}
