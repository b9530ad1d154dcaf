/*
 * Stand-in for Android's hidden multipart API: a text form field.
 */
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

public class StringPart extends Part {
    private final String value;

    public StringPart(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    protected String contentHeaders() {
        // UTF-8 here; the library's two-argument constructor defaults to US-ASCII.
        return "Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n";
    }

    @Override
    protected void sendData(OutputStream out) throws IOException {
        write(out, value);
    }
}
