/*
 * Draws in layers from what the setters hand in: the poster (or a dark grey plate while it is
 * null), then the corner flag, then, only while the view is selected, the mask and the focus
 * frame. setImageDrawable and setFlagBitmap redraw at once; the selected and mask setters don't,
 * so their pictures appear at the next redraw, such as one a selection change causes.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A poster tile's picture: the poster (its src part drawn into dst), a corner flag over its top
 * right corner and, while selected, the focus frame and the light mask over the poster; a grey
 * plate until the poster is there.
 */
public class CustomImageView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Rect src;
	private RectF dst;
	private Bitmap flag;
	private Bitmap selectedBitmap;
	private Rect selectedSrc;
	private RectF selectedDst;
	private Bitmap maskBitmap;
	private Rect maskSrc;
	private RectF maskDst;
	private int position;

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDrawable(Bitmap bitmap, Rect src, RectF dst) {
		this.bitmap = bitmap;
		this.src = src;
		this.dst = dst;
		invalidate();
	}

	public void setSelectedDrawable(Bitmap bitmap, Rect src, RectF dst) {
		selectedBitmap = bitmap;
		selectedSrc = src;
		selectedDst = dst;
	}

	public void setMaskDrawable(Bitmap bitmap, Rect src, RectF dst) {
		maskBitmap = bitmap;
		maskSrc = src;
		maskDst = dst;
	}

	public void setFlagBitmap(Bitmap flag) {
		this.flag = flag;
		invalidate();
	}

	public void setName(String name) {
		setContentDescription(name);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Drops only the poster and flag references, without a redraw; the next draw shows the grey
	 * plate.
	 */
	public void recycle() {
		bitmap = null;
		flag = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a destination rectangle the poster or the plate fills the whole view.
		RectF area = dst != null ? dst : new RectF(0, 0, getWidth(), getHeight());
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, src, area, null);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawRect(area, paint);
		}
		if (flag != null) {
			// The flag is drawn at its own size with its right edge on the area's right edge; a
			// 40-pixel-wide flag over an area from 0 to 200 starts at x 160.
			canvas.drawBitmap(flag, area.right - flag.getWidth(), area.top, null);
		}
		if (isSelected() && maskBitmap != null) {
			canvas.drawBitmap(maskBitmap, maskSrc, maskDst, null);
		}
		if (isSelected() && selectedBitmap != null) {
			canvas.drawBitmap(selectedBitmap, selectedSrc, selectedDst, null);
		}
	}
}
