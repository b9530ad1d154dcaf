/*
 * Holds one parsed XML element with public fields for name, text, path and a root flag. Its
 * attributes go in a list that stays null until addAttr first runs, so readers must check for null
 * before walking it.
 */
package com.dalnorix.data.parser.xml;

import java.util.ArrayList;
import java.util.List;

public class XmlNode {
    public String name;
    public String text;
    public String path;
    public List<XmlAttr> attrs;
    public boolean isRoot;

    public void addAttr(String name, String value) {
        if (attrs == null) {
            attrs = new ArrayList<>();
        }
        attrs.add(new XmlAttr(name, value));
    }

    public class XmlAttr {
        public String name;
        public String value;

        public XmlAttr(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
