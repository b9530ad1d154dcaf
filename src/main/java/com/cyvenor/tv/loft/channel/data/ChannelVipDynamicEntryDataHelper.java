/*
 * Issues one VIP dynamic entry request and turns the outcome into one of two callbacks. onLoaded
 * receives a non-empty entry list. onEmpty covers an empty list, a non-"0" user-center error code,
 * a null body and a network failure. Server errors with a body and network failures are also sent
 * to ErrorReporter under page name "A" through the two report helpers. Every method is static and
 * no state is kept besides TAG.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.VipDynamicEntryNewRequest;

import java.util.List;

public class ChannelVipDynamicEntryDataHelper {

    private static String TAG = "ChannelVipDynamicEntryDataHelper";

    public static void requestVipDynamicEntry(GetVipDynamicEntryNewParams.Builder builder, final VipDynamicEntryCallback callback) {
        NetworkCallback<VipDynamicEntryNewBeanWrapper> requestCallback = new NetworkCallback<VipDynamicEntryNewBeanWrapper>() {
            @Override
            public void onSuccess(NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
                // Success needs both a body and error code "0"; anything else, including a null
                // body, takes the error branch.
                if (null != response.getData() && "0".equals(response.getData().getMgtvUserCenterErrorCode())) {
                    if (null != callback) {
                        VipDynamicEntryNewBeanWrapper wrapper = response.getData();
                        // A null or zero-length list becomes onEmpty, so onLoaded never receives
                        // an empty list.
                        if (wrapper.getData() != null && wrapper.getData().size() > 0) {
                            callback.onLoaded(wrapper.getData());
                        } else {
                            callback.onEmpty();
                        }
                    }
                } else {
                    // With a null body this reports nothing and logs nothing, but the caller still
                    // gets onEmpty.
                    reportServerError(response.getData(), "A");
                    if (response.getData() != null) {
                        Logger.w(TAG, "getVipDynamicEntry fail errorcode=" + response.getData().getMgtvUserCenterErrorCode() + "--errormsg=" + response.getData().getMgtvUserCenterErrorMsg());
                    }

                    if (null != callback) {
                        callback.onEmpty();
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                reportError(errorObject, "A");
                if (null != callback) {
                    callback.onEmpty();
                }
            }
        };
        // The request parameters are built from the caller's builder at this point; the outcome
        // arrives through requestCallback.
        new VipDynamicEntryNewRequest(requestCallback, builder.build()).execute();
    }

    /**
     * Copies the user-center bean's message, URL, server code, trace id, parameters and response
     * into a ServerErrorObject with the fixed error code "2010204", and reports it without an
     * ErrorObject.
     */
    private static void reportServerError(UserCenterBaseBean userCenterBaseBean, String pageName) {
        if (userCenterBaseBean == null) {
            return;
        }
        Logger.d(TAG, "reportServerErrorObject-pageName-" + pageName + "-" + userCenterBaseBean.getReportRequestUrl());
        ServerErrorObject.Builder2 errorBuilder = new ServerErrorObject.Builder2();
        errorBuilder.errorMessage(userCenterBaseBean.getMgtvUserCenterErrorMsg());
        errorBuilder.requestUrl(userCenterBaseBean.getReportRequestUrl());
        errorBuilder.serverCode(userCenterBaseBean.getMgtvUserCenterErrorCode());
        errorBuilder.traceId(userCenterBaseBean.getReportTraceId());
        errorBuilder.errorCode("2010204");
        errorBuilder.requestParam(userCenterBaseBean.getBaseParameter());
        errorBuilder.response(userCenterBaseBean.getResponse());
        ErrorReporter.getInstance().reportNetworkError(pageName, null, errorBuilder.build());
    }

    /**
     * Public so other callers can reuse it for network failures; a null errorObject is ignored.
     */
    public static void reportError(ErrorObject errorObject, String pageName) {
        if (errorObject == null) {
            return;
        }
        Logger.d(TAG, "reportErrorObject-pageName-" + pageName + "-" + errorObject.getRequestUrl());
        ErrorReporter.getInstance().reportNetworkError(pageName, errorObject, null);
    }

    public interface VipDynamicEntryCallback {
        void onLoaded(List<VipDynamicEntryNewBean> vipDynamicEntryNewBeans);
        void onEmpty();
    }
}
