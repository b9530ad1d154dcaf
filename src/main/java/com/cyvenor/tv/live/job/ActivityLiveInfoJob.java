/*
 * Job that fetches live info for the activity id carried in LivePlayerData. On success or failure
 * it stores the result and notifies the job callback through the Job base class. Missing input
 * goes to LiveErrorHandler instead of the callback.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.http.request.ActivityLiveInfoRequest;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

public class ActivityLiveInfoJob extends Job<LivePlayerData, ActivityLiveInfoModel> {
    private static final String TAG = "ActivityLiveInfoJob";

    public ActivityLiveInfoJob(LivePlayerData data,
                                JobCallback callback) {
        super(TAG, data, callback);
    }

    @Override
    public void execute() {
        LivePlayerData livePlayerData = getData();
        // A null player data or an empty activity id is handed to the error handler and returns
        // without notifying the job callback.
        if (livePlayerData == null) {
            LiveErrorHandler.getInstance().handleError(null);
            return;
        }
        String activityId = livePlayerData.getActivityId();
        if (StringUtils2.isEmpty(activityId)) {
            Logger.d(TAG, "活动id为空，不能起播！");
            LiveErrorHandler.getInstance().handleError(livePlayerData);
            return;
        }
        ApiCallback<ActivityLiveInfoModel> callback = new ApiCallback<ActivityLiveInfoModel>() {
            @Override
            public void onError(ErrorObject error, ServerErrorObject serverError) {
                // Shows the error dialog every time, but skips reporting for server code 2010262.
                // Neither branch sets a result or notifies the callback.
                DialogHelper.showRequestError(error, serverError);
                if (serverError != null && "2010262".equals(serverError.getErrorCode())) {
                    return;
                }
                LiveReportController.getInstance().reportCommonError(error, serverError);
            }

            @Override
            public void onSuccess(ActivityLiveInfoModel result) {
                Logger.d(TAG, " onSuccess : " + result.toString());
                // The result is stored before notifySuccess so that the callback can read it.
                setResult(result);
                notifySuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String errorInfo) {
                Logger.e(TAG, " onFailure code : " + errorCode + " msg: " + errorMsg + " errorCode: " + errorInfo);
                // Clears the result and fails with code -100 and the server's message. The other
                // two strings are only logged.
                setResult(null);
                notifyFail(new JobError(TAG, -100, errorMsg));
            }
        };

        new ActivityLiveInfoRequest(callback, activityId).execute();
    }
}
