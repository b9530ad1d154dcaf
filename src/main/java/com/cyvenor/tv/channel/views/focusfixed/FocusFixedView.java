package com.cyvenor.tv.channel.views.focusfixed;

import com.cyvenor.tv.lib.baseview.element.StrokeElement;

/**
 * Element that is always drawn in its focused state.
 */
public class FocusFixedView extends StrokeElement {

    /**
     * Always reporting focus keeps the focused stroke drawn, whatever the element's real focus.
     */
    @Override
    public boolean hasFocus() {
        return true;
    }
}
