/*
 * Fetches room details for the channel id held as the job's input and turns them into the job's
 * RoomInfoModel result. execute builds a request parameter from that id, sends a room detail
 * request and answers through the job callback. On success the response is converted, stored as
 * the result and success is signalled. On failure the result is set to null and a JobError with
 * the code and message is passed on. The onError path only forwards the two error objects to the
 * shared report controller.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.RoomDetailResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.RoomInfoModel;
import com.cyvenor.tv.live.http.parameter.RoomInfoParameter;
import com.cyvenor.tv.live.http.request.RoomDetailRequest;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

public class RoomInfoJob extends Job<String, RoomInfoModel> {

    private final int priority = 0;

    public RoomInfoJob(String data, JobCallback callback) {
        super("RoomInfoJob", data, callback);
    }

    @Override
    public void execute() {
        String channelId = getData();

        // The channel id comes from the job's data string; the second parameter is always 0 here.
        RoomInfoParameter roomInfoParameter = new RoomInfoParameter(channelId, 0);
        RoomDetailRequest roomDetailRequest = new RoomDetailRequest(new ApiCallback<RoomDetailResponseModel>() {

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                LiveReportController.getInstance().reportCommonError(errorObject, serverErrorObject);
            }

            @Override
            public void onSuccess(RoomDetailResponseModel roomDetailResponseModel) {
                RoomInfoModel roomInfo = LiveProgramUtils.toRoomInfo(roomDetailResponseModel);
                // The converted model is stored before success is signalled, so the result is
                // already in place when notifySuccess runs.
                setResult(roomInfo);
                notifySuccess();
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                Logger.e("ApiResult", " onFailure code : " + code + " msg: " + msg);
                // The result is cleared before failing; the JobError reuses the "ApiResult" tag
                // with the numeric code and message, and errorCode is only passed in, not
                // forwarded.
                setResult(null);
                notifyFail(new JobError("ApiResult", code, msg));
            }
        }, roomInfoParameter);
        roomDetailRequest.execute();
    }

}
