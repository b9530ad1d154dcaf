/*
 * A RecyclerView that scales its own size through ScaleManager once on first attach when the
 * selfScale attribute is true, and that can filter hover events. setHoverAbility sets two flags
 * that dispatchHoverEvent reads: one swallows every hover event, the other moves focus to the item
 * under the pointer as it moves. Both flags start false, so by default hover events pass through
 * unchanged.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleRecyclerView extends RecyclerView {
	/** 是否自己缩放 */
	private boolean mSelfScale = false;
	/** 是否屏蔽hover事件 */
	private boolean mBlockHover = false;
	/** hover到的item是否获取焦点 */
	private boolean mFocusOnHover = false;

	public ScaleRecyclerView(Context context) {
		super(context);
		init(context, null);
	}

	public ScaleRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleRecyclerView);
			mSelfScale = a.getBoolean(R.styleable.ScaleRecyclerView_selfScale, false);
			a.recycle();
		}
	}

	/**
	 * @param blockHover   true: hover events stop here and reach no item
	 * @param focusOnHover true: the item a pointer enters takes the focus
	 */
	public void setHoverAbility(boolean blockHover, boolean focusOnHover) {
		mBlockHover = blockHover;
		mFocusOnHover = focusOnHover;
	}

	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		// Returning true marks the event as handled, so no child receives it and the
		// focus-on-hover flag is never checked.
		if (mBlockHover) {
			return true;
		}
		if (mFocusOnHover && event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
			// Only hover-move events look for a child. No focus request is made when the child
			// already holds focus or has a focused descendant, so a pointer resting on one item
			// does not ask for focus again on every move.
			View child = findChildViewUnder(event.getX(), event.getY());
			if (child != null && child.isFocusable() && !child.hasFocus()) {
				child.requestFocus();
			}
		}
		// The event still reaches the children after any focus change.
		return super.dispatchHoverEvent(event);
	}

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
}
