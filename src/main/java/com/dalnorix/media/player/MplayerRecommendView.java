package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.widget.FilmListView;

/**
 * The quit page's strip of recommended films: a FilmListView with a title and subtitle over it
 * and posters with rounded corners.
 */
public class MplayerRecommendView extends FilmListView {
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();
	private String title = "";
	private String subtitle = "";

	public MplayerRecommendView(Context context) {
		super(context);
		titlePaint.setColor(0xffffffff);
		titlePaint.setTextSize(App.Operation(24));
	}

	public void setTitle(String title, String subtitle) {
		this.title = title == null ? "" : title;
		this.subtitle = subtitle == null ? "" : subtitle;
		invalidate();
	}

	/** Clips each poster to a rounded rectangle of the radius; the title below it stays whole. */
	public void setItemPicRoundRect(final int radius) {
		setOnDrawItemListener(new OnDrawItemListener() {
			@Override
			public void onDrawItem(int itemIdx, Object item, Canvas canvas, Rect cellRect, Rect picRect, ListViewDrawingPhase phase) {
				if (phase == ListViewDrawingPhase.ITEM_PRE_DRAW_PHASE) {
					canvas.save();
					clip.reset();
					clip.addRoundRect(new RectF(picRect), radius, radius, Path.Direction.CW);
					clip.addRect(cellRect.left, picRect.bottom, cellRect.right, cellRect.bottom, Path.Direction.CW);
					canvas.clipPath(clip);
				} else {
					canvas.restore();
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = TextUtils.isEmpty(subtitle) ? title : title + "  " + subtitle;
		if (!TextUtils.isEmpty(text)) {
			canvas.drawText(text, getPaddingLeft(), -titlePaint.ascent(), titlePaint);
		}
	}
}
