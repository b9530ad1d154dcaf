/* Stand-in for the XUL framework's HTTP response: status code and body. */
package com.dalnorix.xulapp.http;

import java.io.InputStream;

public class XulHttpResponse {
    public int code;
    public String message;
    public InputStream data;
}
