/*
 * A custom view that draws a rounded translucent panel holding a warning icon and a message, and
 * reports a BACK key release to a listener as a cancel. initSize supplies the panel height.
 * onMeasure then derives the width from the icon, the text and three gaps, and computes every
 * drawing position and rect. onDraw uses those rects, so the view must be measured before it is
 * drawn. Key events reach it only through onInputEvent.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

/**
 * 播放退出提示窗口
 * 
 */
public class MplayerQuitView extends View {
	private static final String TAG = "MplayerQuitView";
	/**
	 * The gap used at the left edge, between icon and text, and at the right edge.
	 */
	private final int ITEM_SPACE = App.OperationHeight(15);

	private TextPaint buttonTextPaint;
	private RectF bgRect;
	private Paint bgPaint;

	private Bitmap warnIcon;
	private RectF warnIconRect;

	Context context;
	String buttonText;
	private IMplayerQuitViewListener lsnr;

	public MplayerQuitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.buttonText = "";
		initViews();
	}

	public MplayerQuitView(Context context, String quitMsg) {
		super(context);
		this.context = context;
		this.buttonText = quitMsg;
		initViews();
	}

	private void initViews() {
		bgPaint = new Paint();
		bgPaint.setColor(0Xe5305da0);
		bgPaint.setAntiAlias(true);

		buttonTextPaint = new TextPaint();
		buttonTextPaint.setColor(0XFFFFFFFF);
		buttonTextPaint.setAntiAlias(true);
		buttonTextPaint.setTextSize(App.OperationHeight(24));

		warnIcon = decodeResource(getResources(), R.drawable.warn_icon);
	}

	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int bkgWidth = 0;
	private int bkgHeight = 0;

	private int warnIconLeft = 0;
	private int warnIconTop = 0;
	private int buttonTextLeft = 0;
	private float buttonTextTop = 0;

	/**
	 * onMeasure recomputes bkgWidth from the content, so only the height given here affects
	 * layout. requestLayout makes that recalculation happen.
	 */
	public void initSize(int paddingLeft, int paddingRight, int bkgWidth,
			int bkgHeight) {
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.bkgWidth = bkgWidth;
		this.bkgHeight = bkgHeight;

		requestLayout();
		invalidate();
	}

	public interface IMplayerQuitViewListener {
		void onCancel();
	}

	/**
	 * This must be called before a BACK key release arrives, because onInputEvent calls the
	 * listener without a null check.
	 */
	public void init(IMplayerQuitViewListener lsnr) {
		this.lsnr = lsnr;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (buttonTextPaint != null) {
			Rect strRect = new Rect();
			// A view inflated from a layout has no message: only the icon is shown.
			buttonTextPaint.getTextBounds(buttonText, 0, buttonText.length(),
					strRect);
			// For example, with ITEM_SPACE 15, a scaled icon 40 wide and text 200 wide: 15 + 40 +
			// 15 + 200 + 15 = 285.
			bkgWidth = ITEM_SPACE + App.Operation(warnIcon.getWidth())
					+ ITEM_SPACE + strRect.width() + ITEM_SPACE;
			// This centres the icon, gap and text as a group. With the same numbers and integer
			// division: 142 - 100 - 20 - 7 = 15, so the icon starts one gap from the left edge.
			warnIconLeft = bkgWidth
					/ 2
					- strRect.width()
					/ 2
					- App.Operation(warnIcon.getWidth())
					/ 2
					- ITEM_SPACE / 2;
			// Centres the icon vertically; the height stays 0 until initSize is called.
			warnIconTop = (bkgHeight - App.Operation(warnIcon.getHeight())) / 2;
			// The text starts one gap after the icon, at 15 + 40 + 15 = 70 in the example.
			buttonTextLeft = warnIconLeft
					+ App.Operation(warnIcon.getWidth()) + ITEM_SPACE;
			buttonTextTop = getTextBaseLine(buttonTextPaint);

			bgRect = new RectF(0, 0, bkgWidth, bkgHeight);
			warnIconRect = new RectF(warnIconLeft, warnIconTop, warnIconLeft
					+ App.Operation(warnIcon.getWidth()), warnIconTop
					+ App.Operation(warnIcon.getHeight()));
		}
		// Uses the stored sizes directly and ignores the measure specs from the parent.
		setMeasuredDimension(bkgWidth, bkgHeight);
	}

	@Override
	protected void onDraw(Canvas c) {
		c.save();
		// Clipping to the panel keeps the icon and text from drawing outside it.
		c.clipRect(bgRect);
		c.drawRoundRect(bgRect, App.OperationHeight(6),
				App.OperationHeight(6), bgPaint);
		c.drawBitmap(warnIcon, null, warnIconRect, bgPaint);
		c.drawText(buttonText, buttonTextLeft, buttonTextTop, buttonTextPaint);
		c.restore();
	}

	/**
	 * Consumes every press. A release is consumed only for BACK, which triggers onCancel.
	 */
	public boolean onInputEvent(KeyEvent event) {
		boolean isHandled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Logger.i(TAG, "onInputEvent() keyDown code:" + event.getKeyCode());
			isHandled = true;
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			Logger.i(TAG, "onInputEvent() keyUp code:" + event.getKeyCode());
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				lsnr.onCancel();
				isHandled = true;
				break;
			}
		}
		return isHandled;
	}

	/**
	 * Setting the target density to the resource's own density stops BitmapFactory from rescaling
	 * it for the screen. Scaling is applied later through App.Operation.
	 */
	private Bitmap decodeResource(Resources resources, int id) {
		TypedValue value = new TypedValue();
		resources.getValue(id, value, true);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(resources, id, opts);
	}

	/**
	 * Measures the full line height, from the font's top metric to its bottom metric.
	 */
	private float getTextHeight(TextPaint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		return fm.bottom - fm.top;
	}

	/**
	 * Places the baseline so the text's line box is centred vertically. For example, with height
	 * 60, top -28 and bottom 7: (60 + 35) / 2 - 7 = 40.5, so the box spans 12.5 to 47.5 and is
	 * centred on 30.
	 */
	private float getTextBaseLine(TextPaint p) {
		return (bkgHeight + getTextHeight(p)) / 2 - p.getFontMetrics().bottom;
	}
}
