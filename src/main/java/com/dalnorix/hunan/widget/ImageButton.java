/*
 * A horizontal LinearLayout holding an icon and a bold, single-line label, whose text color, icon
 * image and background switch between three looks: selected, pressed and default. Each resource-id
 * setter, setSelected and setPressedFlag ends in RefreshViews, which picks one look and applies
 * all three of its values together. Focus changes are turned into the selected state. A click sets
 * the pressed flag before calling the listener given to setMOnClickListener. The pressed look is
 * used only after a pressed icon or pressed background has been set.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.hunan.App;

public class ImageButton extends LinearLayout {

	private static final String TAG = ImageButton.class.getSimpleName();

	private ImageView icon;
	protected TextView name;
	private Context mContext;
	protected boolean isPlayed;

	/**
	 * Resource ids start at 0 until set; RefreshViews passes them unchanged to setImageResource
	 * and setBackgroundResource, and a background id of 0 removes the background.
	 */
	private int defaultIconResId;
	private int focusIconResId;
	private int pressIconResId;

	private int defaultBackGroundId;
	private int focusBackGroundId;
	private int pressedBackGroundId;

	/**
	 * Not final: setDefaultColor overwrites all three with one color.
	 */
	private int DEFAULT_COLOR = Color.GRAY;
	private int FOCUS_COLOR = Color.WHITE;
	private int PRESSED_COLOR = Color.WHITE;

	/**
	 * Turned on only by setPressIconResId or setPressedBackGroundId; while false, RefreshViews
	 * ignores the pressed flag.
	 */
	private boolean havePressed = false;
	private boolean pressedFalg = false;
	private View.OnClickListener listener;

	public ImageButton(Context context) {
		super(context);
		mContext = context;
		initViews();
	}


	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {

		setGravity(Gravity.CENTER);

		icon = new ImageView(mContext);
		icon.setScaleType(ScaleType.CENTER_CROP);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gap between the icon and the label, sized through App.Operation.
		lp.rightMargin = App.Operation(8.0f);
		addView(icon, lp);

		name = new TextView(mContext);
		// The size is given in raw pixels, so App.Operation's result is used as-is.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(23.0f));
		name.getPaint().setFakeBoldText(true);
		name.setShadowLayer(0.3f, 1, 1, Color.BLACK);
		name.setGravity(Gravity.CENTER);
		name.setSingleLine();
		name.setTextColor(DEFAULT_COLOR);
		addView(name);

		// Clicking marks the button as pressed before forwarding to the user's listener
		super.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag refreshes the look before the listener runs, and it stays true, so the
				// pressed look remains until setPressedFlag(false) is called or selection takes
				// priority.
				setPressedFlag(true);
				if (listener != null) {
					listener.onClick(v);;
				}
			}
		});

	}

	/**
	 * Does not refresh; while the icon is GONE, RefreshViews leaves its image unchanged.
	 */
	public void HideIcon() {

		icon.setVisibility(View.GONE);

	}

	/**
	 * Priority runs selected, then pressed, then default. For example, a focused button that was
	 * also clicked shows the focus resources, and after focus is lost it shows the pressed ones.
	 */
	protected void RefreshViews() {

		if (isSelected()) {
			name.setTextColor(FOCUS_COLOR);
			if (icon.getVisibility() == View.VISIBLE) {
				icon.setImageResource(focusIconResId);
			}
			setBackgroundResource(focusBackGroundId);
		}
		else if (isPressedFlag() && havePressed) {
			name.setTextColor(PRESSED_COLOR);
			if (icon.getVisibility() == View.VISIBLE) {
				icon.setImageResource(pressIconResId);
			}
			setBackgroundResource(pressedBackGroundId);
		}
		else {
			name.setTextColor(DEFAULT_COLOR);
			if (icon.getVisibility() == View.VISIBLE) {
				icon.setImageResource(defaultIconResId);
			}
			setBackgroundResource(defaultBackGroundId);
		}

	}

	public int getDefaultBackGroundId() {
		return defaultBackGroundId;
	}

	public int getDefaultIconResId() {
		return defaultIconResId;
	}

	public int getFocusBackGroundId() {
		return focusBackGroundId;
	}

	public int getFocusIconResId() {
		return focusIconResId;
	}

	public ImageView getIcon() {
		return icon;
	}

	public int getPressIconResId() {
		return pressIconResId;
	}

	public int getPressedBackGroundId() {
		return pressedBackGroundId;
	}

	public String getText() {
		return name.getText().toString();
	}

	public boolean isPressedFlag() {
		return pressedFalg;
	}

	/**
	 * Mirrors focus into the selected state; the overridden setSelected then refreshes the look.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setSelected(focused);
	}

	public void setDefaultBackGroundId(int defaultBackGroundId) {
		this.defaultBackGroundId = defaultBackGroundId;
		RefreshViews();
	}

	/**
	 * Applies the color at once without RefreshViews, and from then on the text color is the same
	 * in every state.
	 */
	public void setDefaultColor(int color) {
		FOCUS_COLOR = color;
		DEFAULT_COLOR = color;
		PRESSED_COLOR = color;
		name.setTextColor(color);
	}

	public void setDefaultIconResId(int defaultIconResId) {
		this.defaultIconResId = defaultIconResId;
		RefreshViews();
	}

	public void setFocusBackGroundId(int focusBackGroundId) {
		this.focusBackGroundId = focusBackGroundId;
		RefreshViews();
	}

	public void setFocusIconResId(int focusIconResId) {
		this.focusIconResId = focusIconResId;
		RefreshViews();
	}

	public void setMOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Also enables the pressed look, even if no pressed background has been set.
	 */
	public void setPressIconResId(int pressIconResId) {
		this.pressIconResId = pressIconResId;
		havePressed = true;
		RefreshViews();
	}

	public void setPressedBackGroundId(int pressedBackGroundId) {
		this.pressedBackGroundId = pressedBackGroundId;
		havePressed = true;
		RefreshViews();
	}

	public void setPressedFlag(boolean pressedFalg) {
		this.pressedFalg = pressedFalg;
		RefreshViews();
	}

	/**
	 * Calls super first so that isSelected() in RefreshViews already returns the new value.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		RefreshViews();
	}

	/**
	 * Only toggles visibility; the icon shows the image it last had until the next refresh.
	 */
	public void setShowIcon(boolean showIcon) {
		if (showIcon) {
			icon.setVisibility(View.VISIBLE);
		}
		else {
			icon.setVisibility(View.GONE);
		}
	}

	public void setText(String value) {
		name.setText(value);
	}

	public void setTextSize(int textSize) {
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

}
