/*
 * Stand-in for the XUL engine's data query: a path of child names, each optionally followed by
 * filters "[attr=value]" on the nodes reached so far.
 */
package com.dalnorix.xul.Utils;

import com.dalnorix.xul.XulDataNode;

import java.util.ArrayList;

public class XulQuery {
    public static class XulQueryContext {
        private final String[] steps;

        XulQueryContext(String[] steps) {
            this.steps = steps;
        }

        /** The first node the query reaches, or null. */
        public XulDataNode select(XulDataNode root) {
            if (root == null) {
                return null;
            }
            ArrayList<XulDataNode> cur = new ArrayList<XulDataNode>();
            cur.add(root);
            for (String step : steps) {
                ArrayList<XulDataNode> next = new ArrayList<XulDataNode>();
                if (step.startsWith("[") && step.endsWith("]")) {
                    String[] kv = step.substring(1, step.length() - 1).split("=", 2);
                    for (XulDataNode n : cur) {
                        // a filter applies to the nodes reached, or to the items of a list node
                        if (matches(n, kv)) {
                            next.add(n);
                        }
                        for (XulDataNode c = n.getFirstChild(); c != null; c = c.getNext()) {
                            if (matches(c, kv)) {
                                next.add(c);
                            }
                        }
                    }
                } else {
                    for (XulDataNode n : cur) {
                        for (XulDataNode c = n.getFirstChild(); c != null; c = c.getNext()) {
                            if (step.equals(c.getName())) {
                                next.add(c);
                            }
                        }
                    }
                }
                cur = next;
            }
            return cur.isEmpty() ? null : cur.get(0);
        }

        private static boolean matches(XulDataNode n, String[] kv) {
            return kv.length == 2 && kv[1].equals(n.getAttributeValue(kv[0]));
        }

        public String selectValue(XulDataNode root) {
            XulDataNode n = select(root);
            return n == null ? null : n.getValue();
        }
    }

    public static XulQueryContext compile(String... steps) {
        return new XulQueryContext(steps);
    }
}
