/* Stand-in for the XUL engine's page slider: one child view a page, and the current page. */
package com.dalnorix.xul.Wrapper;

import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;

public class XulPageSliderAreaWrapper {
    private final XulArea area;
    private int current;

    private XulPageSliderAreaWrapper(XulArea area) {
        this.area = area;
    }

    public static XulPageSliderAreaWrapper fromXulView(XulView view) {
        return view instanceof XulArea ? new XulPageSliderAreaWrapper((XulArea) view) : null;
    }

    public ArrayList<XulView> getAllChildViews() {
        ArrayList<XulView> list = new ArrayList<XulView>();
        for (int i = 0; i < area.getChildNum(); i++) {
            list.add(area.getChild(i));
        }
        return list;
    }

    public int getPageCount() {
        return area.getChildNum();
    }

    public int getCurrentPage() {
        return current;
    }

    public XulView getCurrentView() {
        return area.getChild(current);
    }

    public boolean setCurrentPage(int page) {
        if (page < 0 || page >= getPageCount()) {
            return false;
        }
        current = page;
        return true;
    }

    public boolean slideNext() {
        return setCurrentPage(current + 1);
    }

    public void syncPages() {
    }
}
