package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.XulView;

/**
 * The frame a page's window player is drawn in, placed over the page's player element. The page
 * may take each move of the element itself (IPositionListener); otherwise the frame follows it.
 */
public class XulPlayerFrameLayout extends FrameLayout implements IXulExternalView {

    /** Told of each move of the element; true when it placed the frame itself. */
    public interface IPositionListener {
        boolean extMoveTo(int x, int y, int width, int height);
    }

    private final XulView xulView;
    private IPositionListener positionListener;

    public XulPlayerFrameLayout(Context context, XulView xulView) {
        super(context);
        this.xulView = xulView;
    }

    public void setPositionListener(IPositionListener listener) {
        positionListener = listener;
    }

    /** Places the frame at x, y of its parent with that size. */
    public void setPosition(int x, int y, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        FrameLayout.LayoutParams frameParams = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(width, height);
        frameParams.leftMargin = x;
        frameParams.topMargin = y;
        frameParams.width = width;
        frameParams.height = height;
        setLayoutParams(frameParams);
    }

    @Override
    public void extMoveTo(int x, int y, int width, int height) {
        if (positionListener == null || !positionListener.extMoveTo(x, y, width, height)) {
            setPosition(x, y, width, height);
        }
    }

    @Override
    public void extMoveTo(Rect rect) {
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
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void extDestroy() {
        removeAllViews();
    }

    @Override
    public String getAttr(String name, String defValue) {
        String value = xulView == null ? null : xulView.getAttrString(name);
        return value == null ? defValue : value;
    }

    @Override
    public boolean setAttr(String name, String value) {
        return false;
    }

    @Override
    public void extSyncData() {
    }
}
