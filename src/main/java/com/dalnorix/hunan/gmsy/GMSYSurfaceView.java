/*
 * A SurfaceView that forwards its placement to the PreviewWindow singleton: extMoveTo scales that
 * window to the given bounds, while restore and release pass straight through.
 */
package com.dalnorix.hunan.gmsy;

import android.content.Context;
import android.graphics.RectF;
import android.view.SurfaceView;

public class GMSYSurfaceView extends SurfaceView {

    private PreviewWindow _window = null;

    public GMSYSurfaceView(Context context) {
        super(context);
        _window = PreviewWindow.getInstance();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void extMoveTo(RectF bounds) {
        if (bounds == null)
            return;

        if (_window == null)
            return;

        // Bounds are truncated to ints; when the current input source id is 13, the window is
        // restored before it is scaled.
        SInputSource src = GMSYSystemInputSource.getInstance().getCurrentSource();
        if (src != null && src.id == 13) {
            _window.restore();
        }
        _window.scaleWindow((int)bounds.left, (int)bounds.top, (int)bounds.width(), (int)bounds.height());
    }

    public void restore() {
        if (_window != null) {
            _window.restore();
        }
    }

    public void release() {
        if (_window != null) {
            _window.release();
        }
    }
}
