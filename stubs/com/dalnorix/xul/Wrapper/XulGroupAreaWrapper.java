/* Stand-in for the XUL engine's group area: items of the group, checked by the "checked" class. */
package com.dalnorix.xul.Wrapper;

import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;

public class XulGroupAreaWrapper {
    private final XulArea area;

    private XulGroupAreaWrapper(XulArea area) {
        this.area = area;
    }

    public static XulGroupAreaWrapper fromXulView(XulView view) {
        return view instanceof XulArea ? new XulGroupAreaWrapper((XulArea) view) : null;
    }

    public ArrayList<XulView> getAllGroupItems() {
        ArrayList<XulView> list = new ArrayList<XulView>();
        for (int i = 0; i < area.getChildNum(); i++) {
            list.add(area.getChild(i));
        }
        return list;
    }

    public ArrayList<XulView> getAllCheckedItems() {
        ArrayList<XulView> list = new ArrayList<XulView>();
        for (XulView v : getAllGroupItems()) {
            if (v.hasClass("checked")) {
                list.add(v);
            }
        }
        return list;
    }

    /** Checks one item and unchecks the others. */
    public boolean setChecked(XulView item) {
        for (XulView v : getAllGroupItems()) {
            if (v == item) {
                v.addClass("checked");
            } else {
                v.removeClass("checked");
            }
        }
        return item != null;
    }
}
