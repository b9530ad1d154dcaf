/* Stand-in for the XUL engine's data value of a view. */
package com.dalnorix.xul.Prop;

public class XulData extends XulAttr {
    public XulData(String name, String value) {
        super(name, value);
    }
}
