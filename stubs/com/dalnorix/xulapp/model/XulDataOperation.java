/* Stand-in for the XUL framework's data operation: what a provider runs for one clause. */
package com.dalnorix.xulapp.model;

public abstract class XulDataOperation {
    public abstract boolean exec(XulDataCallback callback) throws XulDataException;

    public boolean cancel() {
        return false;
    }
}
