/*
 * Stand-in for the XUL framework's sticky callback: callers that join before the result keep
 * waiting for it, and callers that join after get the kept result at once.
 */
package com.dalnorix.xulapp.model;

import com.dalnorix.xul.XulDataNode;

import java.util.ArrayList;

public class XulStickyDataCallback extends XulDataCallback {
    private final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
    private boolean done;
    private boolean ok;
    private int code;
    private String message;
    private XulDataNode data;
    private int count;

    /** Returns how many callbacks have joined, this one included. */
    public synchronized int addCallback(XulDataServiceContext ctx, XulDataService.Clause clause, XulDataCallback callback) {
        count++;
        if (done) {
            clause.setError(code, message);
            if (ok) {
                ctx.deliverResult(callback, clause, data);
            } else {
                ctx.deliverError(callback, clause);
            }
        } else {
            waiting.add(new Object[]{ctx, clause, callback});
        }
        return count;
    }

    @Override
    public synchronized void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
        finish(true, code, null, data);
    }

    @Override
    public synchronized void onError(XulDataService.Clause clause, int code) {
        finish(false, code, clause.getMessage(), null);
    }

    private void finish(boolean ok, int code, String message, XulDataNode data) {
        this.done = true;
        this.ok = ok;
        this.code = code;
        this.message = message;
        this.data = data;
        for (Object[] w : waiting) {
            XulDataServiceContext ctx = (XulDataServiceContext) w[0];
            XulDataService.Clause c = (XulDataService.Clause) w[1];
            c.setError(code, message);
            if (ok) {
                ctx.deliverResult((XulDataCallback) w[2], c, data);
            } else {
                ctx.deliverError((XulDataCallback) w[2], c);
            }
        }
        waiting.clear();
    }
}
