/*
 * Stand-in for the XUL engine's area: a view that holds child views. Only the members that the
 * app calls.
 */
package com.dalnorix.xul;

import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XulArea extends XulView {
    final ArrayList<XulView> children = new ArrayList<XulView>();
    XulView dynamicFocus;
    /** The template elements in the area, and the views made from them for its data. */
    final ArrayList<XulDataNode> templates = new ArrayList<XulDataNode>();
    private final ArrayList<XulView> instanced = new ArrayList<XulView>();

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

    /**
     * The area becomes an instance of a component: its views are made anew from the component's
     * (and made at once when the area is; else with it).
     */
    void instanceComponent(XulDataNode component) {
        while (!children.isEmpty()) {
            removeChild(children.get(0));
        }
        for (XulDataNode c = component.getFirstChild(); c != null; c = c.getNext()) {
            XulView v = XulPage.isProp(c.getName()) ? null : XulPage.build(this, c);
            XulPage page = getOwnerPage();
            if (v != null && made && page != null && page.renderContext != null) {
                page.renderContext.instanced(v);
            }
        }
    }

    /**
     * Hands the area's data to the views in it that name no binding of their own, and makes its
     * template content anew: a copy of a template's views for each data node its binding path
     * ("a/b": the b children of the a children; select) names, bound to that node.
     */
    @Override
    void applyBinding() {
        XulDataNode data = getBindingData(0);
        for (XulView v : instanced) {
            removeChild(v);
        }
        instanced.clear();
        for (XulView c : new ArrayList<XulView>(children)) {
            if (c.binding == null && data != null) {
                c.setBindingCtx(data);
                c.applyBinding();
            }
        }
        for (XulDataNode t : templates) {
            for (XulDataNode n : select(data, t.getAttributeValue("binding", ""))) {
                instance(t, n);
            }
        }
    }

    /** Makes the area's template views anew for a massive area's items: one copy an item, bound to it. */
    public void syncTemplateViews(List<XulDataNode> items) {
        for (XulView v : instanced) {
            removeChild(v);
        }
        instanced.clear();
        for (XulDataNode n : templates.isEmpty() ? new ArrayList<XulDataNode>() : items) {
            instance(templates.get(0), n);
        }
    }

    /**
     * A copy of the template's views bound to the node, their classes' and attributes' %name% filled
     * with its values (a component so named is the view's).
     */
    private void instance(XulDataNode template, XulDataNode n) {
        for (XulDataNode e = template.getFirstChild(); e != null; e = e.getNext()) {
            XulView v = XulPage.build(this, e);
            instanced.add(v);
            v.setBindingCtx(n);
            for (String c : new ArrayList<String>(v.classes)) {
                if (c.indexOf('%') >= 0) {
                    v.removeClass(c);
                    v.addClass(v.fillBound(c));
                }
            }
            for (Map.Entry<String, String> a : v.attrs.entrySet()) {
                a.setValue(v.fillBound(a.getValue()));
            }
            if (v.attrs.containsKey(XulPropNameCache.TagId.COMPONENT)) {
                v.setAttr(XulPropNameCache.TagId.COMPONENT, v.attrs.get(XulPropNameCache.TagId.COMPONENT));
            }
            v.applyBinding();
            XulPage page = getOwnerPage();
            if (page != null && page.renderContext != null) {
                page.renderContext.instanced(v);
            }
        }
    }

    /**
     * The nodes a binding path names from the node: each step ("name", or "name[attr=value]" for
     * those of the name whose attribute has the value) takes those children of the nodes so far.
     */
    private static ArrayList<XulDataNode> select(XulDataNode from, String path) {
        ArrayList<XulDataNode> nodes = new ArrayList<XulDataNode>();
        if (from != null) {
            nodes.add(from);
        }
        for (String step : path.split("/")) {
            int bracket = step.indexOf('[');
            String name = bracket > 0 ? step.substring(0, bracket) : step;
            String[] test = bracket > 0 ? step.substring(bracket + 1, step.length() - 1).split("=", 2) : null;
            ArrayList<XulDataNode> next = new ArrayList<XulDataNode>();
            for (XulDataNode n : nodes) {
                for (XulDataNode c = n.getFirstChild(); c != null; c = c.getNext()) {
                    if (name.equals(c.getName()) && (test == null || test[1].equals(c.getAttributeValue(test[0])))) {
                        next.add(c);
                    }
                }
            }
            nodes = next;
        }
        return nodes;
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
