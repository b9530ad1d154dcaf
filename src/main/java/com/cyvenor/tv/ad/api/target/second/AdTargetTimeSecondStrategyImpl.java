/*
 * Builds and sends the ad request of a VOD play, and the VAST answer goes to the engine's
 * xmlCallback. setAdParams builds the ad and video parts from the params and stores them on the
 * engine. It then posts them as one PreMovieAdInfoParameter through GetFrontAdRequest. Last, it
 * passes the request URL, rewritten by ReportErrorUtil.transUrl, to requestAd.
 */
package com.cyvenor.tv.ad.api.target.second;

import com.cyvenor.tv.ad.api.engine.BaseAdEngineImpl;
import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;
import com.cyvenor.tv.ad.api.impl.bean.BaseAdParams;
import com.cyvenor.tv.ad.http.PreMovieAdInfoParameter;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.frontbean.GetFrontAdRequest;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.parse.model.ReqVideoInfo;

/**
 * The ad engine of a VOD play: the pre-roll, then the pause, float, mid-roll and origin ads.
 */
public class AdTargetTimeSecondStrategyImpl extends BaseAdEngineImpl {

    public AdTargetTimeSecondStrategyImpl(AdTargetTimeBean targetTimeBean, boolean isBufferAd) {
        super(targetTimeBean, isBufferAd);
    }

    @Override
    public int getAdMode() {
        // AdTargetTimeFirstStrategyImpl returns 1 here.
        return 2;
    }

    /**
     * Requests the ads of the play the params name; the answer comes to xmlCallback.
     */
    @Override
    public void setAdParams(BaseAdParams params) {
        if (params == null) {
            return;
        }
        ReqAdInfo reqAdInfo = buildReqAdInfo(params);
        // The slot type is set before the parts are stored, so the stored ReqAdInfo and the sent
        // form both carry "front". This needs buildReqAdInfo to have filled m.
        reqAdInfo.getM().setPtype("front");
        ReqVideoInfo reqVideoInfo = buildReqVideoInfo(params);
        setReqAdInfo(reqAdInfo);
        setReqVideoInfo2(reqVideoInfo);
        PreMovieAdInfoParameter parameter = new PreMovieAdInfoParameter(reqAdInfo, reqVideoInfo);
        GetFrontAdRequest request = new GetFrontAdRequest(xmlCallback, parameter);
        // The request is sent first, and the same request object then supplies the URL passed to
        // requestAd.
        request.execute(MgtvAbstractRequest.RequestMethod.POST, false);
        requestAd(ReportErrorUtil.transUrl(request.getRequestUrl(), "post", parameter), params);
    }
}
