/*
 * A circular progress ring view that draws the current progress as a wedge of a filled disc.
 * Progress is read from XML attributes at construction, then changed through setProgress or
 * setProgressWithAnimate. setProgress clamps the value, notifies the optional ProgressListener and
 * requests a redraw. The animated path posts a Runnable that steps toward the target through
 * setProgress. onDraw paints a background disc, then the progress wedge, then a smaller inner
 * disc, so only a ring of width arcSize shows the progress.
 */
package net.galbemex.syy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import net.galbemex.syy.R;
import net.galbemex.syy.utils.ScreenUtils;

/**
 * 圆形进度条
 */
public class RoundProgressBar extends View {

	private final String TAG = "RoundProgressBar";
	/**
	 * Bound to the thread that constructs the view, normally the UI thread, so every animation
	 * step runs there.
	 */
	private final Handler handler = new Handler();
	/**
	 * One Paint shared by every *_Paint helper; each helper overwrites style and colour, so a
	 * helper must be called right before the draw it configures.
	 */
	private Paint mPaint;

	private int arcSize = 20; // 进度条宽度
	private int outCircleColor = 0xFFFFFFFF; // 进度条背景色
	private int arcColor = 0xFF000000; // 进度条画笔色
	private int innerCircleColor = 0xFF888888; // 最内层小圆背景色
	/**
	 * Field initializers run after the View super constructor, so getContext() already returns the
	 * context here; the value is in pixels.
	 */
	private float outCircle_StrokeWidth = ScreenUtils.dp2px(getContext(), 1f); // 最外层圆画笔宽度

	private int bigFontSize = 30; // 文本大号字体尺寸
	private int bigFontColor = 0xFFFFFFFF; // 文本大号字体颜色
	private int smallFontSize = 16; // 文本小号字体尺寸
	private int smallFontColor = 0xFFFFFFFF; // 文本小号字体颜色
	private int progress = 0; // 当前进度
	/**
	 * Progress is used directly as the sweep angle in degrees, so with 360 one unit is one degree.
	 */
	private int max = 360; // 总进度
	private ProgressListener progressListener;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		this.setCustomAttributes(attrs);
	}

	private void setCustomAttributes(AttributeSet attrs) {
		// Attributes come from the VoltmeterView styleable; each read falls back to the field's
		// current default when the attribute is absent.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VoltmeterView);
		// 最外层圆背景色
		outCircleColor = typedArray.getColor(R.styleable.VoltmeterView_outCircleColor, outCircleColor);
		// 画线的颜色
		arcColor = typedArray.getColor(R.styleable.VoltmeterView_arcColor, arcColor);
		// 最内层小圆背景色
		innerCircleColor = typedArray.getColor(R.styleable.VoltmeterView_innerCircleColor, innerCircleColor);
		// 大号文本字体颜色
		bigFontColor = typedArray.getColor(R.styleable.VoltmeterView_bigFontColor, bigFontColor);
		// 小号文本字体颜色
		smallFontColor = typedArray.getColor(R.styleable.VoltmeterView_smallFontColor, smallFontColor);

		// 画线的宽度
		arcSize = typedArray.getDimensionPixelSize(R.styleable.VoltmeterView_arcSize, arcSize);
		// 大号文本字体尺寸
		bigFontSize = typedArray.getDimensionPixelSize(R.styleable.VoltmeterView_bigFontSize, bigFontSize);
		// 小号文本字体尺寸
		smallFontSize = typedArray.getDimensionPixelSize(R.styleable.VoltmeterView_smallFontSize, smallFontSize);
		// 当前进度
		progress = typedArray.getInt(R.styleable.VoltmeterView_progressValue, progress);

		typedArray.recycle();
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * 获取进度
	 *
	 * @return 当前进度
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 *
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		Log.d(TAG, "总进度：" + max + "，当前进度：" + progress);
		if (progress < 0) {
			progress = 0;
		}
		// Clamps into 0..max, e.g. 400 becomes 360 and -5 becomes 0.
		this.progress = (progress > max) ? max : progress;

		// The listener sees the clamped value, on whichever thread called setProgress.
		if (progressListener != null)
			progressListener.onProgress(this.progress);

		// postInvalidate rather than invalidate lets background threads call this.
		postInvalidate();
	}

	/**
	 * 设置进度，以动画的形式
	 *
	 * @param progress
	 */
	public synchronized void setProgressWithAnimate(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		progress = (progress > max) ? max : progress;
		// The animation starts from the current progress and runs on the handler's thread; the
		// target is clamped the same way as in setProgress.
		handler.post(new ProgressThread(this.progress, progress));
	}

	/**
	 * 以每步3的增量逐步更改进度，直到到达目标进度
	 */
	private class ProgressThread implements Runnable {
		private int currProgress;
		private int targetProgress;

		public ProgressThread(int currProgress, int targetProgress) {
			this.currProgress = currProgress;
			this.targetProgress = targetProgress;
		}

		@Override
		public void run() {
			// Each step publishes the current value through setProgress, which notifies the
			// listener and redraws, before stepping.
			setProgress(currProgress);
			if (currProgress < targetProgress) {
				currProgress += 3;
				// Clamping keeps the last step on the target: going from 0 to 10 gives 0, 3, 6, 9,
				// 10, and the run that sets 10 matches neither branch and stops reposting.
				this.currProgress = (currProgress > targetProgress) ? targetProgress : currProgress;
				// A zero delay still queues the next step behind pending messages, so frames can
				// be drawn between steps.
				handler.postDelayed(this, 0);
			} else if (currProgress > targetProgress) {
				currProgress -= 3;
				this.currProgress = (currProgress < targetProgress) ? targetProgress : currProgress;
				handler.postDelayed(this, 0);
			}
		}
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 抗锯齿
	}

	// 最外层圆的画笔
	private Paint outCircle_Paint() {
		mPaint.setStrokeWidth(outCircle_StrokeWidth); // 设置画笔宽度
		mPaint.setStyle(Paint.Style.FILL); // 画笔FILL类型为实心
		mPaint.setColor(outCircleColor); // 画笔颜色
		return mPaint;
	}

	// 圆弧的画笔
	private Paint arc_Paint() {
		mPaint.setStyle(Paint.Style.FILL); // 画笔FILL类型为实心
		mPaint.setColor(arcColor); // 画笔颜色

		return mPaint;
	}

	// 圆弧内部背景画笔
	private Paint innerCircle_Paint() {
		mPaint.setStyle(Paint.Style.FILL); // 画笔FILL类型为实心
		mPaint.setColor(innerCircleColor); // 画笔颜色

		return mPaint;
	}

	// 中间文本画笔
	private Paint text_Paint() {
		mPaint.setStyle(Paint.Style.FILL); // 画笔FILL类型为实心
		mPaint.setColor(bigFontColor); // 画笔颜色
		mPaint.setTextAlign(Paint.Align.CENTER); // 文字居中
		mPaint.setTextSize(bigFontSize); // 文字尺寸
		// This stroke width stays on the shared paint; of the helpers only outCircle_Paint sets it
		// again.
		mPaint.setStrokeWidth(8);
		return mPaint;
	}

	// 底部文本画笔
	private Paint textSmall_Paint() {
		mPaint.setStyle(Paint.Style.FILL); // 画笔FILL类型为实心
		mPaint.setColor(smallFontColor); // 画笔颜色
		mPaint.setTextAlign(Paint.Align.CENTER); // 文字居中
		mPaint.setTextSize(smallFontSize); // 文字尺寸
		return mPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// The wanted size is the shorter screen side plus padding, in both directions.
		int min = Math.min(ScreenUtils.getScreenWidth(getContext()),
				ScreenUtils.getScreenHeight(getContext()));
		final int needWidthSize = getPaddingLeft()
				+ getPaddingRight() + min;
		int width = 0, height = 0;
		switch (widthMode) {
			case MeasureSpec.AT_MOST:
				// With a 1080x1920 screen and no padding, AT_MOST 500 gives 500, and UNSPECIFIED
				// gives 1080.
				width = Math.min(widthSize, needWidthSize);
				break;
			case MeasureSpec.EXACTLY:
				width = widthSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				width = needWidthSize;
				break;
		}
		final int needHeightSize = getPaddingTop()
				+ getPaddingBottom() + min;
		switch (heightMode) {
			case MeasureSpec.AT_MOST:
				height = Math.min(heightSize, needHeightSize);
				break;
			case MeasureSpec.EXACTLY:
				height = heightSize;
				break;
			case MeasureSpec.UNSPECIFIED:
				height = needHeightSize;
				break;
		}
		setMeasuredDimension(width, height);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int measuredWidth = getWidth(); // 获取View宽度
		int measuredHeight = getHeight(); // 获取View高度
		// The circle fits the shorter side, so a zero width or height means there is nothing to
		// draw.
		int measuredSize = Math.min(measuredWidth, measuredHeight);
		if (measuredSize == 0) {
			return;
		}

		// 1、绘制圆弧的背景
		float radius = measuredSize / 2 - outCircle_StrokeWidth / 2;
		// Integer division happens before the float conversion, so an odd width of 301 centres at
		// 150.
		float point_X = measuredWidth / 2;
		float point_Y = measuredHeight / 2;

		// The radius shrinks by half the outer stroke width, e.g. size 301 with a 3 px stroke
		// gives 150 - 1.5 = 148.5.
		canvas.drawCircle(point_X, point_Y, radius, outCircle_Paint()); // 绘制背景圆

		RectF oval = new RectF(point_X - radius, point_Y - radius, point_X + radius, point_Y + radius);
		// The sweep starts at 270 degrees (12 o'clock) and runs clockwise; useCenter true draws a
		// pie wedge, so progress 90 fills a quarter.
		canvas.drawArc(oval, 270, progress, true, arc_Paint()); // 绘制弧线
		// Covering the wedge's centre with this disc leaves only an outer ring arcSize pixels
		// wide.
		canvas.drawCircle(point_X, point_Y, radius - arcSize, innerCircle_Paint()); // 在圆弧中心绘制个圆做背景
	}

	/**
	 * Called from setProgress with the clamped value on each change, including every animation
	 * step.
	 */
	public interface ProgressListener {
		/**
		 * 通知当前进度值
		 *
		 * @param progress
		 */
		void onProgress(int progress);
	}
}
