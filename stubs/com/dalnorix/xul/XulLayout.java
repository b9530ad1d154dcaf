/* Stand-in for the XUL engine's page root: the top area, which also keeps the focused view and tells views of focus moves. */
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

    /** Moves the focus: the view that had it gets its blur action, the view that takes it its focus action. */
    public boolean requestFocus(XulView view) {
        XulView old = focus;
        focus = view;
        if (view != null && view.parent != null) {
            view.parent.setDynamicFocus(view);
        }
        if (old != view) {
            XulPage.invokeAction(old, "blur");
            XulPage.invokeAction(view, "focus");
        }
        return true;
    }
}
