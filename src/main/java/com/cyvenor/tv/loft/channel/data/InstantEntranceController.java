/*
 * Loads instant-play data for the one topic video chosen by ChannelSyncDataController and attaches
 * it to that video and its module before reporting back. requestInstantEntrance stores the
 * callback, model, module and video. With no topic id it completes at once; otherwise it sends a
 * request and keeps that request's NetworkCallback in request. A response is handled only if it
 * belongs to the most recent request and the controller has not been cancelled. Each response that
 * passes both checks ends in one onSynced.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.InstantDataModel;
import com.cyvenor.tv.loft.channel.data.bean.InstantServerData;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.net.params.InstantDataParams;
import com.cyvenor.tv.loft.channel.request.InstantDataRequest;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;

import java.util.List;

public class InstantEntranceController {
    private InstantEntryCallback callback;
    private ChannelVideoModel video;
    private ChannelDataModel dataModel;
    /**
     * Holds the NetworkCallback of the latest request; handlers compare themselves with it so
     * responses to earlier requests are ignored.
     */
    private NetworkCallback request;
    private ChannelModuleListBean module;

    public void requestInstantEntrance(ChannelDataModel dataModel, ChannelModuleListBean moduleListBean,
                                       ChannelVideoModel videoModel, InstantEntryCallback callback) {
        // Clearing this first makes any response to a previous call fail the request == this
        // check.
        request = null;
        this.callback = callback;
        this.dataModel = dataModel;
        module = moduleListBean;
        video = videoModel;
        requestInstantEntry(video != null ? video.getTopicId() : null);
    }

    private void requestInstantEntry(String topicId) {
        // With no callback there is nobody to notify, so no request is made.
        if (callback == null) {
            return;
        }
        if (StringUtils2.isEmpty(topicId)) {
            // No topic id, as when no video was chosen, completes synchronously with the dataModel
            // unchanged.
            callback.onSynced(dataModel);
        } else {
            InstantDataParams instantEntryParams = new InstantDataParams(topicId);
            // This local callback shadows the field, so the handlers reach the field as
            // InstantEntranceController.this.callback.
            NetworkCallback<InstantServerData> callback = new NetworkCallback<InstantServerData>() {
                @Override
                public void onSuccess(NetworkResponse<InstantServerData> response) {
                    if (InstantEntranceController.this.callback == null) {
                        Logger.e("InstantEntranceController", "requestInstantEntranceData success but fragment has destroyed!");
                        return;
                    }

                    // 只处理最近一次发出的请求
                    if (response != null && request == this) {
                        if (response.getData() != null) {
                            List<InstantDataModel> videoModels = response.getData().getVideoList();
                            // Data is attached and the module is flagged only for a non-empty
                            // list; an empty list still completes without changes.
                            if (videoModels != null && videoModels.size() > 0) {
                                if (video != null) {
                                    video.setInstantDataModelList(videoModels);
                                    ChannelUtils.fillInstantParams(video);
                                }
                                if (module != null) {
                                    module.setMixingRec(true);
                                }
                            }
                            notifyCallback();
                        } else {
                            Logger.i("InstantEntranceController", "requestInstantEntranceData success but result is null !");
                            // A missing body is reported as server error "2010204" under page "A",
                            // and the sync still completes so the caller is not left waiting.
                            ChannelReportController.getInstance().reportCommonError("A", null,
                                    ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getErrorMsg(), response, "2010204"));
                            notifyCallback();
                        }
                    } else if (response == null && request == this) {
                        notifyCallback();
                    }
                }

                @Override
                public void onFailure(ErrorObject errorObject, String msg) {
                    if (InstantEntranceController.this.callback == null) {
                        Logger.e("InstantEntranceController", "requestInstantEntranceData failure and fragment has destroyed!");
                        return;
                    }

                    if (request != this) {
                        return;
                    }

                    Logger.i("InstantEntranceController", "requestInstantEntranceData failure !msg:" + msg);
                    ChannelReportController.getInstance().reportCommonError("A", errorObject, null);
                    notifyCallback();
                }
            };
            new InstantDataRequest(callback, instantEntryParams).execute();
            // Stored so that later responses can be matched against the latest request.
            request = callback;
        }
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onSynced(dataModel);
        }
    }

    /**
     * With the callback nulled, both response handlers return early and notifyCallback does
     * nothing.
     */
    public void cancel() {
        callback = null;
        dataModel = null;
        video = null;
        request = null;
    }

    public interface InstantEntryCallback {
        void onSynced(ChannelDataModel data);
    }
}
