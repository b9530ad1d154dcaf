/*
 * Registers a render for XUL "surface" areas and keeps a native Android surface view lined up with
 * the area's on-screen rectangle. init must be called first, because every other method does
 * nothing while the view is null. draw records the current drawing offset in x and y.
 * syncSurfaceViewLayout then turns the area's update rect plus that offset into RelativeLayout
 * margins and a size, and reports the rect to the listener. Drawing, visibility changes and layout
 * callbacks from the inner container all trigger that sync.
 */
package com.dalnorix.hunan.gmsy;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.xul.Graphics.XulDC;
import com.dalnorix.xul.Render.XulAreaRender;
import com.dalnorix.xul.Render.XulRenderFactory;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.Utils.XulLayoutHelper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

public class SurfaceViewRender extends XulAreaRender{

	private SurfaceHolder mHolder;
	private GMSYSurfaceView surfaceView;
	private ViewStateListener listener;
	
	/**
	 * Offsets from the last accepted draw; they stay 0 until the first draw, so an earlier sync
	 * places the view using the area rect alone.
	 */
	int x = 0, y = 0;
	
	public static void register() {
		XulRenderFactory.registerBuilder("area", "surface",
				new XulRenderFactory.RenderBuilder() {
					@Override
					protected XulViewRender createRender(XulRenderContext ctx,
							XulView view) {
						assert view instanceof XulArea;
						return new SurfaceViewRender(ctx, (XulArea) view);
					}
				});
	}
	
	public SurfaceViewRender(XulRenderContext ctx, XulArea area) {
		super(ctx,area);
	}
	
	@Override
	public void onVisibilityChanged(boolean visible, XulView source) {
		super.onVisibilityChanged(visible, source);
		if(!visible){
			hide();
		}else{
			show();
			syncSurfaceView();
		}
	}

	@Override
	public void draw(XulDC port, Rect clip, int offsetX, int offsetY) {
		// Since isShow is false while the surface view is null, the area itself is not drawn at
		// all until init has run and the view is shown.
		if (!_isInvisible() && isShow() && isParentEnable()) {
			x = offsetX;
			y = offsetY;
			super.draw(port, clip, offsetX, offsetY);
			syncSurfaceView(); 
		}
	}
	
	/**
	 * Walks every ancestor up to the root; one disabled ancestor is enough to block drawing and
	 * syncing.
	 */
	private boolean isParentEnable(){
		XulView v = _area.getParent();
		while(v!=null){
			if (!v.isEnabled()) {
				return false;
			}
			v = v.getParent();
		}
		return true;
	}
	
	@Override
	protected XulLayoutHelper.ILayoutElement createElement() {
		return new surfaceLayoutContainer();
	}
	
	public interface ViewStateListener {
		public void onPositionChanged(RectF rect);
	}
	
	/**
	 * Only one listener is kept; a new call replaces the previous one.
	 */
	public void addListener(ViewStateListener l){
		listener = l;
	}
	
	public void syncSurfaceView(){
		if (surfaceView!=null && isShow() && isParentEnable()) {
			// Example: an update rect of (10,20)-(110,70) with offset (5,5) gives the view margins
			// 15,25 and a size of 100x50.
			RectF rectF = getUpdateRect();
			rectF.offset(x, y);
			syncSurfaceViewLayout();
			surfaceView.extMoveTo(rectF);
		}
	}
	
	/**
	 * Ignores the area's rect; the next sync from a draw or layout callback puts the area-based
	 * margins back.
	 */
	public void setFull(){
		if (surfaceView != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.width = App.Operation(1280.0F);
			layoutParams.height = App.Operation(720.0F);
			surfaceView.extMoveTo(new RectF(0,0,App.Operation(1280.0F),App.Operation(720.0F)));
			surfaceView.requestLayout();
		}
	}
	
	public void show(){
		if (surfaceView != null) {
			Logger.i("surfaceView show!");
			surfaceView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide(){
		if (surfaceView != null) {
			Logger.i("surfaceView hide!");
			// With INVISIBLE the view keeps its layout space, but isShown turns false, so draw and
			// syncSurfaceView stop until show is called.
			surfaceView.setVisibility(View.INVISIBLE);
		}
	}
	
	private boolean isShow(){
		if (surfaceView != null) {
			return surfaceView.isShown();
		}else{
			return false;
		}
	}
	
	private void syncSurfaceViewLayout(){
		if (surfaceView != null) {
			RectF rectF = getUpdateRect();
			rectF.offset(x, y);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
			// The float edges are cut to int, so fractional positions are truncated.
			layoutParams.leftMargin = (int) rectF.left;
			layoutParams.topMargin = (int) rectF.top;
			layoutParams.width = (int) rectF.width();
			layoutParams.height = (int) rectF.height();
			surfaceView.requestLayout();
			if (listener != null) {
				listener.onPositionChanged(rectF);
			}
		}
	}
	
	public GMSYSurfaceView init(Context activity){
		surfaceView = new GMSYSurfaceView(activity);
        // These are RelativeLayout params, which the casts elsewhere rely on; the size starts at
        // 0x0 until the first sync.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        layoutParams.leftMargin=0;
        layoutParams.topMargin=0;
        surfaceView.setLayoutParams(layoutParams);
		mHolder = surfaceView.getHolder();
		return surfaceView;
	}
	
	public GMSYSurfaceView getSurfaceView(){
		return surfaceView;
	}
	
	public RectF getRectF(){
		RectF rectF = getUpdateRect();
		rectF.offset(x, y);
		return rectF;
	}
	
	/**
	 * After each base move or final layout pass, re-applies the new position to the native view,
	 * even while it is hidden.
	 */
	class surfaceLayoutContainer extends LayoutContainer{

		@Override
		public boolean setBase(int x, int y) {
			boolean bSet =  super.setBase(x, y);
			syncSurfaceViewLayout();
			return bSet;
		}

		@Override
		public boolean offsetBase(int x, int y) {
			boolean bSet =  super.offsetBase(x, y);
			syncSurfaceViewLayout();
			return bSet;
		}

		@Override
		public int doFinal() {
			int n =  super.doFinal();
			syncSurfaceViewLayout();
			return n;
		}
	}
}
