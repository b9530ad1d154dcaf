/*
 * Draws a vertical scrollbar whose thumb moves in fixed steps. setMaxProgress must run after
 * layout: it derives rate from the height, sizes the thumb from the item count and page size, and
 * fixes the step offset. scroll moves mCurrentPos in units scaled by rate and clamps it, then
 * onDraw divides by rate to find the thumb's top pixel.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class FilmScrollbar extends LinearLayout {
	private static final String TAG = "FilmScrollbar";
	
	private int mMaxPos;
	public static final int MIN_THUMB_HEIGHT = App.OperationHeight(30);
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_TOP = 1;
	public static final int DIRECTION_RIGHT = 2;
	public static final int DIRECTION_BUTTOM = 3;
	
	private int mMaxProgress = 1;
	private NinePatchDrawable mThumbDrawable;
	private int mThumnHeight;
	private float mCurrentPos = 0;
	/**
	 * rate turns pixels into scaled position units; offset is one scroll step in those units.
	 */
	private float rate;
	private float offset;
	
	private Context mContext;
	
	public FilmScrollbar(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	public FilmScrollbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}
	public FilmScrollbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	private void init(){
		setFocusable(false);
		setBackgroundDrawable((NinePatchDrawable)getResources().getDrawable(R.drawable.scroll_bar_background));
		
		mThumbDrawable = (NinePatchDrawable)getResources().getDrawable(R.drawable.scroll_thumb);
		mThumnHeight = MIN_THUMB_HEIGHT;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mMaxProgress > 0 && mThumbDrawable != null){
			// Turns the scaled position back into pixels, rounding up.
			int t = (int)Math.ceil(mCurrentPos / rate);
			Logger.e(TAG, "onDraw = " + t);
			mThumbDrawable.setBounds(0, t, getWidth(), t + mThumnHeight);
			mThumbDrawable.draw(canvas);
		}
	}
	
	public void reset(){
		mCurrentPos = 0;
		invalidate();
	}
	
	/**
	 * Only DIRECTION_BUTTOM and DIRECTION_TOP move the thumb; any other direction just clamps and
	 * redraws. The position stays between 0 and mMaxPos * rate, which is the thumb's lowest top.
	 */
	public void scroll(int direction){
		if (mMaxProgress <= 0){
			return;
		}
		
		if (direction == DIRECTION_BUTTOM){
			mCurrentPos += offset;
		}
		
		if (direction == DIRECTION_TOP){
			mCurrentPos -= offset;
		}
		if (mCurrentPos < 0){
			mCurrentPos = 0;
		}
		
		if (mCurrentPos > mMaxPos * rate){
			mCurrentPos = mMaxPos * rate;
		}
		
		Logger.e(TAG, "setPos = " + mCurrentPos + ", getHeight() = " + getHeight() + ", offset = " + offset);
		invalidate();
	}
	public void setMaxProgress(int maxProgress, int pageCount) {
		// Integer division by the height, so a zero height before layout throws
		// ArithmeticException.
		rate = Integer.MAX_VALUE / getHeight();
		
		// At two items or fewer the track turns transparent, and onDraw and scroll do nothing.
		mMaxProgress = maxProgress - 2;
		
		if (mMaxProgress <= 0){
			setBackgroundResource(android.R.color.transparent);
		} else {
			setBackgroundDrawable((NinePatchDrawable)getResources().getDrawable(R.drawable.scroll_bar_background));
			// A height of 600 with 50 items at 10 per page gives ceil(5.0) = 5 and a thumb of
			// 120px, so mMaxPos is 480 and that travel is covered in 49 steps.
			mThumnHeight = getHeight() / (int)Math.ceil(maxProgress * 1.0f / pageCount);
			mThumnHeight = mThumnHeight < MIN_THUMB_HEIGHT ? MIN_THUMB_HEIGHT : mThumnHeight;
			
			mThumbDrawable.setBounds(0, 0, getWidth(), mThumnHeight);
			
			mMaxPos = getHeight() - mThumnHeight;
			// One scroll step in scaled units, so mMaxProgress + 1 steps cover the thumb's travel.
			offset = (mMaxPos * rate) / (mMaxProgress + 1);
			
			invalidate();
		}
	}

}
