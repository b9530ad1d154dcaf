/* Stand-in for the XUL engine's style value of a view. */
package com.dalnorix.xul.Prop;

public class XulStyle extends XulAttr {
    public XulStyle(String name, String value) {
        super(name, value);
    }
}
