package com.cyvenor.tv.ad.http.frontbean;

import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Asks the ad server for the ads of a play: the pre-roll and the pause, float, mid and origin
 * slots that follow it.
 */
public class GetFrontAdRequest extends AbsGetAdRequest {

    public GetFrontAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/front";
    }
}
