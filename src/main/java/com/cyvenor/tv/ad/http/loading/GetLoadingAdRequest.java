package com.cyvenor.tv.ad.http.loading;

import com.cyvenor.tv.ad.http.MgtvRequestWrapper;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;

/**
 * Asks the ad server for the loading-screen ads. The answer is JSON text, parsed by the caller.
 */
public class GetLoadingAdRequest extends MgtvRequestWrapper<String> {

    public GetLoadingAdRequest(TaskCallback<String> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/loading";
    }

    @Override
    public String parseData(String data) {
        return data;
    }
}
