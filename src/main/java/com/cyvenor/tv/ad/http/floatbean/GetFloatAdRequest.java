/*
 * Requests the floating ad of a video from the configured ad server. AbsGetAdRequest parses the
 * VAST answer into an AdXmlResult for the callback.
 */
package com.cyvenor.tv.ad.http.floatbean;

import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Asks the ad server for a floating ad of a video.
 */
public class GetFloatAdRequest extends AbsGetAdRequest {

    public GetFloatAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        // MgtvRequestWrapper appends this to the server base: base "h" gives "h/ad/float", and an
        // empty base gives a null path.
        return "/ad/float";
    }
}
