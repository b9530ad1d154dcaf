/*
 * Stand-in for the XUL engine's data node (the engine, com.dalnorix.xul, is a renderer that is not
 * rebuilt here): a named node with a value, named attributes and an ordered list of children.
 * Only the members that the app calls.
 */
package com.dalnorix.xul;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.kxml2.io.KXmlParser;

public class XulDataNode {
    private String name;
    private String value;
    private XulDataNode parent;
    private XulDataNode firstChild;
    private XulDataNode lastChild;
    private XulDataNode prev;
    private XulDataNode next;
    private int size;
    private Map<String, XulDataNode> attributes;

    public XulDataNode(String name) {
        this.name = name;
    }

    public XulDataNode(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static XulDataNode obtainDataNode(String name) {
        return new XulDataNode(name);
    }

    public static XulDataNode obtainDataNode(String name, String value) {
        return new XulDataNode(name, value);
    }

    /** Objects become nodes, their plain fields attributes, and objects and arrays child nodes. */
    public static XulDataNode buildFromJson(String json) {
        try {
            Object o = JSON.parse(json);
            if (!(o instanceof JSONObject) && !(o instanceof JSONArray)) {
                return null;
            }
            return fromJson("data", o);
        } catch (Exception e) {
            return null;
        }
    }

    private static XulDataNode fromJson(String name, Object o) {
        XulDataNode node = new XulDataNode(name);
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                Object v = e.getValue();
                if (v instanceof JSONObject || v instanceof JSONArray) {
                    node.appendChild(fromJson(e.getKey(), v));
                } else if (v != null) {
                    node.setAttribute(e.getKey(), String.valueOf(v));
                }
            }
        } else if (o instanceof JSONArray) {
            for (Object v : (JSONArray) o) {
                if (v instanceof JSONObject || v instanceof JSONArray) {
                    node.appendChild(fromJson(name, v));
                } else {
                    node.appendChild(name, v == null ? null : String.valueOf(v));
                }
            }
        } else {
            node.value = String.valueOf(o);
        }
        return node;
    }

    /** Reads XML: elements become nodes, their attributes attributes, and their text the value. */
    public static XulDataNode build(InputStream in) {
        try {
            XmlPullParser p = new KXmlParser();
            p.setInput(in, "utf-8");
            XulDataNode root = null;
            XulDataNode cur = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    XulDataNode n = new XulDataNode(p.getName());
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        n.setAttribute(p.getAttributeName(i), p.getAttributeValue(i));
                    }
                    if (cur == null) {
                        root = n;
                    } else {
                        cur.appendChild(n);
                    }
                    cur = n;
                } else if (ev == XmlPullParser.TEXT && cur != null && p.getText().trim().length() > 0) {
                    cur.value = p.getText().trim();
                } else if (ev == XmlPullParser.END_TAG && cur != null) {
                    cur = cur.parent;
                }
            }
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public XulDataNode setValue(String value) {
        this.value = value;
        return this;
    }

    public XulDataNode getParent() {
        return parent;
    }

    public XulDataNode getFirstChild() {
        return firstChild;
    }

    public XulDataNode getLastChild() {
        return lastChild;
    }

    public XulDataNode getNext() {
        return next;
    }

    public XulDataNode getPrev() {
        return prev;
    }

    public int size() {
        return size;
    }

    boolean hasChildElements() {
        for (XulDataNode c = firstChild; c != null; c = c.next) {
            if (!XulPage.isProp(c.name)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasChild() {
        return firstChild != null;
    }

    /** A child that stands in another node is appended as a copy, so its own list stays whole. */
    public XulDataNode appendChild(XulDataNode child) {
        if (child == null) {
            return null;
        }
        if (child.parent != null) {
            child = child.makeClone();
        }
        child.parent = this;
        child.prev = lastChild;
        child.next = null;
        if (lastChild == null) {
            firstChild = child;
        } else {
            lastChild.next = child;
        }
        lastChild = child;
        size++;
        return child;
    }

    public XulDataNode appendChild(String name) {
        return appendChild(new XulDataNode(name));
    }

    public XulDataNode appendChild(String name, String value) {
        return appendChild(new XulDataNode(name, value));
    }

    public XulDataNode removeChild(XulDataNode child) {
        if (child == null || child.parent != this) {
            return null;
        }
        if (child.prev == null) {
            firstChild = child.next;
        } else {
            child.prev.next = child.next;
        }
        if (child.next == null) {
            lastChild = child.prev;
        } else {
            child.next.prev = child.prev;
        }
        child.parent = child.prev = child.next = null;
        size--;
        return child;
    }

    public XulDataNode getChildNode(String name) {
        for (XulDataNode c = firstChild; c != null; c = c.next) {
            if (name.equals(c.name)) {
                return c;
            }
        }
        return null;
    }

    /** Follows a path of child names. */
    public XulDataNode getChildNode(String... path) {
        XulDataNode n = this;
        for (int i = 0; n != null && i < path.length; i++) {
            n = n.getChildNode(path[i]);
        }
        return n;
    }

    public String getChildNodeValue(String name) {
        XulDataNode c = getChildNode(name);
        return c == null ? null : c.value;
    }

    public String getChildNodeValue(String name, String defValue) {
        String v = getChildNodeValue(name);
        return v == null ? defValue : v;
    }

    public Map<String, XulDataNode> getAttributes() {
        return attributes;
    }

    public XulDataNode getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }

    public String getAttributeValue(String name) {
        XulDataNode a = getAttribute(name);
        return a == null ? null : a.value;
    }

    public String getAttributeValue(String name, String defValue) {
        String v = getAttributeValue(name);
        return v == null ? defValue : v;
    }

    public XulDataNode setAttribute(String name, String value) {
        if (attributes == null) {
            attributes = new LinkedHashMap<String, XulDataNode>();
        }
        XulDataNode a = new XulDataNode(name, value);
        attributes.put(name, a);
        return this;
    }

    public XulDataNode setAttribute(String name, int value) {
        return setAttribute(name, String.valueOf(value));
    }

    public XulDataNode makeClone() {
        XulDataNode n = new XulDataNode(name, value);
        if (attributes != null) {
            for (Map.Entry<String, XulDataNode> e : attributes.entrySet()) {
                n.setAttribute(e.getKey(), e.getValue().value);
            }
        }
        for (XulDataNode c = firstChild; c != null; c = c.next) {
            n.appendChild(c.makeClone());
        }
        return n;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        if (attributes != null) {
            for (XulDataNode a : attributes.values()) {
                sb.append(' ').append(a.name).append("=\"").append(a.value).append('"');
            }
        }
        sb.append('>');
        if (value != null) {
            sb.append(value);
        }
        for (XulDataNode c = firstChild; c != null; c = c.next) {
            sb.append(c);
        }
        return sb.append("</").append(name).append('>').toString();
    }
}
