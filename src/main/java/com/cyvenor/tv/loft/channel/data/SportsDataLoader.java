/*
 * Fills the "calendar" modules of a channel with sports-game lists before the channel data is
 * handed back. Each calendar module gets a two-slot SparseBooleanArray in moduleStates, one flag
 * for each of its first two videos. loadSportsVideo sends a sport-topic request for each video
 * with jumpKind "32" and marks the other slots done at once. Every response stores a game list on
 * the module and calls notifyIfAllLoaded, which fires the callback once every slot of every module
 * is true. release clears the callback, so responses that arrive later are dropped.
 */
package com.cyvenor.tv.loft.channel.data;

import android.util.SparseBooleanArray;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.SportTopicListener;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.data.bean.SportTopicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育模块赛事数据加载器
 */
public class SportsDataLoader {
    /**
     * 数据加载完成回调
     */
    public interface ChannelDataCallback {
        void onDataLoaded(ChannelDataModel channelData);
    }

    private ChannelDataCallback callback;
    private ChannelDataModel channelData;
    /**
     * There is one entry for each calendar module. Slot 0 and slot 1 mark whether the request for
     * the module's first or second video has finished.
     */
    private List<SparseBooleanArray> moduleStates = new ArrayList<>();
    private final int firstIndex = 0;
    private final int secondIndex = 1;

    /**
     * 加载频道体育类型数据
     */
    public void loadSportsData(ChannelDataModel channelData, ChannelDataCallback callback) {
        List<ChannelModuleListBean> moduleListBeans = channelData.getModuleList();
        // With no modules there is nothing to request, so the callback fires at once. No state is
        // stored in this case.
        if (moduleListBeans == null || moduleListBeans.size() <= 0) {
            callback.onDataLoaded(channelData);
            return;
        }
        int size = moduleListBeans.size();
        this.channelData = channelData;
        this.callback = callback;
        for (int i = 0; i < size; i++) {
            ChannelModuleListBean listBean = moduleListBeans.get(i);
            // Only modules whose display is "0", which have a module ID and whose type is
            // "calendar" are tracked. All other modules never delay the callback.
            if (listBean != null && "0".equals(listBean.getDisplay())) {
                if (StringUtils2.isStringEmpty(listBean.getModuleId())) {
                    continue;
                }
                if ("calendar".equals(listBean.getOttModuleType())) {
                    // Both slots start as pending. loadSportsModule or the response listeners set
                    // them to true.
                    SparseBooleanArray requestState = new SparseBooleanArray();
                    requestState.put(firstIndex, false);
                    requestState.put(secondIndex, false);
                    moduleStates.add(requestState);
                    loadSportsModule(listBean, requestState);
                }
            }
        }
        // This runs after every module has been queued. With no calendar modules, moduleStates is
        // empty and the callback fires here. It also fires here when every slot was resolved
        // without a request.
        notifyIfAllLoaded();
    }

    private void loadSportsModule(ChannelModuleListBean moduleBean, SparseBooleanArray requestState) {
        // A module needs at least two videos, because both index 0 and index 1 are read. With
        // fewer, both slots are marked done and nothing is requested.
        if (moduleBean.getVideoList() == null || moduleBean.getVideoList().size() < 2) {
            Logger.info("ChannelModule", "loadChannelSportDataList failed : ChannelModuleListBean is null");
            requestState.put(firstIndex, true);
            requestState.put(secondIndex, true);
            return;
        }
        loadSportsVideo(firstIndex, moduleBean, requestState);
        loadSportsVideo(secondIndex, moduleBean, requestState);
    }

    private void loadSportsVideo(int index, ChannelModuleListBean moduleBean, SparseBooleanArray requestState) {
        ChannelVideoModel videoModel = moduleBean.getVideoList().get(index);
        // Only a video whose jumpKind is "32" leads to a request. A null video or any other kind
        // marks its slot done.
        if (videoModel == null || !"32".equals(videoModel.getJumpKind())) {
            requestState.put(index, true);
            return;
        }
        List<String> extenInfoTwoList = videoModel.getExtenInfoTwoList();
        // Exactly one of jumpId and jumpParam is non-null. Without extenInfoTwoList, expandParam
        // is sent. With the list, extenInfoTwo is sent.
        String jumpId = extenInfoTwoList == null ? videoModel.getExpandParam() : null;
        String jumpParam = extenInfoTwoList != null ? videoModel.getExtenInfoTwo() : null;
        requestState.put(index, false);

        ChannelRequestCenter.requestSportTopic(videoModel.getJumpId(), jumpId, jumpParam,
                new SportTopicListener() {
                    @Override
                    public void onSportTopicLoaded(SportTopicModel topicModel) {
                        // After release the callback is null, so a late response returns without
                        // touching the state.
                        if (callback == null) {
                            Logger.error("SportsDataHelper", "requestChannelSportsDataFromSever finished but " +
                                    "fragment has destroyed!");
                            return;
                        }
                        // The slot is marked done before the topic is validated, so an empty or
                        // failed response still lets loading finish.
                        requestState.put(index, true);
                        if (topicModel == null) {
                            Logger.info("SportsDataHelper", "loadChannelSportDataList sportTopicModel is null");
                            notifyIfAllLoaded();
                            return;
                        }
                        List<SportGameBean> sportGameList = topicModel.getSportGames();
                        // A topic with fewer than three games leaves the module's list for this
                        // slot unset.
                        if (sportGameList == null || sportGameList.size() < 3) {
                            Logger.info("SportsDataHelper", "loadChannelSportDataList sportTopicModel.getSportGames" +
                                    "() is valid");
                            notifyIfAllLoaded();
                            return;
                        }
                        List<SportGameBean> dataList = new ArrayList<>();
                        // Games whose ID, as a string, appears in extenInfoTwoList are kept, and
                        // the loop stops at three. For example, if the list holds IDs "7", "9" and
                        // "12", and all three occur among the games, only those three are kept.
                        if (extenInfoTwoList != null) {
                            for (SportGameBean sportGameBean : sportGameList) {
                                if (sportGameBean != null && extenInfoTwoList.contains(String.valueOf(sportGameBean
                                        .getSportGameId()))) {
                                    dataList.add(sportGameBean);
                                    if (dataList.size() == 3) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Only an exact match of three filtered games is used. Otherwise the whole
                        // unfiltered game list is stored for this slot.
                        moduleBean.setSportsItemList(index, dataList.size() == 3 ? dataList : sportGameList);
                        notifyIfAllLoaded();
                    }
                });
    }

    private void notifyIfAllLoaded() {
        boolean finished = true;
        for (SparseBooleanArray stateArray : moduleStates) {
            // A single pending slot, or a null state array, keeps the callback from firing.
            if (stateArray == null || !stateArray.get(firstIndex) || !stateArray.get(secondIndex)) {
                finished = false;
                break;
            }
        }
        if (finished && callback != null) {
            callback.onDataLoaded(channelData);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing moduleStates together with the callback means a later notifyIfAllLoaded has no
        // target, even if it finds nothing pending.
        callback = null;
        channelData = null;
        moduleStates.clear();
    }
}
