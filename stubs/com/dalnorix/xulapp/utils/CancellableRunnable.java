/* Stand-in for the XUL framework's runnable that does nothing once cancelled. */
package com.dalnorix.xulapp.utils;

public abstract class CancellableRunnable implements Runnable, XulCancelable {
    private volatile boolean cancelled;

    protected abstract void doRun();

    @Override
    public void run() {
        if (!cancelled) {
            doRun();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
