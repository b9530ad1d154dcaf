/* Stand-in for the XUL engine's attribute value of a view. */
package com.dalnorix.xul.Prop;

public class XulAttr {
    private final String name;
    private final String value;

    public XulAttr(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return value;
    }
}
