/*
 * Wraps another BaseElement and forwards drawing, sizing, layer order, enable state, layout-param
 * checkout and reset to it, so the wrapped element can be swapped at runtime without replacing
 * this one. Every forwarding method first checks for a missing delegate and falls back to a
 * neutral result: 0 for sizes and layer order, false for isEnable, null for layout params, and
 * nothing done for setters and draw. attachView and setElementChangeListener also pass the value
 * to super before forwarding it, and setDelegate attaches a new delegate to mHost.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;

/**
 * 委托元素
 */
public final class DelegateElement extends BaseElement {

    private BaseElement delegate;

    /**
     * The new delegate is attached to the current host right away; passing null leaves the wrapper
     * drawing nothing.
     */
    public void setDelegate(BaseElement delegate) {
        this.delegate = delegate;
        if(this.delegate != null) {
            this.delegate.attachView(mHost);
        }
    }

    public BaseElement getDelegate() {
        return delegate;
    }

    @Override
    public int getLayerOrder() {
        if(delegate == null) {
            return 0;
        }
        return delegate.getLayerOrder();
    }

    @Override
    public void setLayerOrder(int order) {
        if(delegate == null) {
            return;
        }
        delegate.setLayerOrder(order);
    }

    @Override
    public void draw(Canvas canvas) {
        if(delegate == null) {
            return;
        }
        delegate.draw(canvas);
    }

    @Override
    @Deprecated
    public void setLayoutParams(ElementSpec layoutParams) {

    }

    /**
     * Layout params come only from the delegate; the wrapper keeps none of its own.
     */
    @Override
    public ElementSpec getLayoutParams() {
        if(delegate == null) {
            return null;
        }
        return delegate.getLayoutParams();
    }

    @Override
    public int getWidth() {
        if(delegate == null) {
            return 0;
        }
        return delegate.getWidth();
    }

    @Override
    public int getHeight() {
        if(delegate == null) {
            return 0;
        }
        return delegate.getHeight();
    }

    @Override
    public void setElementChangeListener(Element.ChangeListener changeListener) {
        super.setElementChangeListener(changeListener);
        if(delegate == null) {
            return;
        }
        delegate.setElementChangeListener(changeListener);
    }

    @Override
    public boolean isEnable() {
        if(delegate == null) {
            return false;
        }
        return delegate.isEnable();
    }

    @Override
    public void setEnable(boolean enable) {
        if(delegate == null) {
            return;
        }
        delegate.setEnable(enable);
    }

    @Override
    public void attachView(UnionElementView view) {
        super.attachView(view);
        if(delegate == null) {
            return;
        }
        delegate.attachView(view);
    }

    @Override
    public void checkoutLayoutParams() {
        if(delegate == null) {
            return;
        }
        delegate.checkoutLayoutParams();
    }

    @Override
    public void reset() {
        if(delegate == null) {
            return;
        }
        delegate.reset();
    }
}
