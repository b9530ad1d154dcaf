package com.dalnorix.render;

import android.view.View;
import android.widget.FrameLayout;

import com.dalnorix.xul.Render.XulRenderFactory;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

/**
 * Render of the main page's window player backdrop ("mgtv_bkg"): the player's layout is its
 * surface, so the video shows where the element is; show and hide show or hide that layout.
 */
public class MGTVPlayerBkgRender extends XulViewRender {
	private FrameLayout bkgLayout;

	public static void register() {
		// Used for "item" views whose type is "mgtv_player_bkg".
		XulRenderFactory.registerBuilder("item", "mgtv_player_bkg", new XulRenderFactory.RenderBuilder() {
			@Override
			protected XulViewRender createRender(XulRenderContext context, XulView view) {
				return new MGTVPlayerBkgRender(context, view);
			}
		});
	}

	public MGTVPlayerBkgRender(XulRenderContext ctx, XulView view) {
		super(ctx, view);
	}

	public void setBkgLayout(FrameLayout layout) {
		bkgLayout = layout;
	}

	public void show() {
		if (bkgLayout != null) {
			bkgLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (bkgLayout != null) {
			bkgLayout.setVisibility(View.INVISIBLE);
		}
	}
}
