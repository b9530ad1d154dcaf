/*
 * Sends an array of multipart form parts as the body of a POST through StringRequest, and the
 * listener receives the response as a string. getBodyContentType and getBody must use the same
 * boundary, from Part.getBoundary, because that boundary separates the parts that sendParts
 * writes.
 */
package com.cyvenor.tv.ad.library.network.basehttp.multi;

import com.android.internal.http.multipart.Part;
import com.cyvenor.tv.ad.library.baseutil.IOUtils;
import com.cyvenor.tv.ad.library.network.android.volley.AuthFailureError;
import com.cyvenor.tv.ad.library.network.android.volley.Response;
import com.cyvenor.tv.ad.library.network.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 文件类请求类
 * 
 */
public class MultipartRequest extends StringRequest {

    /**
     * Stored as given and written out in order on every getBody call.
     */
    private Part[] parts;

    public MultipartRequest(String url, Part[] paramParts, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.parts = paramParts;
    }

    @Override
    public String getBodyContentType() {
        // A server can only split the body if this boundary matches the one sendParts writes
        // between parts.
        return "multipart/form-data; boundary=" + Part.getBoundary();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file contents included, is built in memory before it is returned.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            Part.sendParts(os, parts);
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Write failures are rethrown as AuthFailureError, the checked exception this override
            // is declared to throw.
            throw new AuthFailureError(e);
        } finally {
            IOUtils.closeStream(os);
        }
    }
}
