/*
 * Stand-in for the XUL framework's barrier over HTTP handlers: once every wrapped handler has
 * answered, the OK action runs if all answered with a code below 400, else the error action.
 */
package com.dalnorix.xulapp.http;

public class XulHttpTaskBarrier {
    private int pending;
    private boolean failed;
    private Runnable onOk;
    private Runnable onError;

    public XulHttpTaskBarrier onOk(Runnable r) {
        onOk = r;
        return this;
    }

    public XulHttpTaskBarrier onError(Runnable r) {
        onError = r;
        return this;
    }

    public synchronized XulHttpStack.XulHttpResponseHandler wrap(final XulHttpStack.XulHttpResponseHandler handler) {
        pending++;
        return new XulHttpStack.XulHttpResponseHandler() {
            @Override
            public int onResult(XulHttpStack.XulHttpTask task, XulHttpRequest request, XulHttpResponse response) {
                int ret = handler.onResult(task, request, response);
                done(response == null || response.code < 0 || response.code >= 400);
                return ret;
            }
        };
    }

    private void done(boolean error) {
        Runnable r = null;
        synchronized (this) {
            failed |= error;
            if (--pending == 0) {
                r = failed ? onError : onOk;
            }
        }
        if (r != null) {
            r.run();
        }
    }
}
