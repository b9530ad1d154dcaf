/*
 * Stand-in for the XUL framework's delivery side of a data service: results and errors reach the
 * caller's callback on the main thread, unless the clause was cancelled.
 */
package com.dalnorix.xulapp.model;

import android.os.Handler;
import android.os.Looper;

import com.dalnorix.xul.XulDataNode;

public class XulDataServiceContext {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final XulDataService service;

    XulDataServiceContext(XulDataService service) {
        this.service = service;
    }

    public XulDataService getDataService() {
        return service;
    }

    public void deliverResult(final XulDataCallback callback, final XulDataService.Clause clause, final XulDataNode data) {
        run(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !clause.isCanceled()) {
                    callback.onResult(clause, clause.getError(), data);
                }
            }
        });
    }

    public void deliverError(final XulDataCallback callback, final XulDataService.Clause clause) {
        run(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !clause.isCanceled()) {
                    callback.onError(clause, clause.getError());
                }
            }
        });
    }

    private static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
