/*
 * Network task that fetches carousel CDN url data by sending to the url in its parameter and
 * parsing the reply into a CarouselCDNUrlModel with fastjson. For retries it builds alternative
 * urls from each server-side retry domain, keeping the parameter's protocol and path.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.live.data.model.CarouselCDNUrlModel;
import com.cyvenor.tv.live.http.parameter.CarouselCDNUrlParameter;

import java.util.ArrayList;
import java.util.List;

public class CarouselCdnUrlRequest extends NetWorkTask {

    private final String protocolSeparator = "://";
    private final int retryLimit = 3;
    private CarouselCDNUrlParameter parameter;

    public CarouselCdnUrlRequest(NetworkCallback callback, CarouselCDNUrlParameter parameter) {
        super(callback, parameter);
        this.parameter = parameter;
        // Sets the retry count inherited from the network task base to 3.
        mMaxRetryCount = 3;
    }

    @Override
    public Object parseData(String resultStr) {
        return JSON.parseObject(resultStr, CarouselCDNUrlModel.class);
    }

    @Override
    public List<String> getRetryPaths() {
        List<String> results = ServerSideConfigs.getRetryDomainOfCarouselCDN();
        // With no domains or no parameter, the config list goes back unchanged: null, empty, or
        // bare domains when the parameter is null.
        if (results == null || results.size() <= 0 || parameter == null) {
            return results;
        }
        List<String> ret = new ArrayList<>();
        for (String domain : results) {
            ret.add(parameter.getUrlProtocol() + protocolSeparator + domain + parameter.getUrlPath());
        }
        return ret;
    }

    @Override
    public String getRequestPath() {
        if (parameter == null) {
            return null;
        }
        return parameter.getUrl();
    }

}
