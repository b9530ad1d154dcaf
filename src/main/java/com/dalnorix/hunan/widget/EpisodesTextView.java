/*
 * Shows a text label in one of three looks: focused, marked as clicked, or normal. A focus change
 * drives setSelected, and both setSelected and setClick apply the same precedence (focused, then
 * clicked, then normal), so the look is consistent whichever of them runs last.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnorix.hunan.R;

public class EpisodesTextView extends TextView {
	
	private int defaultColor = 0xff919191;
	private int selecteColor = 0xffe0e0e0;
	private boolean click = false;

	public EpisodesTextView(Context context) {
		super(context);
		initViews();
	}

	public EpisodesTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public EpisodesTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews(){
		
		setBackgroundResource(R.drawable.episodes_text_n);
		setTextColor(defaultColor);
	}
	
	public boolean isClick() {
		return click;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		
		setSelected(focused);
	}

	/**
	 * Stores the clicked mark and reapplies the look, keeping the focused look while the view is
	 * selected.
	 */
	public void setClick(boolean click) {
		this.click = click;

		if (isSelected()) {
			setBackgroundResource(R.drawable.episodes_text_f);
			setTextColor(selecteColor);
		} else if (click) {
			setBackgroundResource(R.drawable.episodes_text_p);
			setTextColor(selecteColor);
		} else {
			setBackgroundResource(R.drawable.episodes_text_n);
			setTextColor(defaultColor);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			setBackgroundResource(R.drawable.episodes_text_f);
			setTextColor(selecteColor);
		} else if (click) {
			setBackgroundResource(R.drawable.episodes_text_p);
			setTextColor(selecteColor);
		} else {
			setBackgroundResource(R.drawable.episodes_text_n);
			setTextColor(defaultColor);
		}
	}
}
