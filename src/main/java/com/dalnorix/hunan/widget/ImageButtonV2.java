/*
 * A horizontal LinearLayout with a fixed-size icon and a bold, single-line white label, switching
 * text color, icon image and background between selected, pressed and default looks. The
 * resource-id setters, setSelected and setPressedFlag all end in RefreshViews, which applies one
 * look, with selected taking priority over pressed. Focus becomes selection, and a click sets the
 * pressed flag before calling the listener from setMOnClickListener. The label uses the default
 * typeface of XulRenderContext when one is available, and its left padding follows this view's own
 * visibility.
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

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.hunan.App;
import com.dalnorix.xul.XulRenderContext;

public class ImageButtonV2 extends LinearLayout {

	private static final String TAG = ImageButton.class.getSimpleName();

	private ImageView icon;
	protected TextView name;
	private Context mContext;
	protected boolean isPlayed;

	private int defaultIconResId;
	private int focusIconResId;
	private int pressIconResId;

	private int defaultBackGroundId;
	private int focusBackGroundId;
	private int pressedBackGroundId;

	/**
	 * All three start as white, matching the label color set in initViews.
	 */
	private int DEFAULT_COLOR = Color.WHITE;
	private int FOCUS_COLOR = Color.WHITE;
	private int PRESSED_COLOR = Color.WHITE;

	/**
	 * Turned on only by the pressed icon or pressed background setters; until then the pressed
	 * flag has no visible effect.
	 */
	private boolean havePressed = false;
	private boolean pressedFalg = false;
	private View.OnClickListener listener;

	public ImageButtonV2(Context context) {
		super(context);
		mContext = context;
		initViews();

		// Set after initViews; the children were already added in the order icon then label.
		setOrientation(HORIZONTAL);
	}

	public ImageButtonV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();

		setOrientation(HORIZONTAL);
	}

	private void initViews() {

		// Horizontal padding of 15 on each side, converted through App.Operation; there is no
		// vertical padding.
		setPadding(App.Operation(15.0f), 0, App.Operation(15.0f), 0);

		// The icon gets a fixed box of 36 by 25 rather than wrap_content, so CENTER_CROP crops any
		// image with a different aspect ratio.
		LayoutParams lp = new LayoutParams(App.Operation(36.0f),App.Operation(25.0f));
		lp.gravity = Gravity.CENTER;
		icon = new ImageView(mContext);
		icon.setScaleType(ScaleType.CENTER_CROP);
		addView(icon, lp);

		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		name = new TextView(mContext);
		// Base size is 22, or 24 when DeviceInfo.isFJYD() holds; the value then goes through
		// App.Operation and is applied in pixels.
		int size=22;
		if(DeviceInfo.isFJYD()) {
			size=24;
		}
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(size));
		name.getPaint().setFakeBoldText(true);
		name.setShadowLayer(0.3f, 1, 1, Color.BLACK);
		name.setSingleLine();
		name.setTextColor(Color.WHITE);
		// Copies only the typeface from XulRenderContext's default paint; size and color stay as
		// set above.
		if(XulRenderContext.getDefTextPaint()!=null){
			name.setTypeface(XulRenderContext.getDefTextPaint().getTypeface());
		}
		addView(name, lp);

		// Clicking marks the button as pressed before forwarding to the user's listener
		super.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pressed look is applied before the listener runs and stays until
				// setPressedFlag(false) is called.
				setPressedFlag(true);
				if (listener != null) {
					listener.onClick(v);;
				}
			}
		});

	}

	public void HideIcon() {

		icon.setVisibility(View.GONE);

	}

	/**
	 * For example, if the button is selected and the pressed flag is set, the focus resources win;
	 * once selection is lost, the pressed resources appear if havePressed is true.
	 */
	protected void RefreshViews() {

		if (isSelected()) {
			name.setTextColor(FOCUS_COLOR);
			// A hidden icon keeps its old image, because only a visible one is updated.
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
	 * Focus drives selection, which triggers RefreshViews through the setSelected override.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setSelected(focused);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Guards against calls that arrive before initViews has created the label.
		if (name == null) {
			return;
		}
		// Left padding of the text is only applied while visible
		if (visibility == View.GONE) {
			// INVISIBLE matches neither branch, so the label keeps whatever padding it had.
			name.setPadding(App.Operation(0.0f), App.Operation(0.0f), App.Operation(0.0f), App.Operation(0.0f));
		}
		else if (visibility == View.VISIBLE) {
			name.setPadding(App.Operation(10.0f), App.Operation(0.0f), App.Operation(0.0f), App.Operation(0.0f));
		}
	}

	public void setDefaultBackGroundId(int defaultBackGroundId) {
		this.defaultBackGroundId = defaultBackGroundId;
		RefreshViews();
	}

	/**
	 * Applied immediately without a refresh; afterwards text color no longer differs between
	 * states.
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
	 * Enables the pressed look as a side effect.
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

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		RefreshViews();
	}

	/**
	 * Does not call RefreshViews; call a setter or change selection to update the image.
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
