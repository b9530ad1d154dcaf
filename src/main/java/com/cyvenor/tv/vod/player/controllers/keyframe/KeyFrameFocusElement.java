/*
 * A stroke element whose hasFocus always returns true, whatever the view's focus.
 */
package com.cyvenor.tv.vod.player.controllers.keyframe;

import com.cyvenor.tv.lib.baseview.element.StrokeElement;

public class KeyFrameFocusElement extends StrokeElement {

    @Override
    public boolean hasFocus() {
        return true;
    }
}
