package com.dalnorix.report.newreport;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xulapp.model.XulDataCallback;

/**
 * A data query's callback that also receives what the API request behind the answer left for
 * reports (the provider hands it on before the result or error).
 */
public class DataCollectCallback extends XulDataCallback {
    /** Empty traces until a provider hands on its request's (a query no API answered has none). */
    private ApiCollectInfo apiCollectInfo = new ApiCollectInfo();

    public void setApiCollectInfo(ApiCollectInfo apiCollectInfo) {
        this.apiCollectInfo = apiCollectInfo;
    }

    public ApiCollectInfo getApiCollectInfo() {
        return apiCollectInfo;
    }

    /** A new page view began: what the last request left belongs to the page before it. */
    public void update() {
        apiCollectInfo = new ApiCollectInfo();
    }
}
