package com.cyvenor.tv.ad.http;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.parse.model.ReqVideoInfo;

/**
 * The form of an ad request: the ad part as JSON under "p", the video part (if any) under "v".
 */
public class PreMovieAdInfoParameter extends MgtvBaseParameter {
    private final ReqAdInfo reqAdInfo;
    private final ReqVideoInfo reqVideoInfo;

    public PreMovieAdInfoParameter(ReqAdInfo reqAdInfo, ReqVideoInfo reqVideoInfo) {
        this.reqAdInfo = reqAdInfo;
        this.reqVideoInfo = reqVideoInfo;
    }

    @Override
    public MgtvBaseParameter combineParams() {
        if (reqAdInfo != null) {
            put("p", JSON.toJSONString(reqAdInfo));
        }
        if (reqVideoInfo != null) {
            put("v", JSON.toJSONString(reqVideoInfo));
        }
        return super.combineParams();
    }
}
