/*
 * Horizontal strip of SIZE date labels for replay, driven by D-pad keys and clicks.
 * selectedPosition is the label highlighted while the strip has focus, and clickPostion is the
 * committed choice reported to OnItemClickListener. Labels are created on the first reSetText
 * call, so setSize must come before it, and until then keys pass to the parent.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 回看日期栏，默认显示7个日期文本
 * 
 */
public class ReplayTimeLayout extends LinearLayout implements View.OnClickListener {
	protected static final int DEFAULT_COLOR = 0xffeaeaea;
	protected static final int DEFAULT_COLOR2 = 0xff8a8a8a;
	protected OnItemClickListener mOnItemClickListener;
	// 日期文本控件
	protected List<CommTextView> views = new ArrayList<>();
	// 回看时间的个数
	protected int SIZE = 7;
	// 选择的位置
	protected int selectedPosition = SIZE / 2;
	/**
	 * Only the label at this index carries the click state; it moves through onClick,
	 * ENTER/DPAD_CENTER and setClickPostion.
	 */
	protected int clickPostion = SIZE / 2;
	// 是否初始化过
	protected boolean initFlag = false;
	protected Context mContext;

	public ReplayTimeLayout(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	public ReplayTimeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	public int getClickPostion() {
		return clickPostion;
	}

	public OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	/**
	 * text needs at least SIZE entries; each label stores its index as its tag so onClick can
	 * recover the position.
	 */
	protected void initTextView(List<String> text) {
		for (int index = 0; index < SIZE; index++) {
			CommTextView textView = new CommTextView(mContext);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(24));
			textView.setShadowLayer(3f, 1f, 1f, 0xff000000);
			if (AppFuncCfg.isMgVersion2 && !DeviceInfo.isFJYD() && !DeviceInfo.isJLLT()) {
				textView.setDeflautTextColor(DEFAULT_COLOR);
			} else {
				// 处理样式
				if (index > SIZE / 2) {
					textView.setDeflautTextColor(DEFAULT_COLOR2);
				} else {
					textView.setDeflautTextColor(DEFAULT_COLOR);
				}
			}
			textView.setClickTextColor(0xffffffff);
			textView.setSelectedTextColor(0xffffffff);
			// 设置背景资源
			textView.setSelectedBackgroundId(R.drawable.text_selected_bg_shape);
			textView.setClickBackgroundId(R.drawable.text_focused_bg_shape);
			textView.setOnClickListener(this);
			// 初始化text
			textView.setText(text.get(index));
			textView.setTag(index);
			addView(textView, App.Operation(128), App.Operation(63));
			views.add(textView);
		}
	}

	protected void initViews() {
		// Here isMgVersion2 always starts at the last label; setSize adds the isFJYD/isJLLT
		// exception.
		if (AppFuncCfg.isMgVersion2) {
			clickPostion = SIZE - 1;
			selectedPosition = SIZE - 1;
		} else {
			clickPostion = SIZE / 2;
			selectedPosition = SIZE / 2;
		}
		// 设置属性
		setFocusable(true);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 设置一个背景
		setBackgroundResource(R.drawable.replay_date_bg_repet);
	}

	@Override
	public void onClick(View v) {
		int currentPosition = (int) v.getTag();
		selectedPosition = currentPosition;
		// The old click state is cleared before clickPostion moves, so only one label shows as
		// clicked; the highlight jumps to the clicked label too.
		views.get(clickPostion).setClick(false);
		clickPostion = currentPosition;
		views.get(clickPostion).setClick(true);
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(selectedPosition);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// 设置选中项
		if (gainFocus) {
			// Bounds are checked because views stays empty until the first reSetText.
			if (selectedPosition < views.size() && selectedPosition >= 0) {
				views.get(selectedPosition).setSelected(true);
			}
		} else {
			// 取消设置选中项
			if (selectedPosition < views.size() && selectedPosition >= 0) {
				views.get(selectedPosition).setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (views.size() == 0) {
			return super.onKeyDown(keyCode, event);
		}
		// Kept so the previously highlighted label can be cleared after the move.
		int restoreSelection = selectedPosition;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					selectedPosition--;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					selectedPosition++;
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER: {
					views.get(clickPostion).setClick(false);
					clickPostion = selectedPosition;
					views.get(clickPostion).setClick(true);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(selectedPosition);
					}
					return true;
				}
				default:
					return super.onKeyDown(keyCode, event);
			}
			// LEFT at index 0 gives -1, which is clamped back to 0 and handed to the parent, so
			// focus can leave the strip leftward.
			if (selectedPosition < 0) {
				selectedPosition = 0;
				handled = super.onKeyDown(keyCode, event);
			} else {
				// 如果选择到了最后一项
				if (selectedPosition == SIZE) {
					selectedPosition--;
				}
				// 取消原本的选中项 选中现在的选中项
				if (restoreSelection >= 0 && restoreSelection < views.size()) {
					views.get(restoreSelection).setSelected(false);
				}
				views.get(selectedPosition).setSelected(true);
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * A null list is ignored. The first call builds the labels, then every label's text is
	 * replaced and the committed label is marked clicked again.
	 */
	public void reSetText(List<String> text) {
		if (text == null) {
			return;
		}
		if (!initFlag) {
			initFlag = true;
			initTextView(text);
		}
		for (int i = 0; i < SIZE; i++) {
			views.get(i).setText(text.get(i));
		}
		views.get(clickPostion).setClick(true);
	}

	/**
	 * 设置不选中
	 */
	public void setCacelSelected() {
		// 取消所有项的点击状态
		for (int i = 0; i < SIZE; i++) {
			views.get(i).setClick(false);
		}
	}

	/**
	 * Positions outside the built labels are ignored, which includes every call before the first
	 * reSetText.
	 */
	public void setClickPostion(int clickPostion) {
		if (clickPostion >= 0 && clickPostion < views.size()) {
			views.get(this.clickPostion).setClick(false);
			this.clickPostion = clickPostion;
			views.get(this.clickPostion).setClick(true);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Changes the label count and starting positions; the count only shapes the labels if set
	 * before the first reSetText. For example, size 5 starts at 2 (middle) or 4 (last).
	 */
	public void setSize(int size) {
		this.SIZE = size;
		if (AppFuncCfg.isMgVersion2) {
			if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
				clickPostion = SIZE / 2;
				selectedPosition = SIZE / 2;
			} else {
				clickPostion = SIZE - 1;
				selectedPosition = SIZE - 1;
			}
		} else {
			clickPostion = SIZE / 2;
			selectedPosition = SIZE / 2;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
