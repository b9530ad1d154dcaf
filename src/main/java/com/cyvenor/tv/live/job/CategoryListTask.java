/*
 * Fetches the category and channel list as a player-framework job. On success it stores the model
 * and notifies; on failure it stores null and notifies with a JobError holding the code and
 * message.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.http.parameter.CategoryChannelListParameter;
import com.cyvenor.tv.live.http.request.CategoryChannelListRequest;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

/**
 * Loads the category and channel list and delivers it through the job callback.
 */
public class CategoryListTask extends Job<LivePlayerData, CategoryChannelListModel> {
    private static final String TAG = "CategoryListTask";

    public CategoryListTask(LivePlayerData data, JobCallback callback) {
        // The job keeps the player data, but execute never reads it.
        super(TAG, data, callback);
    }

    @Override
    public void execute() {
        // The call takes no per-call input: each run sends a fresh CategoryChannelListParameter.
        new CategoryChannelListRequest(new ApiCallback<CategoryChannelListModel>() {
            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                // Errors are only reported here; the job's outcome comes from onSuccess or
                // onFailure.
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(CategoryChannelListModel result) {
                setResult(result);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                Logger.e(TAG, " onFailure code : " + code + " msg: " + msg);
                // On failure it logs the code and message, clears the result, and notifies with a
                // JobError tagged with this task.
                setResult(null);
                notifyFail(new JobError(TAG, code, msg));
            }
        }, new CategoryChannelListParameter()).execute();
    }
}
