/*
 * Wraps a fading text view as an external view inside a XUL page. The constructor reads the font
 * size, text, width and height, and font color from the XulView, then starts the view hidden. The
 * host places it with extMoveTo. extShow and extHide flip the isVisible flag and call the
 * inherited show or hide, so a repeated call does nothing. Only the "text" attribute can be read
 * or written through getAttr and setAttr.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.Prop.XulStyle;
import com.dalnorix.xul.Utils.XulPropParser;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;

public class XulExt_TextView extends FadeTextView implements IXulExternalView {

    /**
     * Records whether extShow has run since the last extHide, so show() and hide() run once per
     * change.
     */
    private boolean isVisible;

    public XulExt_TextView(final Context context, final XulView xul_view) {
        super(context);
        isVisible = false;

        double xScalar = xul_view.getOwnerPage().getXScalar();

        XulStyle font_size_style = xul_view.getStyle("font-size");

        if (font_size_style != null) {
            XulPropParser.xulParsedStyle_FontSize font_size = (XulPropParser.xulParsedStyle_FontSize) font_size_style.getParsedValue();
            // The size is scaled by the page's X scalar, e.g. a font-size of 20 on a page with
            // scalar 1.5 gives 30 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (font_size.val * xScalar));
        }

        String text = xul_view.getAttrString("text");

        if (text != null) {
            setText(text);
        }

        int width = XulUtils.tryParseInt(xul_view.getAttrString("width"));
        int height = XulUtils.tryParseInt(xul_view.getAttrString("height"));

        // Layout params are set only when both parsed values are above zero; otherwise none are
        // set here.
        if (height > 0 && width > 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            setLayoutParams(params);
        }

        XulStyle color_style = xul_view.getStyle("font-color");

        if (color_style != null) {
            XulPropParser.xulParsedStyle_FontColor font_color = (XulPropParser.xulParsedStyle_FontColor) color_style.getParsedValue();
            setTextColor(font_color.val);
        }

        setVisibility(View.INVISIBLE);
        isVisible = false;
    }

    @Override
    public void extSyncData() {

    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void extMoveTo(int x, int y, int nWidth, int nHeight) {
        // The cast requires FrameLayout params already set on this view; anything else throws
        // before any margin changes.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        params.width = nWidth;
        params.height = nHeight;

        requestLayout();
    }

    @Override
    public void extMoveTo(Rect r) {
        // A rect of left 10, top 20, right 110, bottom 70 becomes x 10, y 20, width 100, height
        // 50.
        extMoveTo(r.left, r.top, r.width(), r.height());
    }

    @Override
    public boolean extOnKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void extOnFocus() {
        requestFocus();
    }

    @Override
    public void extOnBlur() {
        clearFocus();
    }

    @Override
    public void extShow() {
        if (isVisible == false) {
            setVisibility(VISIBLE);
            isVisible = true;
            show();
        }
    }

    @Override
    public void extHide() {
        if (isVisible == true) {
            setVisibility(VISIBLE);
            isVisible = false;
            hide();
        }
    }

    @Override
    public void extDestroy() {
        destroy();
    }

    @Override
    public String getAttr(String name, String def) {
        // Any other name returns the caller's default.
        if ("text".equals(name)) {
            return getText().toString();
        }
        return def;
    }

    @Override
    public boolean setAttr(String name, String val) {
        if ("text".equals(name)) {
            setText(val);
            return true;
        }
        // Any other name leaves the view unchanged and returns false.
        return false;
    }
}
