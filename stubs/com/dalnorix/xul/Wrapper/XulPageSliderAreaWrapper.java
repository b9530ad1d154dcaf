/*
 * Stand-in for the XUL engine's page slider: one child view a page, and the current page, which
 * the area keeps (every wrapper of the area sees it); a change of page gives the area its
 * pageChanged action.
 */
package com.dalnorix.xul.Wrapper;

import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class XulPageSliderAreaWrapper {
    private static final Map<XulArea, Integer> currentPages = new WeakHashMap<XulArea, Integer>();
    private final XulArea area;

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
        synchronized (currentPages) {
            Integer page = currentPages.get(area);
            return page == null ? 0 : page;
        }
    }

    public XulView getCurrentView() {
        return area.getChild(getCurrentPage());
    }

    public boolean setCurrentPage(int page) {
        if (page < 0 || page >= getPageCount()) {
            return false;
        }
        int old = getCurrentPage();
        synchronized (currentPages) {
            currentPages.put(area, page);
        }
        if (old != page) {
            XulPage.invokeAction(area, "pageChanged");
        }
        return true;
    }

    public boolean slideNext() {
        return setCurrentPage(getCurrentPage() + 1);
    }

    public void syncPages() {
    }
}
