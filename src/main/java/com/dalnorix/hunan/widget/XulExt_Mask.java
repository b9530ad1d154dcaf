/*
 * Draws a translucent black layer that follows its page element: the page places it with
 * extMoveTo, shows and hides it, and reads its attributes through getAttr from the element's
 * XulView. Position is set by translation rather than by margins, so it works in any parent, while
 * size goes through the layout params once the view has them. Keys, focus, setAttr and data
 * syncing do nothing.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulView;

/**
 * The page's mask element (MaskView): a translucent dark layer over its place on the page, shown
 * and moved with the element.
 */
public class XulExt_Mask extends View implements IXulExternalView {
    /**
     * The page element the mask belongs to; may be null, in which case getAttr falls back to
     * defaults.
     */
    private final XulView xulView;

    public XulExt_Mask(Context context, XulView xulView) {
        super(context);
        this.xulView = xulView;
        // Alpha 0x99 is 153 of 255, so the black is about 60 percent opaque and the page shows
        // through.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
    }

    @Override
    public void extMoveTo(int x, int y, int width, int height) {
        // setX and setY position the view regardless of the parent's layout params type.
        setX(x);
        setY(y);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is added to a parent there are no params, so only the position changes
        // and the size waits for a later move.
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    public void extMoveTo(Rect rect) {
        // The rect's left and top give the position; its width and height give the size.
        extMoveTo(rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    public boolean extOnKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void extOnFocus() {
    }

    @Override
    public void extOnBlur() {
    }

    @Override
    public void extShow() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void extHide() {
        setVisibility(View.GONE);
    }

    @Override
    public void extDestroy() {
    }

    @Override
    public String getAttr(String name, String defValue) {
        // With no XulView, or no such attribute on it, the caller's default is returned.
        String value = xulView == null ? null : xulView.getAttrString(name);
        return value == null ? defValue : value;
    }

    @Override
    public boolean setAttr(String name, String value) {
        // Attributes cannot be changed through the mask; false reports that nothing was set.
        return false;
    }

    @Override
    public void extSyncData() {
    }
}
