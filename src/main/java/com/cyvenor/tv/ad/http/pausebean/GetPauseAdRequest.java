package com.cyvenor.tv.ad.http.pausebean;

import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Asks the ad server for the pause ad of a video.
 */
public class GetPauseAdRequest extends AbsGetAdRequest {

    public GetPauseAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/pause";
    }
}
