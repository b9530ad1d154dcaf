package com.cyvenor.tv.ad.http.bootbean;

import com.cyvenor.tv.ad.http.MgtvRequestWrapper;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;

/**
 * Asks the ad server for the boot ad. The answer is JSON text, parsed by the caller.
 */
public class GetBootAdRequest extends MgtvRequestWrapper<String> {

    public GetBootAdRequest(TaskCallback<String> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public String getApiPath() {
        return "/ad/boot";
    }

    @Override
    public String parseData(String data) {
        return data;
    }
}
