/* Stand-in for the XUL engine's in-memory output stream. */
package com.dalnorix.xul.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class XulMemoryOutputStream extends ByteArrayOutputStream {
    public byte[] getDataBuffer() {
        return buf;
    }

    public int getDataSize() {
        return count;
    }

    /** The first length bytes written. */
    public InputStream toInputStream(int length) {
        return new ByteArrayInputStream(buf, 0, Math.min(length, count));
    }
}
