/*
 * Stand-in for the XUL engine's pending stream: a reader waits until the data is set (or the
 * stream is cancelled, which ends it).
 */
package com.dalnorix.xul;

import java.io.IOException;
import java.io.InputStream;

public class XulPendingInputStream extends InputStream {
    private InputStream base;
    private boolean cancelled;

    public synchronized void setBaseStream(InputStream in) {
        base = in;
        notifyAll();
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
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
