/* Stand-in for the XUL engine's slider (scrolling) area: it keeps the scroll position only. */
package com.dalnorix.xul.Wrapper;

import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulView;

public class XulSliderAreaWrapper {
    private final XulArea area;
    private int scrollPos;

    private XulSliderAreaWrapper(XulArea area) {
        this.area = area;
    }

    public static XulSliderAreaWrapper fromXulView(XulView view) {
        return view instanceof XulArea ? new XulSliderAreaWrapper((XulArea) view) : null;
    }

    public int getScrollPos() {
        return scrollPos;
    }

    public void scrollTo(int pos) {
        scrollPos = pos;
    }

    public void scrollTo(int pos, boolean animation) {
        scrollPos = pos;
    }

    public boolean makeChildVisible(XulView view) {
        return view != null && view.isChildOf(area);
    }

    public boolean makeChildVisible(XulView view, boolean animation) {
        return makeChildVisible(view);
    }

    public boolean makeChildVisible(XulView view, float align) {
        return makeChildVisible(view);
    }

    public boolean makeChildVisible(XulView view, float alignPoint, float align, boolean animation) {
        return makeChildVisible(view);
    }
}
