/* Stand-in for the XUL engine's list type. */
package com.dalnorix.xul.Utils;

import java.util.ArrayList;

public class XulArrayList<T> extends ArrayList<T> {
}
