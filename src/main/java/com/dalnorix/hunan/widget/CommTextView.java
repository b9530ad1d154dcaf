/*
 * TextView whose background and text color follow three states in priority order: selected, then
 * clicked, then default. Gaining focus sets it selected and losing focus clears that, and both
 * setSelected and setClick repaint through refreshStyle. The selected and click styles start as
 * white text on built-in shapes with a black shadow. The default background id and color stay 0
 * until their setters run.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dalnorix.hunan.R;

public class CommTextView extends TextView {
	
	private int selectedBackgroundId;
	
	private int clickBackgroundId;
	
	private int selectedTextColor;
	
	private int clickTextColor;
	
	private int defaultBackagorundId;
	
	private int deflautTextColor;
	
	private boolean click;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public CommTextView(Context context) {
		super(context);
		selectedBackgroundId=R.drawable.text_selected_bg_shape;
		clickBackgroundId=R.drawable.text_focused_bg_shape;
		selectedTextColor=0xffffffff;
		clickTextColor=0xffffffff;
		
		this.setGravity(Gravity.CENTER);
		
		this.setShadowLayer(3, 1, 1,Color.BLACK);
		
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attr
	 */
	public CommTextView(Context context, AttributeSet attr) {
		super(context, attr);
		selectedBackgroundId=R.drawable.text_selected_bg_shape;
		clickBackgroundId=R.drawable.text_focused_bg_shape;
		selectedTextColor=0xffffffff;
		clickTextColor=0xffffffff;
		
		this.setGravity(Gravity.CENTER);
		
		this.setShadowLayer(3, 1, 1,Color.BLACK);
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param attr
	 * @param defStyle
	 */
	public CommTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		selectedBackgroundId=R.drawable.text_selected_bg_shape;
		clickBackgroundId=R.drawable.text_focused_bg_shape;
		selectedTextColor=0xffffffff;
		clickTextColor=0xffffffff;
		
		this.setGravity(Gravity.CENTER);
		
		this.setShadowLayer(3, 1, 1,Color.BLACK);
	}
	
	/**
	 * 刷新选中格式
	 */
	private void refreshStyle(){
		if(isSelected()){
			setBackgroundResource(selectedBackgroundId);
			setTextColor(selectedTextColor);
		}else{
			if(click){
				setTextColor(clickTextColor);
				setBackgroundResource(clickBackgroundId);
			}else{
				setTextColor(deflautTextColor);
				setBackgroundResource(defaultBackagorundId);
			}
		}
	}
	
	public int getClickBackgroundId() {
		return clickBackgroundId;
	}


	public int getClickTextColor() {
		return clickTextColor;
	}


	public int getDefaultBackagorundId() {
		return defaultBackagorundId;
	}


	public int getDeflautTextColor() {
		return deflautTextColor;
	}


	public int getSelectedBackgroundId() {
		return selectedBackgroundId;
	}


	public int getSelectedTextColor() {
		return selectedTextColor;
	}


	public boolean isClick() {
		return click;
	}
	

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Maps focus onto the selected state. The overridden setSelected below then repaints the
		// style.
		if(focused){
			setSelected(true);
		}else{
			setSelected(false);
		}
	}

	/**
	 * click is a flag kept by the caller and is not touched by touch events. Setting it repaints
	 * at once.
	 */
	public void setClick(boolean click) {
		this.click = click;
		refreshStyle();
	}
	
	/**
	 * The selected and click setters do not repaint. A new value shows only at the next
	 * refreshStyle, which runs from a focus change, setSelected or setClick.
	 */
	public void setClickBackgroundId(int clickBackgroundId) {
		this.clickBackgroundId = clickBackgroundId;
	}


	public void setClickTextColor(int clickTextColor) {
		this.clickTextColor = clickTextColor;
	}

	/**
	 * Applies the background at once, even while the view is selected or clicked. That state's own
	 * style returns at the next refresh.
	 */
	public void setDefaultBackagorundId(int defaultBackagorundId) {
		this.defaultBackagorundId = defaultBackagorundId;
		setBackgroundResource(defaultBackagorundId);
	}

	public void setDeflautTextColor(int deflautTextColor) {
		this.deflautTextColor = deflautTextColor;
		setTextColor(deflautTextColor);
	}

	@Override
	public void setSelected(boolean selected) {
		// super runs first so that isSelected() inside refreshStyle already sees the new value.
		super.setSelected(selected);
		refreshStyle();
	}

	public void setSelectedBackgroundId(int selectedBackgroundId) {
		this.selectedBackgroundId = selectedBackgroundId;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}
}
