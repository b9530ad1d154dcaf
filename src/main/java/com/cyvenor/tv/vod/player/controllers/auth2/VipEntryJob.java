/*
 * Fetches the dynamic VIP entry data for the video described by a VideoInfoDataModel and delivers
 * it as a VipDynamicEntryNewBeanWrapper. execute() builds a GetVipDynamicEntryNewRequest from the
 * model's clip, playlist, first-level and video ids plus its pay mark. The inner VipEntryCallback
 * then settles the job. Success requires the wrapper's user-center error code to be the string
 * "0"; other outcomes fail the job with a mapped code and send an error report with the data
 * model.
 */
package com.cyvenor.tv.vod.player.controllers.auth2;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.GetVipDynamicEntryNewRequest;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;

/**
 * Vip入口获取
 */
public class VipEntryJob extends Job<VideoInfoDataModel, VipDynamicEntryNewBeanWrapper> {

    public VipEntryJob(VideoInfoDataModel dataModel,
            JobCallback<Job<VideoInfoDataModel, VipDynamicEntryNewBeanWrapper>> callback) {
        super("VipEntryJob", dataModel, callback);
    }

    @Override
    public void execute() {
        // With no data model there is nothing to build the request from, so the job logs and
        // returns before any request is made.
        if (getData() == null) {
            Logger.error("VipEntryJob", "UserTipJob failed : getData() is null");
            return;
        }

        requestVipEntry();
    }

    private void requestVipEntry() {

        VipEntryCallback callback = new VipEntryCallback();
        // The pay type is the VIP-info mark as a string, e.g. a mark of 2 becomes "2"; without VIP
        // info it is sent as null.
        String payType = getData().getVipInfoOtt() != null ? String.valueOf(getData().getVipInfoOtt().getMark()) : null;
        // cpn and place are fixed values sent with every request; the remaining parameters come
        // from the data model.
        GetVipDynamicEntryNewRequest request = new GetVipDynamicEntryNewRequest(callback, new GetVipDynamicEntryNewParams.Builder()
                .cpn("IX")
                .place("13,4,5,6")
                .clipId(getData().getClipId())
                .playListId(getData().getPlId())
                .videoTypId(getData().getFstlvlId())
                .partId(getData().getVideoId())
                .payType(payType)
                .build());
        request.execute();
    }

    /**
     * A non-static inner class, so its methods can call the enclosing job's setResult,
     * notifySuccess and notifyFail.
     */
    private class VipEntryCallback implements NetworkCallback<VipDynamicEntryNewBeanWrapper> {

        private void reportError(String errorCode) {
            // Turns a report code into the numeric JobError code and the matching dialog message,
            // then fails the job with both.
            int error = PlayerUtils.parseIntOrDefault(errorCode);
            notifyFail(new JobError("VipEntryJob", error, ErrorDialogUtils2.getErrorMessage(errorCode)));
        }

        @Override
        public void onSuccess(NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
            if (response == null || response.getResult() == null) {
                Logger.error("VipEntryJob", "loadPromotionDataFromServe error : VipDynamicEntryNewBeanWrapper invaild");
                reportError("2010201");
                return;
            }

            VipDynamicEntryNewBeanWrapper entryBeanWrapper = response.getResult();
            // The constant is compared against the code, so a null code falls into the error
            // branch instead of throwing.
            if ("0".equals(entryBeanWrapper.getMgtvUserCenterErrorCode())) {
                setResult(entryBeanWrapper);
                notifySuccess();
            } else {
                Logger.error("VipEntryJob", "loadDataFromServer onSuccess code = " + entryBeanWrapper.getMgtvUserCenterErrorCode());
                // The job is failed first; the detailed report, carrying the response message,
                // URL, trace id and raw response, is sent afterwards.
                reportError("2010204");
                ServerErrorObject errorObject = ErrorObjectFactory
                        .createServerErrorWithExtra(String.valueOf(entryBeanWrapper.getMgtvUserCenterErrorCode()),
                                response.getMsg(),
                                null,
                                response.getRequestUrl(),
                                response.getTraceId(),
                                "2010204", response.getResponse());
                VodReporter.getInstance().reportErrorWithModel("I", null, errorObject, getData());
            }
        }

        @Override
        public void onFailure(ErrorObject errorObject, String errorMsg) {
            if (errorObject == null) {
                return;
            }
            Logger.error("VipEntryJob", "loadDataFromServer onFailure errorObject StatusCode = " + errorObject.getStatusCode() +
                    ", msg = " + errorMsg);
            // The network error type is mapped through ReportCodes, and that one code drives both
            // the JobError and the dialog message.
            String reportCode = ReportCodes.getReportCode(errorObject.getErrorType());
            reportError(reportCode);
            VodReporter.getInstance().reportErrorWithModel("I", errorObject, null, getData());
        }
    }
}
