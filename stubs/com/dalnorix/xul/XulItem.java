/* Stand-in for the XUL engine's leaf element (a view with no children). */
package com.dalnorix.xul;

public class XulItem extends XulView {
    public XulItem(String type, String id) {
        super(type, id);
    }
}
