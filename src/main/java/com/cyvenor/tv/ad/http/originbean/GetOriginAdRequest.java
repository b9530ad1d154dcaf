/*
 * Requests an origin ad through the shared AbsGetAdRequest flow, overriding only the API path; the
 * callback is typed for an AdXmlResult, like the front, pause, huge-screen and mid requests.
 */
package com.cyvenor.tv.ad.http.originbean;

import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Asks the ad server for an origin ad of a video.
 */
public class GetOriginAdRequest extends AbsGetAdRequest {

    public GetOriginAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/origin";
    }
}
