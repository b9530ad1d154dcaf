/* Stand-in for the XUL framework's data error. */
package com.dalnorix.xulapp.model;

public class XulDataException extends Exception {
    public XulDataException(String message) {
        super(message);
    }
}
