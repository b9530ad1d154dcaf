/*
 * Draws a horizontal row of page-indicator dots, one ImageView per page. The current page gets a
 * big circle and every other page a small one. Tapping a dot reports its index to a single
 * listener.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnorix.hunan.R;

public class CircleViewPager extends LinearLayout
{
	private OnCircleViewPageIndexClickedListener pageIndexClickedLsnr;
	
	public CircleViewPager(Context context) {
		super(context);
		initView();
	}
	
	public CircleViewPager(Context context,AttributeSet attr) {
		super(context, attr);
		initView();
	}
	
	private void initView() {
		setOrientation(HORIZONTAL);
	}
	
	/**当用户点击圆圈指示时发出消息通知给监听者*/
	public void AddPageIndexClickedListener(OnCircleViewPageIndexClickedListener listener) {
		// A null argument is ignored, so an earlier listener stays. A non-null one replaces it.
		if (listener != null)
			this.pageIndexClickedLsnr = listener;
	}
	
	/**
	 * 更新圆圈指示信息
	 * @param count 指示数量
	 * @param currentIndex 当前显示的position
	 */
	public void updateCircle(int count,int currentIndex) {
		// Each call rebuilds every dot from scratch, so a changed count never leaves stale dots.
		// For example, count 4 with currentIndex 2 gives small, small, big, small. A currentIndex
		// outside 0..count-1 makes all dots small, and a count of 0 or less leaves the row empty.
		this.removeAllViews();
		
		for (int i = 0; i < count; i++) {
			
			ImageView cicleIcon = new ImageView(getContext());
			cicleIcon.setPadding(10, 0, 10, 0);
			int resourceId = (i == currentIndex)?R.drawable.circle_big:R.drawable.circle_small;
			cicleIcon.setImageResource(resourceId);
			// Each dot captures its own final copy of i. The listener field is read at click time,
			// so a listener registered after this call still receives clicks.
			final int index = i;
			cicleIcon.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v) 
				{
					if(pageIndexClickedLsnr != null)
						pageIndexClickedLsnr.onPageIndexClicked(index);
				}
			});
			this.addView(cicleIcon);
		}
	}

	/**
	 * 当用户点击圆圈指示时发出消息通知给监听者
	 */
	public interface OnCircleViewPageIndexClickedListener{
		abstract void onPageIndexClicked(int index);
	}
}
