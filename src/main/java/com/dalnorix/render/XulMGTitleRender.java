/*
 * Draws a label with up to two extra text lines on top of it, each configured from the view's
 * "sub.N.*" attribute and styles. syncTextInfo builds a FontRender for each sub slot whose text is
 * non-empty. It reads that slot's alignment, size, color, padding and shadow, scaling them by the
 * render's x and y scalars, and slots without text stay null. draw paints the base label first and
 * then each non-null slot in index order, each inside the view rect shrunk by its own padding.
 * destroy clears the slot array.
 */
package com.dalnorix.render;

import android.graphics.Rect;
import android.text.TextUtils;

import com.dalnorix.xul.Graphics.XulDC;
import com.dalnorix.xul.Prop.XulAttr;
import com.dalnorix.xul.Prop.XulStyle;
import com.dalnorix.xul.Render.Text.XulSimpleTextRenderer;
import com.dalnorix.xul.Render.Text.XulTextRenderer;
import com.dalnorix.xul.Render.XulLabelRender;
import com.dalnorix.xul.Render.XulRenderFactory;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.XulItem;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;

import java.util.Arrays;

public class XulMGTitleRender extends XulLabelRender {

	private static final String TAG = XulMGTitleRender.class.getSimpleName();
	public static final int _MaxSub = 2;
	/**
	 * Key tables indexed by slot number, filled once in the static block below; slot 0 uses keys
	 * like "sub.0.text" and slot 1 uses "sub.1.text".
	 */
	public static final String[] _subText = new String[_MaxSub];
	public static final String[] _subFontSize = new String[_MaxSub];
	public static final String[] _subFontColor = new String[_MaxSub];
	public static final String[] _subFontShadow = new String[_MaxSub];
	public static final String[] _subFontAlign = new String[_MaxSub];
	public static final String[] _subFontPadding = new String[_MaxSub];
	/**
	 * Unscaled padding used as the fallback when a padding entry fails to parse as an integer.
	 */
	public static final int fontPadding = 6;


	/**
	 * Per-slot state: the text renderer plus the alignment and the already-scaled padding
	 * rectangle read when drawing.
	 */
	private static class FontRender {
		public float xAlign = 0;
		public float yAlign = 0;
		/**
		 * Unscaled default of 6 per side; syncTextInfo always replaces it with a scaled rectangle.
		 */
		public Rect fontPadding = new Rect(6, 6, 6, 6);
		XulSimpleTextRenderer textRenderer;

		public FontRender(XulSimpleTextRenderer textRenderer) {
			this.textRenderer = textRenderer;
		}

		public XulSimpleTextRenderer getTextRenderer() {
			return textRenderer;
		}

		public void setAlign(float xalign, float yalign) {
			this.xAlign = xalign;
			this.yAlign = yalign;
		}

		public void setFontPadding(Rect fontPadding){
			this.fontPadding = fontPadding;
		}
	};

	static {
		for (int i = 0; i < _MaxSub; i++) {
			_subText[i] = String.format("sub.%d.text", i);
			_subFontSize[i] = String.format("sub.%d.font-size", i);
			_subFontColor[i] = String.format("sub.%d.font-color", i);
			_subFontAlign[i] = String.format("sub.%d.font-align", i);
			_subFontShadow[i] = String.format("sub.%d.font-shadow", i);
			_subFontPadding[i] = String.format("sub.%d.font-padding", i);
		}
	}

	/**
	 * One entry per slot; null means the slot has nothing to draw.
	 */
	private FontRender[] _subFontRender = new FontRender[_MaxSub];

	public static void register() {
		// Registers a builder so views matched by the "item" and "mgtv_title" keys are rendered by
		// this class.
		XulRenderFactory.registerBuilder("item", "mgtv_title", new XulRenderFactory.RenderBuilder() {
			@Override
			protected XulViewRender createRender(XulRenderContext context, XulView view) {
				assert view instanceof XulItem;
				return new XulMGTitleRender(context, (XulItem) view);
			}
		});
	}

	public XulMGTitleRender(XulRenderContext context, XulItem item) {
		super(context, item);
	}

	@Override
	protected void syncTextInfo() {
		// Nothing is re-read unless the view changed since the last sync.
		if (!_isViewChanged()) {
			return;
		}
		super.syncTextInfo();
		double xScalar = this.getXScalar();
		double yScalar = this.getYScalar();
		// Clearing first means a slot whose text was removed stops drawing, and every slot with
		// text gets a fresh renderer below.
		Arrays.fill(_subFontRender, null);
		for (int i = 0; i < _MaxSub; i++) {

			XulAttr textAttr = _view.getAttr(_subText[i]);
			if (textAttr == null) {
				continue;
			}
			String text = textAttr.getStringValue();
			// Missing or empty text leaves the slot null, so draw skips it.
			if (TextUtils.isEmpty(text)) {
				continue;
			}
			XulStyle alignStyle = _view.getStyle(_subFontAlign[i]);
			XulStyle sizeStyle = _view.getStyle(_subFontSize[i]);
			XulStyle colorStyle = _view.getStyle(_subFontColor[i]);
			XulStyle shadowStyle = _view.getStyle(_subFontShadow[i]);
			XulStyle paddingStyle = _view.getStyle(_subFontPadding[i]);

			FontRender fontRender = _subFontRender[i];
			if (fontRender == null) {
				XulSimpleTextRenderer textRenderer = new XulSimpleTextRenderer(this);
				fontRender = new FontRender(textRenderer);
				_subFontRender[i] = fontRender;
			}

			XulTextRenderer.XulTextEditor edit = fontRender.getTextRenderer().edit();
			if (textAttr != null && textAttr.getValue() != null) {
				edit.setText(textAttr.getStringValue());
			} else {
				edit.setText("");
			}

			if (alignStyle != null) {
				String align = alignStyle.getStringValue();
				if (!TextUtils.isEmpty(align)) {
					// One value sets both axes and two values set x then y; any other count or an
					// unparseable part gives 0. For example, "0.5,1" gives x 0.5 and y 1.
					String[] aligns = align.split(",");
					float xalign = 0;
					float yalign = 0;
					if (aligns.length == 2) {
						xalign = XulUtils.tryParseFloat(aligns[0], 0);
						yalign = XulUtils.tryParseFloat(aligns[1], 0);
					} else if (aligns.length == 1) {
						xalign = yalign = XulUtils.tryParseFloat(aligns[0], 0);
					}
					fontRender.setAlign(xalign, yalign);
					edit.setFontAlignment(xalign, yalign);
				}
			} else {
				edit.setFontAlignment(0, 0);
			}

			if (sizeStyle != null) {
				String sizeStr = sizeStyle.getStringValue();
				if (!TextUtils.isEmpty(sizeStr)) {
					// Sizes are integers scaled by the horizontal scalar, so "20" with xScalar 1.5
					// gives 30; an unparseable value gives 12 before scaling.
					float size = (float) (XulUtils.tryParseInt(sizeStr, 12) * xScalar);
					edit.setFontSize(size);
				}
			} else {
				edit.setFontSize((float) (12 * xScalar));
			}

			if (colorStyle != null) {
				String colorStr = colorStyle.getStringValue();
				if (!TextUtils.isEmpty(colorStr)) {
					// Hex color; an unparseable string falls back to opaque white.
					int color = (int) XulUtils.tryParseHex(colorStr, 0xffffffff);
					edit.setFontColor(color);
				}
			} else {
				edit.setFontColor(0xffffffff);
			}

			Rect temFontPadding = new Rect();
			// Scaled default padding of 6 per side: with xScalar 1.5 and yScalar 1 this gives left
			// and right 9, top and bottom 6.
			int top = XulUtils.roundToInt(6 * yScalar );
			int left = XulUtils.roundToInt( 6 * xScalar );
			int right = XulUtils.roundToInt( 6 * xScalar );
			int bottom = XulUtils.roundToInt( 6 * yScalar );

			if(paddingStyle!=null ){
				String paddingStr = paddingStyle.getStringValue();
				if(!TextUtils.isEmpty(paddingStr)){
					// One value sets all four sides, scaled by yScalar. Two values are vertical
					// then horizontal, and four are top, left, right, bottom. Any other count
					// keeps the scaled defaults. For example, "4,10" with both scalars 2 gives top
					// and bottom 8, left and right 20.
					String[] padding = paddingStr.split(",");
					if(padding.length == 1){
						left = right = top = bottom = XulUtils.roundToInt(XulUtils.tryParseInt(padding[0],fontPadding) * yScalar);
						temFontPadding.set(left,top,right,bottom);
						fontRender.setFontPadding(temFontPadding);
					}else if(padding.length == 2){
						top = bottom = XulUtils.roundToInt(XulUtils.tryParseInt(padding[0],fontPadding) * yScalar);
						left = right = XulUtils.roundToInt(XulUtils.tryParseInt(padding[1],fontPadding) * xScalar);
						temFontPadding.set(left,top,right,bottom);
						fontRender.setFontPadding(temFontPadding);
					}else if(padding.length == 4){
						top = XulUtils.roundToInt(XulUtils.tryParseInt(padding[0],fontPadding) * yScalar);
						left = XulUtils.roundToInt(XulUtils.tryParseInt(padding[1],fontPadding) * xScalar);
						right = XulUtils.roundToInt(XulUtils.tryParseInt(padding[2],fontPadding) * xScalar);
						bottom = XulUtils.roundToInt(XulUtils.tryParseInt(padding[3],fontPadding) * yScalar);
						temFontPadding.set(left,top,right,bottom);
						fontRender.setFontPadding(temFontPadding);
					}else {
						temFontPadding.set(left,top,right,bottom);
						fontRender.setFontPadding(temFontPadding);
					}
				}else {
					temFontPadding.set(left,top,right,bottom);
					fontRender.setFontPadding(temFontPadding);
				}
			}else {
				temFontPadding.set(left,top,right,bottom);
				fontRender.setFontPadding(temFontPadding);
			}

			if (shadowStyle != null) {
				String shadowStr = shadowStyle.getStringValue();
				if (!TextUtils.isEmpty(shadowStr)) {
					String[] shadow = shadowStr.split(",");
					float dx = 0;
					float dy = 0;
					float radius = 0;
					int color = 0xff000000;
					// The shadow needs exactly four parts: dx, dy, radius and hex color. Otherwise
					// it uses zero offset and radius with opaque black. Offsets and radius are
					// scaled, the radius by xScalar.
					if (shadow.length == 4) {
						dx = XulUtils.tryParseFloat(shadow[0], 0);
						dy = XulUtils.tryParseFloat(shadow[1], 0);
						radius = XulUtils.tryParseFloat(shadow[2], 0);
						color = (int) XulUtils.tryParseHex(shadow[3], 0);
					}
					edit.setFontShadow((float) (dx * xScalar), (float) (dy * yScalar), (float) (radius * xScalar), color);
				}
			} else {
				edit.setFontShadow(0, 0, 0, 0);
			}
			// Commits the edits collected above to the slot's renderer.
			edit.finish(false);
		}
	}

	@Override
	public void draw(XulDC dc, Rect rect, int xOffset, int yOffset) {
		if (_isInvisible()) {
			return;
		}
		// Sub texts are drawn after the base label so they paint over it, slot 0 before slot 1.
		super.draw(dc, rect, xOffset, yOffset);
		for (int i = 0; i < _MaxSub; i++) {
			FontRender render = _subFontRender[i];
			if (render != null) {
				this.drawTitle(render, dc, rect, xOffset, yOffset);
			}
		}
	}

	/**
	 * Draws one slot's text in the view rect minus that slot's padding, in the same offset and
	 * scaled space as the view.
	 */
	private void drawTitle(FontRender fontRender, XulDC dc, Rect rect, int xOffset, int yOffset) {
		if (_isInvisible()) {
			return;
		}
		XulTextRenderer textRenderer = fontRender.textRenderer;
		if (textRenderer == null || textRenderer.isEmpty()) {
			return;
		}
		Rect viewRect = _rect;
		Rect fontPadding = fontRender.fontPadding;

		final int objYLen = XulUtils.calRectHeight(viewRect);
		final int objXLen = XulUtils.calRectWidth(viewRect);
		// For example, a 200x60 view with padding 6 on each side leaves a 188x48 text area; if the
		// padding uses up the whole width or height, nothing is drawn.
		final int dataXLen = objXLen - (fontPadding.left + fontPadding.right);
		final int dataYLen = objYLen - (fontPadding.top + fontPadding.bottom);
		if (dataXLen <= 0 || dataYLen <= 0) {
			return;
		}

		int xViewBase = _screenX + xOffset + viewRect.left;
		int yViewBase = _screenY + yOffset + viewRect.top;
		int dataXOffset = xViewBase + fontPadding.left;
		int dataYOffset = yViewBase + fontPadding.top;

		dc.save();
		// Scaling applies only when a scalar differs from 1 by more than 0.001, pivoting at the
		// alignment fraction of the view box; with _scalarXAlign 0.5 and width 200 the pivot is
		// 100 px right of the view's left edge.
		if (Math.abs(_scalarX - 1.0f) > 0.001f || Math.abs(_scalarY - 1.0f) > 0.001f) {
			float xBase = xViewBase + _scalarXAlign * objXLen;
			float yBase = yViewBase + _scalarYAlign * objYLen;
			dc.scale(_scalarX, _scalarY, xBase, yBase);
		}
		// After translating, the text area starts at (0,0), so the clip and drawText use local
		// coordinates.
		dc.translate(dataXOffset, dataYOffset);
		// Clipping is applied only when getWidth() or getHeight() reaches the text area's size.
		if (getWidth() >= dataXLen || getHeight() >= dataYLen) {
			dc.clipRect(0, 0, dataXLen, dataYLen);
		}
		textRenderer.drawText(dc, 0, 0, dataXLen, dataYLen);
		// Restores the canvas so the scale, translate and clip do not carry over to the next slot.
		dc.restore();
	}

	@Override
	public void destroy() {
		super.destroy();
		Arrays.fill(_subFontRender, null);
	}
}
