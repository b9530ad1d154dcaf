/*
 * Job that fetches live-room control configuration for the room's uid, chat flag and chat key
 * through LiveControlConfigRequest. It notifies the job callback on success or failure. Invalid
 * room data only logs and returns, so the callback is never notified in that case.
 */
package com.cyvenor.tv.live.job;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.data.model.barragemodel.LiveControlConfigModel;
import com.cyvenor.tv.live.data.model.barragemodel.RoomInfoModel;
import com.cyvenor.tv.live.http.parameter.LiveControlConfigFetchParameter;
import com.cyvenor.tv.live.http.request.LiveControlConfigRequest;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;

public class BarrageConfigJob extends Job<RoomInfoModel, LiveControlConfigModel> {
    private static final String TAG = "BarrageConfigJob";

    public BarrageConfigJob(RoomInfoModel roomInfoModel, JobCallback callback) {
        super(TAG, roomInfoModel, callback);
    }

    @Override
    public void execute() {
        RoomInfoModel data = getData();
        // A null room, or an empty uid, chatFlag or chatKey, returns after logging without
        // notifying the callback.
        if (data == null) {
            Logger.d(TAG, "房间信息为空，不能获取弹幕");
            return;
        }
        String uid = data.getUid();
        String chatKey = data.getChatKey();
        String chatFlag = data.getChatFlag();
        if (StringUtils2.isEmpty(uid) || StringUtils2.isEmpty(chatFlag) || StringUtils2.isEmpty(chatKey)) {
            Logger.e("LiveModule", "房间信息有误，不能获取弹幕!uid:" + uid + ",chatFlag:" + chatFlag + ",chatKey:" + chatKey);
            return;
        }
        // The parameter takes its arguments in the order uid, chatFlag, chatKey, which differs
        // from the order in which they are read.
        LiveControlConfigFetchParameter parameter = new LiveControlConfigFetchParameter(uid, chatFlag, chatKey);
        LiveControlConfigRequest request = new LiveControlConfigRequest(new ApiCallback<LiveControlConfigModel>() {
            @Override
            public void onSuccess(LiveControlConfigModel liveControlConfigModel) {
                Logger.d("ApiResult", "获取直播间控制消息成功");
                // A null model is only logged and still counts as success, so the callback may
                // receive a null result.
                if (liveControlConfigModel == null) {
                    Logger.d("ApiResult", "liveControlConfigModel is null");
                }
                BarrageConfigJob.this.setResult(liveControlConfigModel);
                notifySuccess();
            }

            @Override
            public void onError(ErrorObject error, ServerErrorObject serverError) {
                LiveReportController.getInstance().reportCommonError(error, serverError);
            }

            @Override
            public void onFailure(int errorType, String errorMsg, String errorCode) {
                // The failure passes errorType as the JobError code. The third string is neither
                // logged nor passed on.
                Logger.e("ApiResult", " onFailure code : " + errorType + " msg: " + errorMsg);
                BarrageConfigJob.this.setResult(null);
                notifyFail(new JobError("ApiResult", errorType, errorMsg));
            }
        }, parameter);
        request.execute();
    }
}
