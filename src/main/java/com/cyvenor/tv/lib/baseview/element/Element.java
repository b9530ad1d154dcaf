/*
 * Contract for drawable items: recheck layout parameters, draw onto a canvas, and signal changes.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.graphics.Canvas;

public interface Element {

    void checkoutLayoutParams();

    void draw(Canvas canvas);

    interface ChangeListener {

        void onChangeListener(boolean justNeedRefresh);

    }

}
