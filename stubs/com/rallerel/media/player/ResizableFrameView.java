/*
 * Stand-in for a view of the vendor player core (com.rallerel.media), which no registry serves:
 * the frame holding the render view; its centre display size is its own size.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizableFrameView extends FrameLayout {
    public ResizableFrameView(Context context) {
        super(context);
    }

    public int getCenterDisplayW() {
        return getWidth();
    }

    public int getCenterDisplayH() {
        return getHeight();
    }
}
