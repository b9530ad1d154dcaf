package com.cyvenor.tv.ad.http.bootbean;

import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;

/**
 * The form of a boot ad request.
 */
public class GetBootAdParameter extends PreMovieAdInfoParameter {
    public GetBootAdParameter(ReqAdInfo reqAdInfo) {
        super(reqAdInfo, null);
    }
}
