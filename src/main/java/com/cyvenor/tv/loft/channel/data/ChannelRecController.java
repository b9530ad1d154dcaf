/*
 * Replaces the video lists of chosen channel modules with recommended content from the server.
 * requestRecommend records, for each module id, its index in the channel model's module list. It
 * also clears pool ids and sends one request covering all ids. The response is matched back by id
 * and index, each matched module's videos are rebuilt from the recommended sources, and the same
 * model goes to RecCallback. requestTask and recCallback guard against late answers: responses
 * that arrive after a newer request or after reset are dropped.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.loft.channel.net.params.ChannelRec2Params;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelRec2DataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.RecModuleBean;
import com.cyvenor.tv.loft.channel.data.bean.RecSourceBean;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.helper.TypeIdJumper;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;
import com.cyvenor.tv.loft.channel.request.ChannelRec2Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelRecController {

    /**
     * Ids sent in the request, taken from the keys of moduleIndexMap in that map's iteration
     * order.
     */
    private List<String> moduleIds = new ArrayList<>();
    /**
     * Module id to position in channelDataModel's module list, used to find the module each
     * recommendation belongs to.
     */
    private Map<String, Integer> moduleIndexMap = new HashMap<>();
    private ChannelDataModel channelDataModel;
    private RecCallback recCallback;
    /**
     * Callback of the latest request; responses delivered to any other callback instance are
     * ignored.
     */
    private NetworkCallback requestTask;
    /**
     * Passed as isRec; true once a request has been sent for the current call.
     */
    private boolean hasRecData;

    /**
     * callback must be non-null, since the early return calls it without a check. The indices in
     * moduleIndexMap refer to channelData's module list, while the flagging and cleanup below walk
     * allModules.
     */
    public void requestRecommend(final ChannelDataModel channelData,
                                 final List<ChannelModuleListBean> allModules,
                                 final Map<String, Integer> moduleIndexMap,
                                 String vClassId, RecCallback callback) {
        hasRecData = false;
        if (moduleIndexMap == null || moduleIndexMap.size() <= 0 || allModules == null) {
            callback.onRecResult(channelData, false);
            return;
        }

        this.moduleIds.clear();
        this.moduleIndexMap.clear();
        this.requestTask = null;
        this.channelDataModel = channelData;
        this.recCallback = callback;

        final Set<String> keySet = moduleIndexMap.keySet();
        this.moduleIds.addAll(keySet);
        this.moduleIndexMap.putAll(moduleIndexMap);

        // Every non-null module is flagged and has the pool id of each of its videos cleared
        // before the request, so these changes stay even if the request fails.
        for (ChannelModuleListBean moduleData : allModules) {
            if (moduleData != null) {
                moduleData.setRecData2(true);
            }
            if (moduleData == null) {
                continue;
            }
            final List<ChannelVideoModel> videoList = moduleData.getVideoList();
            if (videoList != null) {
                for (ChannelVideoModel elementModel : videoList) {
                    if (elementModel != null) {
                        elementModel.setPoolId(null);
                    }
                }
            }
        }

        if (this.moduleIds.size() > 0) {
            hasRecData = true;
            sendRecRequest(vClassId);
        } else {
            hasRecData = false;
            notifyResult();
        }
    }

    private void sendRecRequest(String vClassId) {
        final ChannelRec2Params params = new ChannelRec2Params();
        // Ids are joined with "|", so m1 and m2 are sent as "m1|m2".
        params.setModuleIds(ChannelUtils.joinStrings(moduleIds, "|"));
        params.setVclassId(vClassId);
        final NetworkCallback requestCallback = new NetworkCallback<ChannelRec2DataModel>() {

            @Override
            public void onSuccess(NetworkResponse<ChannelRec2DataModel> response) {
                // After reset the callback is null, so a late response only logs.
                if (recCallback == null) {
                    Logger.error("ChannelRecController", "requestRecData success but fragment has destroyed!");
                    return;
                }

                if (response == null || requestTask != this) {
                    // 无响应或任务被覆写了,丢弃此次结果
                    return;
                }

                // An empty payload is reported as an error, yet the caller still receives the
                // unchanged model with isRec true.
                if (response.getData() == null || response.getData().getModuleList() == null || response.getData().getModuleList().size() <= 0) {
                    Logger.info("ChannelRecController", "requestRecData success but result or video list is null !");
                    ChannelReportController
                            .getInstance()
                            .reportCommonError(
                                    "A",
                                    null,
                                    ServerErrorFactory.buildServerError(
                                            String.valueOf(response.getCode()),
                                            response.getErrorMsg(),
                                            response,
                                            "2010204"));
                    notifyResult();
                } else {
                    applyRecModules(response.getData().getModuleList());
                    notifyResult();
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                if (recCallback == null) {
                    Logger.error("ChannelRecController", "requestRecData failure and fragment has destroyed!");
                    return;
                }
                if (requestTask != this) {
                    // 任务被覆写了,丢弃此次结果
                    return;
                }
                Logger.info("ChannelRecController", "requestRecData failure !msg:" + msg);
                ChannelReportController
                        .getInstance()
                        .reportCommonError(
                                "A",
                                errorObject,
                                null);
                notifyResult();
            }
        };
        ChannelRec2Request request = new ChannelRec2Request(requestCallback, params);
        request.execute();
        // Assigned after execute(); each response compares its own callback with this field to
        // learn whether it is still current.
        requestTask = requestCallback;
    }

    /**
     * Skips recommendations whose id was not requested, whose index lies outside the current
     * module list, or whose target module's origin id differs from the id.
     */
    private void applyRecModules(List<RecModuleBean> recDatas) {
        if (channelDataModel == null || channelDataModel.getModuleList() == null) {
            return;
        }
        List<ChannelModuleListBean> allModules = channelDataModel.getModuleList();
        for (RecModuleBean recModuleBean : recDatas) {
            if (recModuleBean == null) {
                continue;
            }
            final String recModuleId = recModuleBean.getModuleId();
            if (StringUtils2.isEmpty(recModuleId) || !moduleIndexMap.containsKey(recModuleId)) {
                continue;
            }
            final int index = moduleIndexMap.get(recModuleId);
            if (index < 0 || index >= allModules.size()) {
                continue;
            }
            final ChannelModuleListBean theModuleData = allModules.get(index);

            if (!recModuleId.equals(theModuleData.getOriginModuleId())) {
                // module id 再次做一次校验
                continue;
            }

            fillRecSources(theModuleData, recModuleBean);
        }
    }

    /**
     * The module's meta data is replaced whenever the source list is non-empty, but its videos
     * only when at least one non-null source converted; null sources are skipped.
     */
    private void fillRecSources(ChannelModuleListBean moduleData, RecModuleBean recModuleBean) {
        final List<RecSourceBean> sourceList = recModuleBean.getSourceList();
        if (sourceList == null || sourceList.size() <= 0) {
            return;
        }

        final List<ChannelVideoModel> newVideoList = new ArrayList<>();
        for (RecSourceBean sourceBean : sourceList) {
            if (sourceBean == null) {
                continue;
            }
            newVideoList.add(toVideoModel(sourceBean));
        }

        moduleData.setModuleMentaData(recModuleBean.getModuleMentaData());
        if (newVideoList.size() > 0) {
            moduleData.setVideoList(newVideoList);
        }
    }

    private ChannelVideoModel toVideoModel(RecSourceBean sourceBean) {
        final ChannelVideoModel model = new ChannelVideoModel();
        model.setSourceId(sourceBean.getSourceId());
        model.setName(sourceBean.getTitle());
        model.setSubName(sourceBean.getSubtitle());
        model.setOttImgUrl(sourceBean.getImgDefaultUrl());

        if (sourceBean.getRightTopCorner() != null) {
            model.setRightCorner(sourceBean.getRightTopCorner().getText());
            model.setCornerType(sourceBean.getRightTopCorner().getColor());
        }

        // A missing or non-numeric position becomes sort number -1.
        model.setSortNo(ParseUtils.parseIntOrDefault(sourceBean.getPositionNum(), -1));
        model.setTimeLineDateTime(sourceBean.getTimelineTitle());
        model.setUpdateInfo(sourceBean.getUpdateInfo());
        model.setFdParams(sourceBean.getFdParams());
        model.setCid(sourceBean.getReportChannel());

        model.setOffsetMentaData(sourceBean.getOffsetMentaData());

        model.setJumpDefaultTypeId(sourceBean.getJumpDefaultTypeId());
        model.setJumpDefaultParam(sourceBean.getJumpDefaultParam());
        // Called last, once the source, display and jump fields are all set on the model.
        TypeIdJumper.applyAutoPlayJump(model);
        return model;
    }

    /**
     * Hands over the shared model, edited in place by applyRecModules, together with hasRecData.
     */
    private void notifyResult() {
        if (recCallback != null) {
            recCallback.onRecResult(channelDataModel, hasRecData);
        }
    }

    /**
     * Clearing recCallback and requestTask makes any in-flight response return without notifying.
     */
    public void reset() {
        channelDataModel = null;
        recCallback = null;
        moduleIds.clear();
        moduleIndexMap.clear();
        requestTask = null;
        hasRecData = false;
    }

    public interface RecCallback {
        void onRecResult(ChannelDataModel channelDataModel, boolean isRec);
    }
}
