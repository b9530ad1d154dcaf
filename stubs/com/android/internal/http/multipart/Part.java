/*
 * Stand-in for Android's hidden multipart API (com.android.internal.http.multipart, not in the
 * SDK): writes parts as a multipart/form-data body (RFC 7578) with one fixed boundary.
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Part {
    private static final String BOUNDARY = "----------------314159265358979323846";

    protected final String name;

    protected Part(String name) {
        this.name = name;
    }

    public static String getBoundary() {
        return BOUNDARY;
    }

    protected abstract String contentHeaders();

    protected abstract void sendData(OutputStream out) throws IOException;

    public static void sendParts(OutputStream out, Part[] parts) throws IOException {
        for (Part part : parts) {
            write(out, "--" + BOUNDARY + "\r\n" + part.contentHeaders() + "\r\n");
            part.sendData(out);
            write(out, "\r\n");
        }
        write(out, "--" + BOUNDARY + "--\r\n");
    }

    static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
