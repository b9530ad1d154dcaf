/*
 * Stand-in for the XUL engine's pending stream: a reader waits until the data is set (or the
 * stream is cancelled, which ends it); a page's binding of it is made once the data is set.
 */
package com.dalnorix.xul;

import java.io.IOException;
import java.io.InputStream;

public class XulPendingInputStream extends InputStream {
    private InputStream base;
    private boolean cancelled;
    private Runnable readyTask;
    private XulRenderContext.IXulRenderHandler readyHandler;

    public void setBaseStream(InputStream in) {
        synchronized (this) {
            base = in;
            notifyAll();
        }
        ready();
    }

    /** The engine reads the stream once its data is set: the task runs on the handler's UI thread then. */
    void whenReady(Runnable task, XulRenderContext.IXulRenderHandler handler) {
        boolean now;
        synchronized (this) {
            readyTask = task;
            readyHandler = handler;
            now = base != null || cancelled;
        }
        if (now) {
            ready();
        }
    }

    private void ready() {
        Runnable task;
        synchronized (this) {
            task = readyTask;
            readyTask = null;
        }
        if (task != null) {
            readyHandler.uiRun(task);
        }
    }

    public void cancel() {
        synchronized (this) {
            cancelled = true;
            notifyAll();
        }
        ready();
    }

    private synchronized InputStream waitBase() throws IOException {
        while (base == null && !cancelled) {
            try {
                wait();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return base;
    }

    @Override
    public int read() throws IOException {
        InputStream in = waitBase();
        return in == null ? -1 : in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        InputStream in = waitBase();
        return in == null ? -1 : in.read(b, off, len);
    }
}
