// Stand-in for the barteksc PDF viewer (its native renderer cannot run here): a plain view that reads the given
// PDF file, counts its pages and calls the listeners. It draws no page content, only a plain background and
// the page counter; with swipe enabled a vertical swipe moves to the next or previous page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPage;
    private boolean mSwipeEnabled;
    private OnDrawListener mOnDrawListener;
    private OnDrawListener mOnDrawAllListener;
    private OnPageChangeListener mOnPageChangeListener;
    private float mDownY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#f2f2f2"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private static int countPages(File file) {
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Pages are counted by matching page-object markers in the raw bytes, so page objects
            // inside compressed object streams are missed and such a file counts fewer pages than
            // the library reports.
            Matcher matcher = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(out.toString("ISO-8859-1"));
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            // An unreadable file gives 0 pages here, and load still reports completion with that
            // count, where the library calls its error listener instead.
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount > 0) {
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText((mCurrentPage + 1) + " / " + mPageCount, getWidth() / 2f, y, mTextPaint);
        }
        if (mOnDrawListener != null) {
            // Both listeners get the view's size and are called once per frame, while the library
            // passes each drawn page's size and calls onDrawAll once per drawn page.
            mOnDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), mCurrentPage);
        }
        if (mOnDrawAllListener != null) {
            mOnDrawAllListener.onLayerDrawn(canvas, getWidth(), getHeight(), mCurrentPage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || mPageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            int page = mCurrentPage;
            if (dy < -getHeight() / 8f) {
                page = Math.min(mPageCount - 1, page + 1);
            } else if (dy > getHeight() / 8f) {
                page = Math.max(0, page - 1);
            }
            if (page != mCurrentPage) {
                mCurrentPage = page;
                invalidate();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
                }
            }
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private OnDrawListener onDrawListener;
        private OnDrawListener onDrawAllListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener onDrawAllListener) {
            this.onDrawAllListener = onDrawAllListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Reads the file on the calling thread; the listeners are called on the UI thread.
         */
        public void load() {
            final int pages = countPages(file);
            post(() -> {
                mSwipeEnabled = enableSwipe;
                mOnDrawListener = onDrawListener;
                mOnDrawAllListener = onDrawAllListener;
                mOnPageChangeListener = onPageChangeListener;
                mPageCount = pages;
                mCurrentPage = 0;
                invalidate();
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pages);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(0, pages);
                }
            });
        }
    }
}
