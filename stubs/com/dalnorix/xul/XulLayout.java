/* Stand-in for the XUL engine's page root: the top area, which also keeps the focused view. */
package com.dalnorix.xul;

public class XulLayout extends XulArea {
    private XulView focus;

    public XulLayout(String id) {
        super("layout", id);
    }

    public XulView getFocus() {
        return focus;
    }

    @Override
    public boolean hasFocus() {
        return focus != null;
    }

    public boolean requestFocus(XulView view) {
        focus = view;
        if (view != null && view.parent != null) {
            view.parent.setDynamicFocus(view);
        }
        return true;
    }
}
