/* Stand-in for the XUL engine's style value of a view. */
package com.dalnorix.xul.Prop;

import com.dalnorix.xul.Utils.XulPropParser;

public class XulStyle extends XulAttr {
    public XulStyle(String name, String value) {
        super(name, value);
    }

    /** The style's value as the engine parses it (XulPropParser), by the style's name. */
    public Object getParsedValue() {
        return XulPropParser.parse(getName(), getStringValue());
    }
}
