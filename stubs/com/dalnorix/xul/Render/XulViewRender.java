/* Stand-in for the XUL engine's render of a view; it draws nothing. */
package com.dalnorix.xul.Render;

import android.graphics.RectF;

import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

public class XulViewRender {
    protected final XulRenderContext _ctx;
    protected final XulView _view;

    public XulViewRender(XulRenderContext ctx, XulView view) {
        _ctx = ctx;
        _view = view;
    }

    public XulRenderContext getRenderContext() {
        return _ctx;
    }

    /** Adds the class for a moment (the engine animates it); the stand-in adds and removes it at once. */
    public void blinkClass(String cls) {
        if (_view.addClass(cls)) {
            _view.removeClass(cls);
        }
    }

    public RectF getUpdateRect() {
        return _view.getFocusRc();
    }

    public RectF getFocusRect() {
        return _view.getFocusRc();
    }
}
