/*
 * A WebView that scales its own size once on its first attach when selfScale is set, read from the
 * ScaleView attribute set. It feeds hover events to a lazily created HoverHelper, which it
 * releases on detach. The helper's scroll requests become flingScroll calls at twice the step.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyvenor.tv.lib.util.HoverHelper;

public class ScaleWebView extends WebView {
	/** 是否自己缩放 */
	private boolean mSelfScale;
	/**
	 * This is created on the first hover event and stays null for a view that never receives one.
	 */
	private HoverHelper mHoverHelper;

	public ScaleWebView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ScaleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ScaleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	/**
	 * 初始化属性
	 */
	public void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// The ScaleView styleable is read here, so this view takes the same selfScale
			// attribute as ScaleView.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
			mSelfScale = a.getBoolean(R.styleable.ScaleView_selfScale, false);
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
		if (mHoverHelper != null) {
			mHoverHelper.release();
		}
	}

	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {

		// The helper is built on demand, so the call below never sees null. The base WebView still
		// handles the event afterwards.
		if (mHoverHelper == null) {
			mHoverHelper = createHoverHelper();
		}
		mHoverHelper.onHoverEvent(event);
		return super.dispatchHoverEvent(event);
	}

	/**
	 * 创建处理悬停滚动的辅助对象
	 */
	private HoverHelper createHoverHelper() {
		HoverHelper helper = new HoverHelper();
		helper.setCallback(new HoverHelper.Callback() {

			@Override
			public View getView() {
				return ScaleWebView.this;
			}

			@Override
			public int getTopPadding() {
				return ScaleWebView.this.getPaddingTop();
			}

			@Override
			public int getBottomPadding() {
				return ScaleWebView.this.getPaddingBottom();
			}

			@Override
			public void scrollBy(int dx, int dy) {
				// The step is doubled and passed to flingScroll as a velocity, so a request of (0,
				// 15) flings at (0, 30) instead of moving exactly 15 px.
				ScaleWebView.this.flingScroll(dx * 2, dy * 2);
			}

			@Override
			public void computeScroll() {
				ScaleWebView.this.computeScroll();
			}

			@Override
			public boolean isHoverScrollEnabled() {
				return true;
			}
		});
		return helper;
	}
}
