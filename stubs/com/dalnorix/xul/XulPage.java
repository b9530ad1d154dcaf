/*
 * Stand-in for the XUL engine's page: the view tree read from a page of a loaded XUL file, and the
 * way its actions reach the page's handler. Only the members that the app calls.
 */
package com.dalnorix.xul;

import com.dalnorix.xul.Prop.XulData;
import com.dalnorix.xul.Utils.XulArrayList;

import java.util.LinkedHashMap;
import java.util.Map;

public class XulPage extends XulArea {
    XulRenderContext renderContext;
    final XulLayout layout;
    /** The page's bindings: the data source (url) of each binding id. */
    final Map<String, String> bindings = new LinkedHashMap<String, String>();

    /** Builds the views of a page node: area and layout elements hold children, others are items. */
    XulPage(XulDataNode pageNode) {
        super("page", pageNode.getAttributeValue("id"));
        layout = new XulLayout(id);
        ownerPage = this;
        addChild(layout);
        for (XulDataNode c = pageNode.getFirstChild(); c != null; c = c.getNext()) {
            if ("action".equals(c.getName())) {
                putAction(this, c);
            } else if ("binding".equals(c.getName())) {
                bindings.put(c.getAttributeValue("id"), c.getValue());
            } else if (!isProp(c.getName())) {
                build(layout, c);
            }
        }
    }

    static boolean isProp(String tag) {
        return "attr".equals(tag) || "style".equals(tag) || "action".equals(tag) || "data".equals(tag);
    }

    /** An action element: the command for its event, and the action name it goes by if not the event's. */
    private static void putAction(XulView v, XulDataNode c) {
        String event = c.getAttributeValue("event");
        v.actions.put(event, c.getValue() == null ? "" : c.getValue());
        if (c.getAttributeValue("name") != null) {
            v.actionNames.put(event, c.getAttributeValue("name"));
        }
    }

    /** Builds the view of an element into the parent; a template element stays with the parent, for its data. */
    static XulView build(XulArea parent, XulDataNode node) {
        String tag = node.getName();
        if ("template".equals(tag)) {
            parent.templates.add(node);
            return null;
        }
        String type = node.getAttributeValue("type", tag);
        boolean isArea = "area".equals(tag) || "layout".equals(tag) || node.hasChildElements();
        XulView v = isArea ? new XulArea(type, node.getAttributeValue("id")) : new XulItem(type, node.getAttributeValue("id"));
        String cls = node.getAttributeValue("class");
        if (cls != null) {
            for (String c : cls.trim().split("\\s+")) {
                v.addClass(c);
            }
        }
        v.binding = node.getAttributeValue("binding");
        parent.addChild(v);
        for (XulDataNode c = node.getFirstChild(); c != null; c = c.getNext()) {
            String t = c.getName();
            String value = c.getValue() == null ? "" : c.getValue();
            if ("action".equals(t)) {
                putAction(v, c);
            } else if ("data".equals(t) && c.hasChildElements()) {
                v.dataNodes.put(c.getAttributeValue("name"), c);
            } else if ("data".equals(t) && c.getAttributeValue("binding") != null) {
                v.dataBindings.put(c.getAttributeValue("name"), c.getAttributeValue("binding"));
            } else if (isProp(t)) {
                ("attr".equals(t) ? v.attrs : "style".equals(t) ? v.styles : v.data).put(c.getAttributeValue("name"), value);
            } else if (v instanceof XulArea) {
                build((XulArea) v, c);
            }
        }
        return v;
    }

    public XulRenderContext getRenderContext() {
        return renderContext;
    }

    public XulLayout getLayout() {
        return layout;
    }

    public double getXScalar() {
        return XulManager.getGlobalXScalar();
    }

    public double getYScalar() {
        return XulManager.getGlobalYScalar();
    }

    public XulView findItemById(XulArea area, String id) {
        return area == null ? null : area.findItemById(id);
    }

    public static XulArrayList<XulView> findItemsByClass(XulArea area, String cls) {
        return area == null ? new XulArrayList<XulView>() : area.findItemsByClass(cls);
    }

    /** Binds the view's data anew into the views in it, then tells the page the binding is done. */
    public void rebindView(XulView view, Object callback) {
        view.applyBinding();
        invokeAction(view, "bindingFinished");
    }

    /** Hands the view's action for the event (its command, with its bound values filled in) to the page's handler. */
    public static boolean invokeAction(XulView view, String event) {
        XulPage page = view == null ? null : view.getOwnerPage();
        String command = view == null ? null : view.fillBound(view.getActionString(event));
        if (page == null || page.renderContext == null || command == null) {
            return false;
        }
        String action = view.actionNames.containsKey(event) ? view.actionNames.get(event) : event;
        String type = "usr_cmd";
        int colon = command.indexOf(':');
        if (colon > 0 && command.substring(0, colon).indexOf(' ') < 0) {
            type = command.substring(0, colon);
            command = command.substring(colon + 1);
        }
        XulData userdata = view.getData("userdata");
        page.renderContext.handler.onDoAction(view, action, type, command, userdata == null ? null : userdata.getValue());
        return true;
    }

    /** Hands an action with its arguments to the handler of the page that holds the view. */
    public static boolean invokeActionWithArgs(XulView view, String action, Object... args) {
        XulPage page = view == null ? null : view.getOwnerPage();
        if (page == null || page.renderContext == null) {
            return false;
        }
        page.renderContext.handler.onDoAction(view, action, "usr_cmd", action, args);
        return true;
    }

    public static boolean invokeActionNoPopupWithArgs(XulPage page, String action, Object... args) {
        if (page == null || page.renderContext == null) {
            return false;
        }
        page.renderContext.handler.onDoAction(page, action, "usr_cmd", action, args);
        return true;
    }
}
