package com.dalnorix.helper;

import android.os.Bundle;

import com.dalnorix.xul.XulDataNode;

import java.util.Map;

/** Null-safe reads of data nodes. */
public class XulDataNodeHelper {

    public static String getValue(XulDataNode node) {
        return node == null ? null : node.getValue();
    }

    public static String getAttributeValue(XulDataNode node, String name) {
        return node == null ? null : node.getAttributeValue(name);
    }

    public static String getChildNodeValue(XulDataNode node, String name) {
        return node == null ? null : node.getChildNodeValue(name);
    }

    /**
     * A node's attributes and its children's values as strings by name (a child wins over an
     * attribute of the same name); null for a null node.
     */
    public static Bundle toBundle(XulDataNode node) {
        if (node == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Map<String, XulDataNode> attrs = node.getAttributes();
        if (attrs != null) {
            for (Map.Entry<String, XulDataNode> e : attrs.entrySet()) {
                bundle.putString(e.getKey(), getValue(e.getValue()));
            }
        }
        for (XulDataNode child = node.getFirstChild(); child != null; child = child.getNext()) {
            bundle.putString(child.getName(), child.getValue());
        }
        return bundle;
    }
}
