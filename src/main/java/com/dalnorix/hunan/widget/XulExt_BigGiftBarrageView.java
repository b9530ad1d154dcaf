/*
 * Wraps the live client's big gift view as a page element: the page places it with extMoveTo,
 * shows and hides it with extShow and extHide, and stops its animation in extDestroy. Key events,
 * focus, attributes and data syncing are accepted but do nothing. A move only takes effect when
 * the parent has given the view margin layout params; otherwise the call is ignored.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.live.ui.BigGiftView;
import com.dalnorix.xul.IXulExternalView;

/**
 * The live player page's big gift barrage element (BigGiftBarrageView): the live client's big gift
 * view, placed and shown with the element.
 */
public class XulExt_BigGiftBarrageView extends BigGiftView implements IXulExternalView {

    public XulExt_BigGiftBarrageView(Context context) {
        super(context);
    }

    @Override
    public void extMoveTo(int x, int y, int width, int height) {
        // Position is written as left and top margins, so it only works inside a parent whose
        // params carry margins.
        ViewGroup.LayoutParams params = getLayoutParams();
        // A null or non-margin params object makes the whole move a no-op, size included.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = x;
            ((ViewGroup.MarginLayoutParams) params).topMargin = y;
            params.width = width;
            params.height = height;
            // The params are set again so the changed margins and size trigger a new layout.
            setLayoutParams(params);
        }
    }

    @Override
    public void extMoveTo(Rect rect) {
        // The rect is turned into its origin and size, e.g. (10, 20)-(110, 70) becomes x 10, y 20,
        // width 100, height 50.
        extMoveTo(rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    public boolean extOnKeyEvent(KeyEvent event) {
        // False leaves the key to the page's other handlers.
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
        // GONE rather than INVISIBLE also frees the view's space in layout.
        setVisibility(View.GONE);
    }

    @Override
    public void extDestroy() {
        // Only the running view animation is cleared; the view itself stays attached.
        clearAnimation();
    }

    @Override
    public String getAttr(String name, String defValue) {
        // The name is ignored and the caller's default is always returned.
        return defValue;
    }

    @Override
    public boolean setAttr(String name, String value) {
        return false;
    }

    @Override
    public void extSyncData() {
    }
}
