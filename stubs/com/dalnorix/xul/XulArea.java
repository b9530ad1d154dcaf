/*
 * Stand-in for the XUL engine's area: a view that holds child views. Only the members that the
 * app calls.
 */
package com.dalnorix.xul;

import com.dalnorix.xul.Utils.XulArrayList;

import java.util.ArrayList;

public class XulArea extends XulView {
    final ArrayList<XulView> children = new ArrayList<XulView>();
    XulView dynamicFocus;

    /** Visits the children in order; a visit that returns false ends the walk. */
    public abstract static class XulViewIterator {
        public boolean onXulView(int index, XulView view) {
            return true;
        }
    }

    public XulArea(String type, String id) {
        super(type, id);
    }

    public void addChild(XulView child) {
        child.parent = this;
        children.add(child);
    }

    void removeChild(XulView child) {
        children.remove(child);
        child.parent = null;
    }

    public int getChildNum() {
        return children.size();
    }

    public XulView getChild(int idx) {
        return idx >= 0 && idx < children.size() ? children.get(idx) : null;
    }

    public void eachView(XulViewIterator it) {
        for (int i = 0; i < children.size(); i++) {
            if (!it.onXulView(i, children.get(i))) {
                break;
            }
        }
    }

    public XulView getDynamicFocus() {
        return dynamicFocus;
    }

    public void setDynamicFocus(XulView view) {
        dynamicFocus = view;
    }

    public XulView getFirstFocusableChild() {
        for (XulView c : children) {
            if (c.isFocusable()) {
                return c;
            }
            if (c instanceof XulArea) {
                XulView f = ((XulArea) c).getFirstFocusableChild();
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Override
    public XulView findItemById(String id) {
        for (XulView c : children) {
            if (id.equals(c.id)) {
                return c;
            }
            XulView f = c.findItemById(id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Override
    public XulArrayList<XulView> findItemsByClass(String cls) {
        XulArrayList<XulView> out = new XulArrayList<XulView>();
        collect(cls, out);
        return out;
    }

    private void collect(String cls, XulArrayList<XulView> out) {
        for (XulView c : children) {
            if (c.hasClass(cls)) {
                out.add(c);
            }
            if (c instanceof XulArea) {
                ((XulArea) c).collect(cls, out);
            }
        }
    }
}
