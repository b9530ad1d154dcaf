/*
 * Eagerly created singleton that requests promotion entry data for a given place. loadPromotion
 * builds a comma-separated fpId list, and loadDataFromServer sends it with the place and cpn "A".
 * The callback receives the wrapper only when its error code is "0". Other codes and transport
 * failures are logged and reported, and an empty response is only logged; in none of these cases
 * is the callback told.
 */
package com.cyvenor.tv.channel.data.provider;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.controller.ChannelCallbacks;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.VipDynamicEntryNewRequest;

/**
 * 频道优惠活动
 */
public class ChannelPromotionProvider {
    private static String logTag="ChannelPromotionProvider";
    private static String separator = ",";
    private static ChannelPromotionProvider instance = new ChannelPromotionProvider();

    private ChannelPromotionProvider() {
    }

    public static ChannelPromotionProvider getInstance() {
        return instance;
    }

    public void loadPromotion(final ChannelCallbacks.PromotionCallback callback, String place){
        // Example: with the server switch on, fpId stays "10,2"; with it off, it becomes "10,2,1".
        String fpId = "10" + separator + "2";
        if (!ServerSideConfigs.isOpenLetvStargazer()) {
            fpId += separator + "1";
        }
        loadDataFromServer(callback, fpId, place);
    }



    /**
     * callback may be null; it is checked only on the success path, and the other paths never
     * touch it.
     */
    private void loadDataFromServer(final ChannelCallbacks.PromotionCallback callback, String fpId, String place) {
        VipDynamicEntryNewRequest request = new VipDynamicEntryNewRequest(new NetworkCallback<VipDynamicEntryNewBeanWrapper>() {
            @Override
            public void onSuccess(NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
                // A null response or null data only logs, so the caller gets neither a result nor
                // an error report.
                if (response == null || response.getData() == null) {
                    Logger.warn(logTag,"loadPromotionDataFromServe error : vipDynamicEntryBean invaild");
                    return;
                }
                VipDynamicEntryNewBeanWrapper vipDynamicEntryBean = response.getData();
                if ("0".equals(vipDynamicEntryBean.getMgtvUserCenterErrorCode())) {
                    if(callback != null) {
                        callback.onPromotionLoaded(vipDynamicEntryBean);
                    }
                }else {
                    Logger.warn(logTag, "loadDataFromServer onSuccess code = " + vipDynamicEntryBean.getMgtvUserCenterErrorCode());
                    // Builds the report from the returned code plus the response's message, URL,
                    // trace id and request parameters, with "2010204" as the fixed code argument.
                    ServerErrorObject serverErrorObject = ServerErrorFactory.buildServerError(
                            String.valueOf(vipDynamicEntryBean.getMgtvUserCenterErrorCode()),
                            response.getMsg(),
                            null,
                            response.getRequestUrl(),
                            response.getTraceId(),
                            "2010204",
                            String.valueOf(response.getRequestParam()));
                    ChannelReportController.getInstance().reportCommonError("A", null, serverErrorObject);
                }

            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                Logger.warn(logTag, "loadDataFromServer onFailure errorObject StatusCode = "
                        + (errorObject == null ? "NUll" : errorObject.getStatusCode()) + ", msg = " + msg);
                // errorObject may be null here; the log above prints "NUll" for that case, and the
                // object is passed on unchanged.
                ChannelReportController.getInstance().reportCommonError("A", errorObject, null);
            }
        }, new GetVipDynamicEntryNewParams.Builder().place(place).cpn("A").fpId(fpId).build());

        request.execute();
    }

}
