/*
 * Requests the base video-info record needed before playback and delivers it as a VideoInfoModel
 * through the job framework. execute() builds a VideoInfoParameter from the VodPlayerData via
 * PlayerUtils.createRequestModel and runs a VideoInfoTask. Its callback either publishes the model
 * with notifySuccess or reports the error and fails the job. The JobCallback passed in serves both
 * as the framework listener and as playController, whose onComplete() is called on the failure
 * paths. buildErrorObject turns the player data into the ids attached to error reports.
 */
package com.cyvenor.tv.vod.player.controllers.auth2;

import android.content.Context;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.loft.vod.data.task.VideoInfoTask;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.params.VideoInfoParameter;
import com.cyvenor.tv.vod.player.controllers.job.JobCallback;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;

/**
 * 播放前播放基础信息请求
 */
public class GetInfoJob extends Job<VodPlayerData, VideoInfoModel> {

    private String requestUrl = "";
    private Context context;

    /**
     * The same object given to the superclass as listener; kept here so onComplete() can be called
     * directly when the request fails.
     */
    private JobCallback playController;

    public GetInfoJob(Context context, VodPlayerData data, JobCallback playController) {
        super("GetInfoJob", data, playController);
        this.playController = playController;
        this.context = context;
    }

    @Override
    public void execute() {
        VodPlayerData data = getData();
        if (data == null) {
            Logger.error("GetInfoJob", "source data is NULL !!!");

            int error = PlayerUtils.parseIntOrDefault("2010201");
            notifyFail(new JobError("GetInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010201")));
            return;
        }

        Logger.info("GetInfoJob", "onRun data = " + data.toString());

        VideoInfoParameter params = PlayerUtils.createRequestModel(data);
        VideoInfoTask task = new VideoInfoTask(new ResponseCallback<VideoInfoModel>() {
            @Override
            public void onRetryError(ErrorObject errorType, int retryTimes, int totalTimes) {
                // Intermediate retries only log the total attempt count; the job is settled only
                // in onSuccess or onFailure.
                Logger.info("GetInfoJob", "onRetryError,totalCount:" + totalTimes);
            }

            @Override
            public void onSuccess(NetworkResponse<VideoInfoModel> videoInfo) {
                if (videoInfo == null || videoInfo.getResult() == null) {
                    Logger.error("GetInfoJob", "result is null ");

                    int error = PlayerUtils.parseIntOrDefault("2010201");
                    notifyFail(new JobError("GetInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010201")));
                    return;
                }

                VideoInfoModel model = videoInfo.getResult();
                // As in the other jobs, 200 and 0 mean success; any other code is mapped by
                // ErrorObjectFactory.mapVodErrorCode to a report code used for the report, the
                // numeric JobError code and the fallback message.
                if (200 != model.getCode() &&
                        0 != model.getCode()) {
                    String errorCode = ErrorObjectFactory.mapVodErrorCode(model.getCode());
                    ServerErrorObject errorObject = ErrorObjectFactory.createServerErrorFromResponseWithMsg(String.valueOf(videoInfo.getResult().getCode()),
                            videoInfo.getResult().getMsg(), videoInfo, errorCode);
                    VodReporter.getInstance().reportError("I", null, errorObject, buildErrorObject(getData()));
                    int error = PlayerUtils.parseIntOrDefault(errorCode);
                    // The server's own message is preferred; only when it is empty does the dialog
                    // text for the mapped code replace it.
                    String errorMessage = model.getMsg();
                    if (StringUtils2.isEmpty(errorMessage)) {
                        errorMessage = ErrorDialogUtils2.getErrorMessage(errorCode);
                    }
                    JobError jobError = new JobError("GetInfoJob", error, errorMessage);
                    // The request URL is attached as the error detail, and onComplete() follows
                    // notifyFail so the controller receives the failure before completion.
                    jobError.setDetail(videoInfo.getRequestUrl());
                    notifyFail(jobError);
                    playController.onComplete();//失败
                    return;
                }

                // When the playback request carried jump parameters and the response has data,
                // their bit stream is copied into that data as its first bit stream.
                if (null != getData().getJumpParams() && null != model.getData()) {
                    model.getData().setFristBitStrem(getData().getJumpParams().getBitStream());
                }
                setResult(model);
                notifySuccess();
            }

            @Override
            public void onFailure(ErrorObject errorType, String errorMsg) {
                // The result is cleared and onComplete() is called before any error is built, so
                // the controller is told even when errorType is null.
                setResult((VideoInfoModel) null);
                playController.onComplete();
                if (errorType == null) {
                    Logger.error("GetInfoJob", " onFailure and network errorType is null !!!");
                } else {
                    Logger.error("GetInfoJob", " onFailure errorType : " + errorType.getStatusCode() + " , msg: " + errorMsg);

                    VodReporter.getInstance().reportError("I", errorType, null, buildErrorObject(getData()));

                    String errorCode = ReportCodes.getReportCode(errorType.getErrorType());
                    int error = PlayerUtils.parseIntOrDefault(errorCode);
                    JobError jobError = new JobError("GetInfoJob", error, ErrorDialogUtils2.getErrorMessage(errorCode));
                    // The failing request's URL, taken from the error object, becomes the JobError
                    // detail.
                    jobError.setDetail(errorType.getRequestUrl());
                    notifyFail(jobError);
                }
            }

        }, params);
        // Read from the task before it executes.
        requestUrl = task.getRequestUrl();
        task.with(context).execute();
    }

    private VodErrorObject buildErrorObject(VodPlayerData model) {
        // Null player data yields a null error object instead of one with empty ids.
        if (model == null) {
            return null;
        }

        VodErrorObject.Builder builder = new VodErrorObject.Builder();
        // Both the ovid and vid fields take the part id; the playlist id comes from getPllid, the
        // clip id fills soplid, and pt is always "0".
        builder.buildOvid(String.valueOf(model.getPartId()));
        builder.buildPlid(String.valueOf(model.getPllid()));
        builder.buildPt("0");
        builder.buildSoplid(String.valueOf(model.getClipId()));
        builder.buildVid(String.valueOf(model.getPartId()));

        return builder.build();
    }

    @Override
    public synchronized void cancel() {
        // Besides the framework's cancel, the listener is cleared and the Context dropped so the
        // job keeps neither after cancellation.
        super.cancel();
        setListener(null);
        context = null;
    }
}
