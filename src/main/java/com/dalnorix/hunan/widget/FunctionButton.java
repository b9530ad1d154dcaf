/*
 * Lays out a horizontal button row holding an icon, a loading spinner and a marquee title, and
 * starts it in a placeholder loading state. Once setTitleName or setIcon calls updateViews, the
 * spinner hides, and the background, icon and title colour follow the selected field. Focus
 * changes set that field through setSelected, but only after a non-empty title exists. clear
 * returns the button to the loading state so it can be reused.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class FunctionButton extends LinearLayout {

	private Context mContext;

	private ImageView mIconImage;
	private TextView mTitleName;
	private ProgressBar mProgressBar;
	private String titleName;
	private int buttonType = 0;
	private int defaultColor = 0xff888888;
	/**
	 * Index 0 is shown when the button is not selected and index 1 when it is.
	 */
	private Bitmap [] mIcon = new Bitmap[3];
	
	/**
	 * When set, updateViews forces white title text whatever the selection.
	 */
	private boolean selectedFlag = false;
	
	public static final int TYPE_PLAY = 0;
	public static final int TYPE_LIST = 1;
	public static final int TYPE_COLLECT = 2;
	public static final int TYPE_BUY = 3;
	public static final int TYPE_INDEX_PLAY = 4;
	public static final int TYPE_MEDIA_INDEX_PLAY = 5;
	/**
	 * Own selection flag, read back by isSelected in place of the View's state.
	 */
	private boolean selected = false;

	private int defaultBackgroundId = R.drawable.function_button_default;

	public FunctionButton(Context context) {
		super(context);
		this.mContext = context;

		intViews();
	}

	public FunctionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		intViews();
	}

	private void intViews(){
		
		setFocusable(false);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.function_button_default);
		
		// The icon starts hidden; updateViews makes it visible.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				App.OperationHeight(45), App.OperationHeight(45));
		params1.rightMargin = App.OperationHeight(10);
		mIconImage = new ImageView(mContext);
		addView(mIconImage, params1);
		mIconImage.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				App.OperationHeight(23), App.OperationHeight(23));
		params3.leftMargin = App.OperationHeight(5);
		params3.rightMargin = App.OperationHeight(10);
		mProgressBar = new ProgressBar(mContext);
		addView(mProgressBar, params3);

		mTitleName = new TextView(mContext);
		mTitleName.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.OperationHeight(110), App.OperationHeight(45));
		mTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(23));
		mTitleName.setShadowLayer(0.3f, 1.0f, 1.0f, 0xFF000000);
		mTitleName.setText("加载中...");
		mTitleName.setSingleLine();
		mTitleName.setEllipsize(TruncateAt.MARQUEE);
		// The title takes its drawable state from this layout.
		mTitleName.setDuplicateParentStateEnabled(true);
		addView(mTitleName, params);
	}
	
	/**
	 * Does not call updateViews, so the background and title colour keep their last values until
	 * the next update.
	 */
	public void clear(){
		mIcon = new Bitmap[3];
		this.titleName = null;
		this.selected = false;
		mProgressBar.setVisibility(View.VISIBLE);
		mIconImage.setVisibility(View.GONE);
		mTitleName.setText("加载中...");
		selectedFlag = false;
	}

	public int getButtonType() {
		return buttonType;
	}

	public int getDefaultColor() {
		return defaultColor;
	}

	public String getTitleName() {
		return titleName;
	}

	public TextView getTitleView(){
		return mTitleName;
	}
	
	public void hideProgessBar(){
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean isSelected() {
		// Returns the field, which setSelected changes only while a title is set, so it can differ
		// from the View's own selected state.
		return selected;
	}

	public boolean isSelectedFlag() {
		return selectedFlag;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setSelected(focused);
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	public void setDefaultBackgroundId(int defaultBackgroundId) {
		this.defaultBackgroundId = defaultBackgroundId;
		setBackgroundResource(defaultBackgroundId);
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	/**
	 * Copies at most three bitmaps into a fresh array; any missing one stays null, and the icon
	 * then shows nothing for that state.
	 */
	public void setIcon(Bitmap ... icon){
		Bitmap [] copy = new Bitmap[3];
		for (int i = 0; i < icon.length && i != 3; i++){
			copy[i] = icon[i];
		}
		this.mIcon = copy;
		
		updateViews();
	}

	/**
	 * The empty body keeps LinearLayout's default horizontal orientation, so the call in intViews
	 * changes nothing.
	 */
	@Override
	public void setOrientation(int orientation) {
		
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Before a title exists, the button stays in the loading state and selected keeps its old
		// value.
		if (!TextUtils.isEmpty(titleName)) {
			this.selected = selected;
			updateViews();
		}
	}

	public void setSelectedFlag(boolean selected) {
		this.selectedFlag = selected;
	}

	public void setTitleColor(int color){
		mTitleName.setTextColor(color);
	}
	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
		updateViews();
	}
	
	public void showProgessBar(){
		mProgressBar.setVisibility(View.VISIBLE);
	}
	public void updateViews() {
		mProgressBar.setVisibility(View.GONE);
		// A default background id of 0 leaves the unselected button with no background.
		setBackgroundResource(selected ? R.drawable.function_button_focus : defaultBackgroundId);
		mIconImage.setImageBitmap(selected ? mIcon[1] : mIcon[0]);
		mIconImage.setVisibility(View.VISIBLE);
		mTitleName.setText(titleName);
		mTitleName.setTextColor(selected ? Color.WHITE : defaultColor);
		if (selectedFlag) {
			mTitleName.setTextColor(Color.WHITE);
		}
		// A TextView marquee scrolls only while the view is selected, so the title scrolls only
		// when it is selected and is not the placeholder text.
		if (selected && !"加载中...".equals(mTitleName.getText())){
			mTitleName.setSelected(true);
		} else {
			mTitleName.setSelected(false);
		}
	}
	
}
