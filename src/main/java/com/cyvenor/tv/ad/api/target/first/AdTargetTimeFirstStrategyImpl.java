package com.cyvenor.tv.ad.api.target.first;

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
 * The ad engine of a live or carousel play: a roll before the programme, with no mid-roll or origin ad.
 */
public class AdTargetTimeFirstStrategyImpl extends BaseAdEngineImpl {

    public AdTargetTimeFirstStrategyImpl(AdTargetTimeBean targetTimeBean, boolean isBufferAd) {
        super(targetTimeBean, isBufferAd);
    }

    @Override
    public int getAdMode() {
        return 1;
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

        ReqVideoInfo reqVideoInfo = buildReqVideoInfo(params);
        setReqAdInfo(reqAdInfo);
        setReqVideoInfo2(reqVideoInfo);
        PreMovieAdInfoParameter parameter = new PreMovieAdInfoParameter(reqAdInfo, reqVideoInfo);
        GetFrontAdRequest request = new GetFrontAdRequest(xmlCallback, parameter);
        request.execute(MgtvAbstractRequest.RequestMethod.POST, false);
        requestAd(ReportErrorUtil.transUrl(request.getRequestUrl(), "post", parameter), params);
    }
}
