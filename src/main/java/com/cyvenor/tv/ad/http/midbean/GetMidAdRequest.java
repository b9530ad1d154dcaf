/*
 * Requests a mid-roll ad through the shared AbsGetAdRequest flow, overriding only the API path;
 * the callback is typed for an AdXmlResult, like the front, pause, huge-screen and origin
 * requests.
 */
package com.cyvenor.tv.ad.http.midbean;

import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Asks the ad server for a mid-roll of a video.
 */
public class GetMidAdRequest extends AbsGetAdRequest {

    public GetMidAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/mid";
    }
}
