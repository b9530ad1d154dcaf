package com.dalnorix.render;

import android.graphics.RectF;

import com.dalnorix.xul.Render.XulRenderFactory;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

/**
 * Render of the player's seek bar: the played part (0..1), the tip text over its head, the point
 * a seek is going to, and the marks where the opening ends and the ending starts. A click on the
 * bar gives the part of the bar left of it.
 */
public class PlayerSeekBarRender extends XulViewRender {
	private float seekBarPos;
	private float seekBarPoint;
	private float jumpHeadPoint;
	private float jumpTailPoint;
	private String seekBarTips;

	public static void register() {
		// Used for "item" views whose type is "player_seek_bar".
		XulRenderFactory.registerBuilder("item", "player_seek_bar", new XulRenderFactory.RenderBuilder() {
			@Override
			protected XulViewRender createRender(XulRenderContext context, XulView view) {
				return new PlayerSeekBarRender(context, view);
			}
		});
	}

	public PlayerSeekBarRender(XulRenderContext ctx, XulView view) {
		super(ctx, view);
	}

	public void setSeekBarPos(float pos) {
		seekBarPos = pos;
	}

	public void setSeekBarTips(String tips) {
		seekBarTips = tips;
	}

	public void setSeekBarPoint(float point) {
		seekBarPoint = point;
	}

	public void setJumpHeadPoint(float point) {
		jumpHeadPoint = point;
	}

	public void setJumpTailPoint(float point) {
		jumpTailPoint = point;
	}

	/** The part (0..1) of the bar left of the point x,y, or -1 when the point is off the bar. */
	public float getClickSeekPoint(float x, float y) {
		RectF rc = getFocusRect();
		if (rc == null || rc.width() <= 0 || !rc.contains(x, y)) {
			return -1;
		}
		return (x - rc.left) / rc.width();
	}
}
