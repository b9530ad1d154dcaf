/*
 * Sends its parts as a multipart/form-data POST body on top of StringCommonRequest.
 */
package com.cyvenor.tv.base.network.multipart;

import com.android.internal.http.multipart.Part;
import com.android.volley.Response;
import com.android.volley.toolbox.StringCommonRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 文件类请求: a POST whose body is the multipart form of its parts.
 */
public class MultiPartRequest extends StringCommonRequest {
    private final Part[] parts;

    public MultiPartRequest(String url, Part[] parts, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener, null);
        this.parts = parts;
    }

    @Override
    public String getBodyContentType() {
        // Both this header and sendParts read Part.getBoundary, so the separator named here
        // matches the one written into the body.
        return "multipart/form-data; boundary=" + Part.getBoundary();
    }

    @Override
    public byte[] getBody() {
        // The whole body, including any file contents, is built in memory before it is returned.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            Part.sendParts(os, parts);
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing the parts fails, null is returned as the body.
            return null;
        }
    }
}
