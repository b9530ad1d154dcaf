/* Stand-in for the XUL engine's data value of a view: its text, or the data element itself when it holds elements. */
package com.dalnorix.xul.Prop;

import com.dalnorix.xul.XulDataNode;

public class XulData extends XulAttr {
    private final Object data;

    public XulData(String name, String value) {
        super(name, value);
        data = value;
    }

    public XulData(String name, XulDataNode node) {
        super(name, null);
        data = node;
    }

    @Override
    public Object getValue() {
        return data;
    }
}
