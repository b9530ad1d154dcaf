/* Stand-in for the XUL framework's data callback. */
package com.dalnorix.xulapp.model;

import com.dalnorix.xul.XulDataNode;

public class XulDataCallback {
    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
    }

    public void onError(XulDataService.Clause clause, int code) {
    }
}
