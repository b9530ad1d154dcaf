/*
 * Builds its children in code: a row of title and definition tag at the top left, the clock at the
 * top right, and the menu hint under the clock through the clock's id. Text sizes and padding come
 * from initUIPara, which the constructor calls with full-screen sizes and margins of 5 units and
 * the player may call again for another mode. The definition tag stays hidden until
 * setVideoDiscribForVod gets a non-empty definition, and the clock is refreshed only when display
 * shows the bar.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.hunan.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The player's top bar, shown with the seek bar: the video's name and episode title with its
 * definition on the left, the clock and the "press menu" hint on the right, over a band that
 * fades downwards.
 */
public class MplayerTitleView extends RelativeLayout {
	private static final int TEXT_COLOR = 0xffffffff;
	private static final int HINT_COLOR = 0xffb0b0b0;
	private static final int KEY_COLOR = 0xffffc23d;
	private static final int TAG_COLOR = 0xff8fa5f0;

	private final TextView titleText;
	private final TextView definitionText;
	private final TextView clockText;
	/**
	 * Locale is fixed, so the clock's digits do not depend on the device's locale.
	 */
	private final SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	private final TextView menuHintText;
	/**
	 * Kept so getTitleString can rebuild the title; null is stored as an empty string.
	 */
	private String mainTitle = "";
	private String viceTitle = "";

	public MplayerTitleView(Context context) {
		this(context, null);
	}

	public MplayerTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Dark at the top, fading to clear at the bottom, behind the text.
		setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{0xcc000000, 0x00000000}));

		LinearLayout left = new LinearLayout(context);
		left.setOrientation(LinearLayout.HORIZONTAL);
		titleText = newText(context, TEXT_COLOR);
		// One line, ending in an ellipsis past 800 design units, so a long name cannot push the
		// tag away.
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setMaxWidth(App.Operation(800));
		left.addView(titleText);
		definitionText = newText(context, TAG_COLOR);
		GradientDrawable tag = new GradientDrawable();
		tag.setStroke(App.Operation(1), TAG_COLOR);
		tag.setCornerRadius(App.Operation(4));
		definitionText.setBackgroundDrawable(tag);
		definitionText.setPadding(App.Operation(6), 0, App.Operation(6), 0);
		LinearLayout.LayoutParams lpTag = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTag.leftMargin = App.Operation(12);
		// Centres the smaller tag against the taller title.
		lpTag.gravity = android.view.Gravity.CENTER_VERTICAL;
		left.addView(definitionText, lpTag);
		LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpLeft.addRule(ALIGN_PARENT_LEFT);
		lpLeft.addRule(ALIGN_PARENT_TOP);
		addView(left, lpLeft);

		clockText = newText(context, TEXT_COLOR);
		// The hint's BELOW rule needs the clock to have an id; no other child has one, so
		// android.R.id.text1 cannot clash.
		clockText.setId(android.R.id.text1);
		LayoutParams lpClock = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpClock.addRule(ALIGN_PARENT_RIGHT);
		lpClock.addRule(ALIGN_PARENT_TOP);
		addView(clockText, lpClock);

		menuHintText = newText(context, HINT_COLOR);
		LayoutParams lpHint = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpHint.addRule(ALIGN_PARENT_RIGHT);
		lpHint.addRule(BELOW, clockText.getId());
		addView(menuHintText, lpHint);

		initUIPara(1, App.Operation(5), App.Operation(5));
		// Hidden until a definition is given.
		definitionText.setVisibility(GONE);
	}

	private static TextView newText(Context context, int color) {
		TextView text = new TextView(context);
		text.setTextColor(color);
		text.setIncludeFontPadding(false);
		return text;
	}

	/** uiMode 1 is the full screen's sizes, any other the small window's (half); the bar's margins. */
	public void initUIPara(int uiMode, int marginTop, int marginH) {
		float scale = uiMode == 1 ? 1f : 0.5f;
		// Sizes are in pixels; in the small window 32 design units become half, App.Operation(32)
		// * 0.5.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(32) * scale);
		definitionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20) * scale);
		clockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(32) * scale);
		menuHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(20) * scale);
		// Padding is 40 design units plus marginH on both sides and 30 plus marginTop on top, none
		// at the bottom.
		setPadding(App.Operation(40) + marginH, App.Operation(30) + marginTop, App.Operation(40) + marginH, 0);
	}

	/** The hint "prefix key suffix" with the key in its own colour; all empty hides it. */
	public void initMenuNoticeText(String prefix, String suffix, String key) {
		// All three must be non-null, since their lengths place the span. With prefix "Press " (6)
		// and key "Menu" (4) the colour covers characters 6 to 10.
		String text = prefix + key + suffix;
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(KEY_COLOR), prefix.length(), prefix.length() + key.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		menuHintText.setText(span);
		menuHintText.setVisibility(text.length() == 0 ? GONE : VISIBLE);
	}

	public void setVideoDiscribForVod(String mainTitle, String viceTitle, String definition) {
		this.mainTitle = mainTitle == null ? "" : mainTitle;
		this.viceTitle = viceTitle == null ? "" : viceTitle;
		titleText.setText(getTitleString());
		definitionText.setText(definition);
		// An empty or null definition hides the tag instead of showing an empty frame.
		definitionText.setVisibility(TextUtils.isEmpty(definition) ? GONE : VISIBLE);
	}

	public String getTitleString() {
		// An empty vice title gives the main title alone; otherwise the two are joined by one
		// space.
		return TextUtils.isEmpty(viceTitle) ? mainTitle : mainTitle + " " + viceTitle;
	}

	public void setCurrentTime() {
		clockText.setText(clockFormat.format(new Date()));
	}

	/** A key the player hands the control bar shows the bar. */
	public void onInputEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			display();
		}
	}

	public void display() {
		// The clock is read on each show, as nothing else updates it while the bar is visible.
		setCurrentTime();
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	/** Laid out with WRAP_CONTENT, the bar still spans the width it is given. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only AT_MOST is widened to EXACTLY at the offered size; other modes pass unchanged, so
		// the right-aligned clock and hint sit at the offered right edge.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
