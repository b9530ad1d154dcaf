/* Stand-in for the XUL framework's HTTP filter: it may change a request before it is sent and a response before it is handled. */
package com.dalnorix.xulapp.http;

public abstract class XulHttpFilter {
    public abstract String name();

    public int doRequest(XulHttpStack.XulHttpCtx ctx, XulHttpRequest request) {
        return 0;
    }

    public int handleResponse(XulHttpStack.XulHttpCtx ctx, XulHttpResponse response) {
        return 0;
    }
}
