package com.cyvenor.tv.ad.http.hugescreenben;

import com.cyvenor.tv.ad.http.AbsGetAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

/**
 * Asks the ad server for the huge-screen ad of the home page.
 */
public class HugeScreenAdRequest extends AbsGetAdRequest {

    public HugeScreenAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/huge";
    }
}
