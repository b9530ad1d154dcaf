/*
 * Turns a base URL, a path and RequestParams into a request URL. buildQueryString() joins the
 * params as key=value pairs. buildUrl() replaces the base URL's path and appends that query only
 * for method 8194.
 */
package com.letv.sdk.net.request;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.http.request.BaseHttpRequest;
import com.letv.core.http.request.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlRequest extends BaseHttpRequest
{
    public final RequestParams params;
    
    public UrlRequest(String baseUrl, String path,
            RequestParams params, int requestMethod)
    {
       super(baseUrl, path, requestMethod);
       this.params = params;
    }
    
    @Override
    public final StringBuilder buildQueryString()
    {
        StringBuilder builder = new StringBuilder();
        // With null or empty params, an empty builder is returned.
        if ((this.params != null) && (!this.params.isEmpty()))
        {
            Iterator<Map.Entry<String, Object>> iterator = this.params.entrySet().iterator();
            while (true)
            {
                if (!iterator.hasNext())
                    return builder;
                try
                {
                    Map.Entry<String, Object> entry = iterator.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // A null value becomes empty, so {a: "x y", b: null} yields "a=x+y&b=". Keys
                    // are appended unencoded, and the order follows the map's iteration.
                    if (value == null)
                        value = "";
                    builder.append(key.toString());
                    builder.append("=");
                    if (value != null)
                    {
                        String rawValue = value.toString();
                        String encodedValue = URLEncoder.encode(rawValue, "UTF-8");
                        builder.append(encodedValue);
                    }
                    // The ampersand goes only between entries, never after the last one.
                    boolean hasMore = iterator.hasNext();
                    if (hasMore)
                        builder.append("&");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }

    @Override
    public final String buildUrl()
    {
        String url = this.baseUrl;
        String requestPath = this.path;
        String query = buildQueryString().toString();
        int method = this.requestMethod;
        // An empty or null base URL gives null instead of a URL.
        if (TextUtils.isEmpty(url))
            return null;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(requestPath))
        {
            // Drops one trailing question mark, so "/v1/x?" becomes "/v1/x".
            if (requestPath.endsWith("?"))
                requestPath = requestPath.substring(0, -1 + requestPath.length());
            // Replaces the whole path of the base URL.
            builder.path(requestPath);
            // method 8194 carries its parameters in the query string
            if ((method == 8194) && (!TextUtils.isEmpty(query)))
                return builder.build().toString() + "?" + query;
        }
        // Other methods, an empty query or an empty path all return the base URL without the
        // query. For method 8194 with path "/v1/x?" and query "a=1", the result ends in
        // "/v1/x?a=1".
        return builder.build().toString();
    }
}
