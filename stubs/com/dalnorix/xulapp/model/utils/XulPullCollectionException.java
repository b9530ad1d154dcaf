/* Stand-in for the XUL framework's error of a paged data operation. */
package com.dalnorix.xulapp.model.utils;

public class XulPullCollectionException extends Exception {
    private final int code;

    public XulPullCollectionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
