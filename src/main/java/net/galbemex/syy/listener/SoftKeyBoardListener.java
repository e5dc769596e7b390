/*
 * Detects the soft keyboard by watching the window's visible height on every global layout pass.
 * The first pass records a baseline; later passes compare against it and report a change only when
 * it exceeds 200px, then move the baseline. The listener is attached after the observer is
 * registered, which is why every callback checks for null.
 */
package net.galbemex.syy.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：根布局可见高度变化超过 200px 视为键盘变化。
 */
public class SoftKeyBoardListener {

    /**
     * The decor view covers the whole window, so its visible frame shrinks when the keyboard
     * covers part of it.
     */
    private final View rootView;
    /** 上次的可见高度 */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout is taken as the baseline and reports nothing, even if the
                // keyboard is already open then.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // E.g. baseline 1920 and visible 1100: the drop of 820 calls keyBoardShow(820) and
                // 1100 becomes the baseline. Changes of 200 or less, such as a bar appearing, are
                // ignored and leave the baseline as it was.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * The new instance is referenced only by the layout listener it registered; each call adds
     * another independent watcher and nothing here removes one.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /** 键盘弹出，height 为键盘高度 */
        void keyBoardShow(int height);

        /** 键盘收起 */
        void keyBoardHide(int height);
    }
}
