/*
 * Stand-in for the XUL engine's massive (long list) area: the list's data items, and the item
 * views, one an item, that syncing makes of the area's template. Only the members the app calls.
 */
package com.dalnorix.xul.Wrapper;

import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class XulMassiveAreaWrapper {
    /** Each area's items; the list holds no view, so a page's areas are freed with the page. */
    private static final WeakHashMap<XulArea, ArrayList<XulDataNode>> areaItems = new WeakHashMap<XulArea, ArrayList<XulDataNode>>();
    private final XulArea area;
    private final ArrayList<XulDataNode> items;

    private XulMassiveAreaWrapper(XulArea area, ArrayList<XulDataNode> items) {
        this.area = area;
        this.items = items;
    }

    /** A wrapper over the area's one list of items; null for a view that is no area. */
    public static synchronized XulMassiveAreaWrapper fromXulView(XulView view) {
        if (!(view instanceof XulArea)) {
            return null;
        }
        ArrayList<XulDataNode> items = areaItems.get(view);
        if (items == null) {
            items = new ArrayList<XulDataNode>();
            areaItems.put((XulArea) view, items);
        }
        return new XulMassiveAreaWrapper((XulArea) view, items);
    }

    public XulArea getAsArea() {
        return area;
    }

    public XulView getAsView() {
        return area;
    }

    public int itemNum() {
        return items.size();
    }

    public XulDataNode getItem(int idx) {
        return idx >= 0 && idx < items.size() ? items.get(idx) : null;
    }

    public XulView getItemView(int idx) {
        return area.getChild(idx);
    }

    public int getItemIdx(XulView view) {
        for (int i = 0; i < area.getChildNum(); i++) {
            XulView c = area.getChild(i);
            if (c == view || view.isChildOf(c)) {
                return i;
            }
        }
        return -1;
    }

    public void addItem(XulDataNode node) {
        items.add(node);
    }

    public boolean updateItems(int idx, Iterable<XulDataNode> nodes) {
        int i = idx;
        for (XulDataNode n : nodes) {
            if (i < items.size()) {
                items.set(i, n);
            } else {
                items.add(n);
            }
            i++;
        }
        return true;
    }

    public void removeItem(int idx) {
        if (idx >= 0 && idx < items.size()) {
            items.remove(idx);
        }
    }

    public void clear() {
        items.clear();
    }

    public void syncContentView() {
        area.syncTemplateViews(items);
    }

    public boolean makeChildVisible(XulArea parent, int idx) {
        return makeChildVisible(parent, idx, true, null);
    }

    public boolean makeChildVisible(XulArea parent, int idx, boolean animation) {
        return makeChildVisible(parent, idx, animation, null);
    }

    public boolean makeChildVisible(XulArea parent, int idx, boolean animation, Runnable done) {
        if (done != null) {
            done.run();
        }
        return idx >= 0 && idx < items.size();
    }

    public boolean makeChildVisible(XulArea parent, int idx, float alignX, float alignY, boolean animation, Runnable done) {
        return makeChildVisible(parent, idx, animation, done);
    }
}
