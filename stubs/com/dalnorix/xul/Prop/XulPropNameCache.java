/* Stand-in for the XUL engine's property names. */
package com.dalnorix.xul.Prop;

public class XulPropNameCache {
    public static class TagId {
        public static final String TEXT = "text";
        public static final String WIDTH = "width";
        public static final String COMPONENT = "component";
        public static final String IMAGE_0_WIDTH = "img.0.width";
    }
}
