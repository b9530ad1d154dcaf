/*
 * Creates a `CommonAdRequest` for the URL with the caller's callback and executes it immediately;
 * the method itself returns nothing.
 */
package com.cyvenor.tv.sdk.ad.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.sdk.ad.http.CommonAdRequest;

public class AdRequestUtil {

    public static void requestAd(String url, NetworkCallback<String> callback) {
        CommonAdRequest request = new CommonAdRequest(url, callback);
        request.execute();

    }
}
