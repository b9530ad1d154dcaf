/*
 * A ScaleView that draws a row of animated dots through a DotIndicatorDrawer. Construction builds
 * the paint, loads the colour, count and sizes from XML or from defaults, scales the sizes with
 * ScaleManager, then creates and initialises the drawer. Attaching to a window or becoming visible
 * starts the animation, hiding the view ends it, and detaching cancels it. When the size is not
 * fixed, onMeasure derives the width from the count, dot width and gap, and the height from the
 * dot height.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.lib.indicator.DotIndicatorDrawer;
import com.cyvenor.tv.lib.indicator.IndicatorHost;
import com.cyvenor.tv.lib.indicator.IndicatorDrawer;

public class WaveIndicatorView extends ScaleView implements IndicatorHost {

	/**
	 * The drawer is created in initView. Any method that uses it relies on construction having
	 * finished first.
	 */
	private IndicatorDrawer mIndicator;
	private Paint mPaint;
	private int mIndicatorColor;
	private int mIndicatorCount;
	private int mIndicatorHeight;
	private int mIndicatorWidth;
	private int mIndicatorRadius;
	private int mIndicatorInnerPadding;

	public WaveIndicatorView(Context context) {
		// The default is three dots when the view is built from code.
		this(context, 3);
	}

	public WaveIndicatorView(Context context, int defaultCount) {
		super(context);
		initView(null, defaultCount);
	}

	public WaveIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs, 3);
	}

	public WaveIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(attrs, 3);
	}

	/**
	 * The method is used to get indicator width.
	 */
	@Override
	public int getIndicatorWidth() {
		return mIndicatorWidth;
	}

	/**
	 * The method is used to set indicator width.
	 */
	public void setIndicatorWidth(int w) {
		// Setters store the raw value without ScaleManager scaling and only request a redraw. No
		// layout is requested, so the measured size keeps the old values.
		mIndicatorWidth = w;
		postInvalidate();
	}

	/**
	 * The method is used to get indicator height.
	 */
	@Override
	public int getIndicatorHeight() {
		return mIndicatorHeight;
	}

	/**
	 * The method is used to set indicator height.
	 */
	public void setIndicatorHeight(int h) {
		mIndicatorHeight = h;
		postInvalidate();
	}

	/**
	 * The method is used to get indicator count.
	 * 
	 * @return mIndicatorCount
	 */
	@Override
	public int getIndicatorCount() {
		return mIndicatorCount;
	}

	/**
	 * The method is used to get indicator inner padding.
	 * 
	 * @return mIndicatorInnerPadding
	 */
	@Override
	public int getIndicatorInnerPadding() {
		return mIndicatorInnerPadding;
	}

	/**
	 * The method is used to set indicator inner padding.
	 */
	public void setIndicatorInnerPadding(int innerPadding) {
		mIndicatorInnerPadding = innerPadding;
		postInvalidate();
	}

	/**
	 * The method is used to get indicator radius.
	 * 
	 * @return mIndicatorRadius
	 */
	@Override
	public float getIndicatorRadius() {
		return mIndicatorRadius;
	}

	/**
	 * The method is used to set indicator radius.
	 */
	public void setIndicatorRadius(int radius) {
		mIndicatorRadius = radius;
		postInvalidate();
	}

	public int getIndicatorColor() {
		return mIndicatorColor;
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		// The drawer receives the colour as well, while onDraw copies it into mPaint on the next
		// frame.
		mIndicator.setColor(mIndicatorColor);
		postInvalidate();
	}

	private void initView(AttributeSet attrs, int defaultCount) {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// The order matters: the attributes must be loaded before initIndicator reads the count
		// and colour, and resetIndicator needs the drawer it creates.
		loadAttributes(attrs, defaultCount);
		initIndicator();
		resetIndicator();
	}

	private void loadAttributes(AttributeSet attrs, int defaultCount) {
		if (attrs == null) {
			// Without attributes the radius is not set and keeps the field default of 0, and the
			// count comes from the constructor argument.
			mIndicatorColor = 0xFF6B541A;
			mIndicatorCount = defaultCount;
			mIndicatorHeight = 48;
			mIndicatorWidth = 10;
			mIndicatorInnerPadding = 6;
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveIndicatorView);
			mIndicatorColor = a.getColor(R.styleable.WaveIndicatorView_indicatorColor, 0xFF6B541A);
			// The fallbacks written in hex match the code defaults: 0xA is 10, 0x30 is 48 and 0x6
			// is 6 pixels, so both paths start from the same sizes.
			mIndicatorWidth = a.getDimensionPixelSize(R.styleable.WaveIndicatorView_indicatorWidth, 0xA);
			mIndicatorHeight = a.getDimensionPixelSize(R.styleable.WaveIndicatorView_indicatorHeight, 0x30);
			mIndicatorRadius = a.getDimensionPixelSize(R.styleable.WaveIndicatorView_indicatorRadius, 0);
			mIndicatorInnerPadding = a.getDimensionPixelSize(R.styleable.WaveIndicatorView_indicatorInnerPadding, 0x6);
			mIndicatorCount = a.getInt(R.styleable.WaveIndicatorView_indicatorCount, 3);
			a.recycle();
		}
		// Every size is scaled after loading, whichever path set it. The height uses the height
		// factor, while width, radius and gap use the width factor.
		mIndicatorHeight = ScaleManager.getInstance().scaleHeight(mIndicatorHeight);
		mIndicatorWidth = ScaleManager.getInstance().scaleWidth(mIndicatorWidth);
		mIndicatorRadius = ScaleManager.getInstance().scaleWidth(mIndicatorRadius);
		mIndicatorInnerPadding = ScaleManager.getInstance().scaleWidth(mIndicatorInnerPadding);
	}

	private void initIndicator() {
		// The count is fixed when the drawer is built, and no setter changes it later.
		mIndicator = new DotIndicatorDrawer(mIndicatorCount, 0f);
		this.bringToFront();
		// This view is handed to the drawer as its IndicatorHost, and the drawer then takes the
		// indicator colour.
		mIndicator.setOwner(WaveIndicatorView.this);
		mIndicator.setColor(mIndicatorColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure is not called, so the size comes only from the two helpers below.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mPaint gets the current colour on every frame, so a colour change shows on the next
		// draw.
		mPaint.setColor(mIndicatorColor);
		drawIndicators(canvas);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		super.onLayout(arg0, arg1, arg2, arg3, arg4);
	}

	@Override
	public void setVisibility(int v) {
		// Repeating the current visibility does nothing, so an animation that is running is not
		// restarted. VISIBLE starts it, while both INVISIBLE and GONE end it.
		if (getVisibility() != v) {
			super.setVisibility(v);
			int state = v;
			if (state == View.VISIBLE) {
				mIndicator.animate(IndicatorDrawer.Action.START);
			} else {
				mIndicator.animate(IndicatorDrawer.Action.END);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This runs after ScaleView's one-time self scaling and starts the animation whatever the
		// current visibility is.
		mIndicator.animate(IndicatorDrawer.Action.START);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching cancels the animation rather than ending it, unlike hiding the view.
		mIndicator.animate(IndicatorDrawer.Action.CANCEL);
	}

	void drawIndicators(Canvas canvas) {
		mIndicator.draw(canvas, mPaint);
	}

	private int measureHeight(int measureSpec) {
		int specSize;
		int result;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		specSize = View.MeasureSpec.getSize(measureSpec);
		// EXACTLY uses the given size as it is; AT_MOST adds the vertical padding to the dot
		// height, without capping it at the spec size.
		if (specMode == View.MeasureSpec.EXACTLY) {// match_parent, accurate
			result = specSize;
		} else {
			if (specMode == View.MeasureSpec.AT_MOST) {
				result = mIndicatorHeight + getPaddingBottom() + getPaddingTop();
			} else {
				// With UNSPECIFIED the height is a fixed 48 px, which is not scaled.
				result = 0x30;
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int specSize;
		int result;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		specSize = View.MeasureSpec.getSize(measureSpec);
		if (specMode == View.MeasureSpec.EXACTLY) {// match_parent, accurate
			result = specSize;
		} else {
			if (specMode == View.MeasureSpec.AT_MOST) {
				// With 3 dots, a width of 10 and a gap of 6, this is 2 × 16 + 10 = 42 px plus the
				// side padding. A count of 0 gives -16 + 10 = -6 before the padding is added.
				result = (mIndicatorCount - 1) * (mIndicatorWidth + mIndicatorInnerPadding) + mIndicatorWidth
						+ getPaddingLeft() + getPaddingRight();
			} else {
				result = 0x30;
			}
		}
		return result;
	}

	void resetIndicator() {
		// This re-initialises the drawer's state; the constructor calls it once, after the drawer
		// has been created.
		mIndicator.init();
	}

}
