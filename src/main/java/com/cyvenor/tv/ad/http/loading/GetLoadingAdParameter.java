package com.cyvenor.tv.ad.http.loading;

import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;

/**
 * The form of a loading ad request.
 */
public class GetLoadingAdParameter extends PreMovieAdInfoParameter {
    public GetLoadingAdParameter(ReqAdInfo reqAdInfo) {
        super(reqAdInfo, null);
    }
}
