/*
 * Stand-in for the XUL engine's view element (the engine is a renderer that is not rebuilt): an
 * element of a page with an id, a type, classes, attributes, styles, actions and bound data. It
 * draws nothing. Only the members that the app calls.
 */
package com.dalnorix.xul;

import android.graphics.RectF;

import com.dalnorix.xul.Prop.XulAttr;
import com.dalnorix.xul.Prop.XulData;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Prop.XulStyle;
import com.dalnorix.xul.Render.XulRenderFactory;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.Utils.XulArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XulView {
    String id;
    String type;
    String binding;
    XulArea parent;
    XulPage ownerPage;
    final Set<String> classes = new LinkedHashSet<String>();
    final Map<String, String> attrs = new HashMap<String, String>();
    final Map<String, String> styles = new HashMap<String, String>();
    final Map<String, String> actions = new HashMap<String, String>();
    final Map<String, String> actionNames = new HashMap<String, String>();
    final Map<String, String> data = new HashMap<String, String>();
    /** The data elements that hold elements (their value is the element itself). */
    final Map<String, XulDataNode> dataNodes = new HashMap<String, XulDataNode>();
    /** The data elements bound to a path of the view's bound data (their value is the node there). */
    final Map<String, String> dataBindings = new HashMap<String, String>();
    ArrayList<XulDataNode> bindingData;
    XulViewRender render;
    IXulExternalView externalView;
    boolean enabled = true;
    /** Set once the page has made the view (its external view, its componentInstanced event). */
    boolean made;
    final RectF focusRc = new RectF();

    public XulView(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public XulArea getParent() {
        return parent;
    }

    public XulPage getOwnerPage() {
        return ownerPage != null || parent == null ? ownerPage : parent.getOwnerPage();
    }

    public XulLayout getRootLayout() {
        XulPage page = getOwnerPage();
        if (page != null) {
            return page.layout;
        }
        XulView v = this;
        while (v.parent != null) {
            v = v.parent;
        }
        return v instanceof XulLayout ? (XulLayout) v : null;
    }

    public XulViewRender getRender() {
        if (render == null) {
            XulPage page = getOwnerPage();
            String tag = this instanceof XulItem ? "item" : this instanceof XulArea ? "area" : "view";
            render = XulRenderFactory.createRender(tag, type, page == null ? null : page.getRenderContext(), this);
        }
        return render;
    }

    public IXulExternalView getExternalView() {
        return externalView;
    }

    public XulAttr getAttr(String name) {
        String v = attrs.get(name);
        return v == null ? null : new XulAttr(name, v);
    }

    public String getAttrString(String name) {
        return attrs.get(name);
    }

    public XulView setAttr(String name, String value) {
        attrs.put(name, value);
        XulDataNode component = XulPropNameCache.TagId.COMPONENT.equals(name) ? XulManager.getComponent(value) : null;
        if (component != null && this instanceof XulArea) {
            ((XulArea) this).instanceComponent(component);
        }
        return this;
    }

    public XulStyle getStyle(String name) {
        String v = styles.get(name);
        return v == null ? null : new XulStyle(name, v);
    }

    public String getStyleString(String name) {
        return styles.get(name);
    }

    public XulView setStyle(String name, String value) {
        styles.put(name, value);
        return this;
    }

    public XulAttr getAction(String event) {
        String v = actions.get(event);
        return v == null ? null : new XulAttr(event, v);
    }

    public String getActionString(String event) {
        return actions.get(event);
    }

    public XulData getData(String name) {
        if (dataNodes.containsKey(name)) {
            return new XulData(name, dataNodes.get(name));
        }
        if (dataBindings.containsKey(name)) {
            XulDataNode bound = getBindingData(0);
            XulDataNode node = bound == null ? null : bound.getChildNode(dataBindings.get(name).split("/"));
            return node == null ? null : new XulData(name, node);
        }
        String v = data.get(name);
        return v == null ? null : new XulData(name, v);
    }

    public String getDataString(String name) {
        return data.get(name);
    }

    public boolean addClass(String cls) {
        return classes.add(cls);
    }

    public boolean removeClass(String cls) {
        return classes.remove(cls);
    }

    public boolean hasClass(String cls) {
        return classes.contains(cls);
    }

    public ArrayList<XulDataNode> getBindingData() {
        return bindingData;
    }

    public XulDataNode getBindingData(int idx) {
        return bindingData == null || idx >= bindingData.size() ? null : bindingData.get(idx);
    }

    public void setBindingCtx(XulDataNode node) {
        bindingData = new ArrayList<XulDataNode>();
        bindingData.add(node);
    }

    public void setBindingCtx(ArrayList<XulDataNode> nodes) {
        bindingData = nodes;
    }

    public void cleanBindingCtx() {
        bindingData = null;
    }

    private static final Pattern BOUND = Pattern.compile("%(\\w+)%");

    /** The text with each %name% filled with that attribute of the view's bound data (else its child's value). */
    String fillBound(String text) {
        XulDataNode data = getBindingData(0);
        if (text == null || data == null) {
            return text;
        }
        Matcher m = BOUND.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = data.getAttributeValue(m.group(1));
            v = v != null ? v : data.getChildNodeValue(m.group(1), "");
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        return m.appendTail(sb).toString();
    }

    /** Binds the view's data into the views in it (an area's). */
    void applyBinding() {
    }

    public void resetRender() {
    }

    public void cleanImageItems() {
    }

    public boolean isVisible() {
        for (XulView v = this; v != null; v = v.parent) {
            if ("none".equals(v.styles.get("display"))) {
                return false;
            }
        }
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFocused() {
        XulLayout layout = getRootLayout();
        return layout != null && layout.getFocus() == this;
    }

    public boolean hasFocus() {
        XulLayout layout = getRootLayout();
        XulView focus = layout == null ? null : layout.getFocus();
        return focus != null && (focus == this || focus.isChildOf(this));
    }

    public boolean isFocusable() {
        return enabled && ("true".equals(attrs.get("focusable")) || classes.contains("focusable"));
    }

    public boolean isChildOf(XulView view) {
        for (XulArea p = parent; p != null; p = p.parent) {
            if (p == view) {
                return true;
            }
        }
        return false;
    }

    public RectF getFocusRc() {
        return focusRc;
    }

    public int getWidth() {
        return XulUtils.tryParseInt(attrs.get("width"), 0);
    }

    public int getHeight() {
        return XulUtils.tryParseInt(attrs.get("height"), 0);
    }

    public XulView findItemById(String id) {
        return null;
    }

    public XulArrayList<XulView> findItemsByClass(String cls) {
        return new XulArrayList<XulView>();
    }

    public XulArea findParentById(String id) {
        for (XulArea p = parent; p != null; p = p.parent) {
            if (id.equals(p.id)) {
                return p;
            }
        }
        return null;
    }

    public XulArea findParentByType(String type) {
        for (XulArea p = parent; p != null; p = p.parent) {
            if (type.equals(p.type)) {
                return p;
            }
        }
        return null;
    }

    public XulArea findParentByClass(String cls) {
        for (XulArea p = parent; p != null; p = p.parent) {
            if (p.hasClass(cls)) {
                return p;
            }
        }
        return null;
    }

    public void removeSelf() {
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    @Override
    public String toString() {
        return type + "#" + id + classes;
    }
}
