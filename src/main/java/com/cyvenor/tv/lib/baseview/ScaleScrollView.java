/*
 * A ScrollView that scales its own size once on its first attach when selfScale is set, and scales
 * its inflated children. It also drives hover scrolling: the first hover event lazily creates a
 * HoverHelper, every hover event is fed to it before normal dispatch, and detaching releases it.
 * The helper works on this view through a callback that exposes its vertical padding, smooth
 * scrolling and scroll computation.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.cyvenor.tv.lib.util.HoverHelper;

/**
 * 缩放用的scrollview
 */
public class ScaleScrollView extends ScrollView {
	/** 是否自己缩放 */
	private boolean mSelfScale;
	/**
	 * This stays null until the first hover event, so views that never receive hover events never
	 * create it.
	 */
	private HoverHelper mHoverHelper;

	public ScaleScrollView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	/**
	 * 初始化属性
	 */
	public void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleScrollView);
			mSelfScale = a.getBoolean(R.styleable.ScaleScrollView_selfScale, false);
			a.recycle();
		}
	}

	/**
	 * 缩放
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check covers views that were attached and detached without any hover event.
		if (mHoverHelper != null) {
			mHoverHelper.release();
		}
	}

	/**
	 * 缩放后实例化child view后调用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			ScaleManager.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {

		// The helper is created on demand here, so the call below always has a non-null helper.
		if (mHoverHelper == null) {
			mHoverHelper = createHoverHelper();
		}
		// The helper sees each event first, and the result returned is still the ScrollView's own
		// dispatch result, so hover handling by the framework is kept.
		mHoverHelper.onHoverEvent(event);
		return super.dispatchHoverEvent(event);
	}

	/**
	 * 创建处理悬停滚动的辅助对象
	 */
	private HoverHelper createHoverHelper() {
		// Each call builds a new helper with a new anonymous callback tied to this view.
		HoverHelper helper = new HoverHelper();
		helper.setCallback(new HoverHelper.Callback() {

			@Override
			public View getView() {
				return ScaleScrollView.this;
			}

			@Override
			public int getTopPadding() {
				return ScaleScrollView.this.getPaddingTop();
			}

			@Override
			public int getBottomPadding() {
				return ScaleScrollView.this.getPaddingBottom();
			}

			@Override
			public void scrollBy(int dx, int dy) {
				// Scroll steps requested by the helper are animated through smoothScrollBy rather
				// than applied in a single jump.
				ScaleScrollView.this.smoothScrollBy(dx, dy);
			}

			@Override
			public void computeScroll() {
				ScaleScrollView.this.computeScroll();
			}

			@Override
			public boolean isHoverScrollEnabled() {
				// Hover scrolling is reported as on for every instance; there is no attribute to
				// turn it off.
				return true;
			}
		});
		return helper;
	}
}
