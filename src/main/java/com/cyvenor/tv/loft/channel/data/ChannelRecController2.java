/*
 * Loads recommendation data for each module of a channel and reports once they have all answered.
 * loadRecData clears the pool id of every video, sends one request per non-null module, and
 * records each module id in a pending list. Each success or failure removes its id, marks the
 * module with setRecData1(true), and then calls checkComplete. When the list is empty, the
 * callback gets the channel data and whether any request was sent. A null or empty module list
 * calls back at once with false.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelRecDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.net.params.ChannelRecParams;
import com.cyvenor.tv.loft.channel.request.ChannelRecRequest;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;

import java.util.ArrayList;
import java.util.List;

public class ChannelRecController2 {
    private ChannelDataModel channelData;
    private List<String> pendingModuleIds = new ArrayList<>();
    private RecCallback callback;
    /**
     * True when at least one module request was sent. It does not show whether any response had
     * videos.
     */
    private boolean hasRecData;

    public void loadRecData(ChannelDataModel channelData,
                            List<ChannelModuleListBean> moduleList, String vclassId, RecCallback callback) {
        hasRecData = false;
        if (moduleList == null || moduleList.size() <= 0) {
            // Uses the callback argument directly, and the fields are left as they were.
            callback.onRecLoaded(channelData, false);
            return;
        }

        final int moduleSize = moduleList.size();
        this.channelData = channelData;
        this.callback = callback;

        for (int moduleIndex = 0; moduleIndex < moduleSize; moduleIndex++) {
            final ChannelModuleListBean module = moduleList.get(moduleIndex);
            if (module == null) {
                continue;
            }
            List<ChannelVideoModel> videoList = module.getVideoList();
            if (videoList != null) {
                for (ChannelVideoModel video : videoList) {
                    if (video != null) {
                        // Every video of the module loses its pool id before its module is
                        // requested.
                        video.setPoolId(null);
                    }
                }
            }
            requestModuleRec(vclassId, module);
            // A list, not a set: a repeated module id is added twice and List.remove takes out one
            // entry per response.
            pendingModuleIds.add(module.getModuleId());
        }
        hasRecData = pendingModuleIds.size() > 0;
        // Calls back here only when every module was null, which means nothing was sent. Otherwise
        // the pending ids keep it waiting for the responses.
        checkComplete();
    }

    private void requestModuleRec(String vclassId, final ChannelModuleListBean bean) {
        ChannelRecParams parameter = new ChannelRecParams();
        parameter.setModuleId(bean.getModuleId());
        parameter.setVclassId(vclassId);
        new ChannelRecRequest(new NetworkCallback<ChannelRecDataModel>() {
            @Override
            public void onSuccess(NetworkResponse<ChannelRecDataModel> response) {
                if (callback == null) {
                    Logger.e("ChannelRecController", "requestRecData success but fragment has destroyed!");
                    return;
                }
                // A null response returns before removing the id, so the module stays pending and
                // the callback is not reached.
                if (response == null) {
                    return;
                }

                pendingModuleIds.remove(bean.getModuleId());

                // An empty result is reported under "2010204". The module is still marked and
                // keeps its old video list; only a non-empty list replaces it.
                if (response.getResult() == null || response.getResult().getVideoList() == null || response.getResult().getVideoList().size() <= 0) {
                    Logger.i("ChannelRecController", "requestRecData success but result or video list is null !");
                    ChannelReportController.getInstance().reportCommonError("A", null,
                            ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), response, "2010204"));

                    bean.setRecData1(true);
                } else {
                    bean.setRecData1(true);
                    bean.setVideoList(response.getResult().getVideoList());
                }
                checkComplete();
            }

            @Override
            public void onFailure(ErrorObject errObj, String errMsg) {
                if (callback == null) {
                    Logger.e("ChannelRecController", "requestRecData failure and fragment has destroyed!");
                    return;
                }

                Logger.i("ChannelRecController", "requestRecData failure !msg:" + errMsg);
                ChannelReportController.getInstance().reportCommonError("A", errObj, null);

                // Failure also counts as an answer, so one failing module does not block the
                // callback for the rest.
                pendingModuleIds.remove(bean.getModuleId());
                bean.setRecData1(true);
                checkComplete();
            }
        }, parameter).execute();
    }

    /**
     * Fires when nothing is pending. After release, callback is null, so nothing is sent.
     */
    private void checkComplete() {
        if (pendingModuleIds.size() == 0 && callback != null) {
            callback.onRecLoaded(channelData, hasRecData);
        }
    }

    /**
     * hasRecData is not reset here; the next loadRecData sets it again.
     */
    public void release() {
        channelData = null;
        callback = null;
        pendingModuleIds.clear();
    }

    public interface RecCallback {
        void onRecLoaded(ChannelDataModel channelData, boolean hasRecData);
    }

}
