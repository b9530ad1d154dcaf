/*
 * Page indicator view that paints indicatorCount dots of diameter indicatorSize in a row, spaced
 * innerPadding apart, then paints one dot in selectedColor at offsetX. offsetX rests at index *
 * (indicatorSize + innerPadding) and is either set directly or stepped by a ValueAnimator that
 * this view listens to, with a redraw on each frame. Size, count, spacing and colors come from XML
 * attributes or defaults and can be changed through setters.
 */
package com.cyvenor.tv.hotfix.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cyvenor.tv.hotfix.R;
import com.cyvenor.tv.lib.baseview.ScaleView;

/**
 * 圆点页面指示器
 */
public class CircleIndicatorView extends ScaleView implements ValueAnimator.AnimatorUpdateListener {

	/**
	 * Default slide duration in milliseconds, copied into animTime at init.
	 */
	private final int ANIM_DURATION = 200;

	/**
	 * Pixel diameter used when no indicatorSize attribute is given.
	 */
	private final int DEFAULT_SIZE = 30;
	private final int DEFAULT_COUNT = 0;
	private final int DEFAULT_INNER_PADDING = 0;
	/**
	 * Colors are ARGB ints; both defaults are fully opaque.
	 */
	private final int DEFAULT_SELECTED_COLOR = 0xff0000ff;
	private final int DEFAULT_COLOR = 0xffffffff;

	private Context context;

	private int indicatorSize;

	private int indicatorCount;

	private int innerPadding;

	/**
	 * Horizontal pixel offset of the selected dot from the first slot, before left padding is
	 * added.
	 */
	private int offsetX;
	private int animTime;

	private int previousIndex;
	private int selectedIndex;

	private int selectedColor;

	private int indicatorColor;

	private Paint paint;


	public CircleIndicatorView(Context context) {
		super(context);
		init(null);
	}

	public CircleIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CircleIndicatorView(Context context,
							   AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// context must be set before readAttributes, which uses it to obtain the styled
		// attributes.
		this.context = getContext();

		readAttributes(attrs);

		paint = new Paint();
		paint.setAntiAlias(true);

		// selectedIndex is still 0 here, so the selected dot starts over the first slot.
		offsetX = selectedIndex * (indicatorSize + innerPadding);

		animTime = ANIM_DURATION;

	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicatorView);
			this.indicatorSize = typedArray.getDimensionPixelSize(R.styleable.CircleIndicatorView_indicatorSize, DEFAULT_SIZE);
			this.indicatorCount = typedArray.getInt(R.styleable.CircleIndicatorView_indicatorCount, DEFAULT_COUNT);
			this.innerPadding = typedArray.getDimensionPixelSize(R.styleable.CircleIndicatorView_indicatorInnerPadding, DEFAULT_INNER_PADDING);
			this.selectedColor = typedArray.getColor(R.styleable.CircleIndicatorView_indicatorSelectedColor, DEFAULT_SELECTED_COLOR);
			this.indicatorColor = typedArray.getColor(R.styleable.CircleIndicatorView_indicatorColor, DEFAULT_COLOR);
			typedArray.recycle();
		} else {
			this.indicatorSize = DEFAULT_SIZE;
			this.indicatorCount = DEFAULT_COUNT;
			this.innerPadding = DEFAULT_INNER_PADDING;
			this.selectedColor = DEFAULT_SELECTED_COLOR;
			this.indicatorColor = DEFAULT_COLOR;
		}
	}

	// 设置指示器大小
	public void setIndicatorSize(int indicatorSize) {
		this.indicatorSize = indicatorSize;
		// Size and spacing changes recompute offsetX so the selected dot stays on its slot.
		offsetX = selectedIndex * (indicatorSize + innerPadding);
		requestLayout();
	}

	// 获取指示器个数
	public int getIndicatorCount() {
		return indicatorCount;
	}

	// 设置指示器个数
	public void setIndicatorCount(int indicatorCount) {
		this.indicatorCount = indicatorCount;
		requestLayout();
	}

	// 设置当前选中的指示器的颜色
	public void setIndicatorSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
		requestLayout();
	}

	// 设置未选中的指示器颜色
	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		requestLayout();
	}

	// 设置指示器间距
	public void setIndicatorInnerPadding(int innerPadding) {
		this.innerPadding = innerPadding;
		offsetX = selectedIndex * (indicatorSize + innerPadding);
		requestLayout();
	}

	// 设置动画时长
	public void setAnimTime(int animTime) {
		this.animTime = animTime;
		requestLayout();
	}

	// 设置当前选中的指示器
	public void setSelectedIndex(int index) {
		animateToIndex(index, true);
	}

	/**
	 * The same index returns early. When not animating, offsetX jumps straight to the new index.
	 */
	public void animateToIndex(int index, boolean shouldAnimate) {
		if (selectedIndex == index) {
			return;
		}
		previousIndex = selectedIndex;
		selectedIndex = index;

		if (!shouldAnimate) {
			offsetX = selectedIndex * (indicatorSize + innerPadding);
			invalidate();
			return;
		}
		// Slides between the two resting offsets: with size 30 and padding 10, moving from index 1
		// to 3 animates offsetX from 40 to 120 over animTime milliseconds.
		ValueAnimator animator = ValueAnimator.ofInt(
				previousIndex * (indicatorSize + innerPadding),
				selectedIndex * (indicatorSize + innerPadding));
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(animTime);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth;
		int measuredHeight;

		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == View.MeasureSpec.EXACTLY) {
			measuredWidth = widthSize;
		} else {
			// The wrap size fits the dots exactly: 3 dots of 30 px with 10 px spacing give 3*30 +
			// 2*10 = 110, plus left and right padding.
			measuredWidth = getPaddingLeft() + indicatorCount * indicatorSize + (indicatorCount - 1) * innerPadding
					+ getPaddingRight();
		}
		if (heightMode == View.MeasureSpec.EXACTLY) {
			measuredHeight = heightSize;
		} else {
			measuredHeight = getPaddingTop() + indicatorSize + getPaddingBottom();
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	private int loopIndex;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(indicatorColor);
		for (loopIndex = 0; loopIndex < indicatorCount; loopIndex++) {
			// Dot i is centered at i * (innerPadding + indicatorSize) + indicatorSize / 2 past the
			// left padding, so with size 30 and padding 10, dot 2 sits at 95 plus paddingLeft.
			canvas.drawCircle((innerPadding + indicatorSize) * loopIndex + indicatorSize / 2 + getPaddingLeft(),
					indicatorSize / 2 + getPaddingTop(),
					indicatorSize / 2, paint);
		}
		// Drawn after the loop so the selected dot covers the plain dot beneath it.
		paint.setColor(selectedColor);
		canvas.drawCircle(offsetX + indicatorSize / 2 + getPaddingLeft(), indicatorSize / 2 + getPaddingTop(),
				indicatorSize / 2, paint);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Each frame's value is a pixel offset between the start and end slots; invalidate
		// repaints the selected dot there.
		offsetX = (Integer) valueAnimator.getAnimatedValue();

		invalidate();
	}
}
