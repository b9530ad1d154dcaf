/*
 * Gathers third-party content for the displayed modules of a channel, then returns the channel
 * data through one callback. loadChannelData looks at each module's type and sends a tag,
 * banner-ad, video-clip or pear-video request. Before each request it records the module's index
 * string in pendingRequestKeys and its listener in pendingCallbacks. Each listener first checks
 * that it is still in pendingCallbacks, removes its key, stores its data on the module bean, and
 * calls notifyIfAllLoaded. notifyIfAllLoaded fires the callback when no keys are left. release
 * empties both lists, which makes listeners that answer later do nothing.
 */
package com.cyvenor.tv.loft.channel.data;

import android.content.Context;

import com.cyvenor.tv.ad.api.impl.bean.BannerLoaderWidget;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.callback.BannerADListener;
import com.cyvenor.tv.ad.api.impl.callback.BannerReporter;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.impl.loader.Bannerloader;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.PearVideoListener;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.TagListener;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.VideoClipsListener;
import com.cyvenor.tv.loft.channel.data.bean.ChannelAdVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelTagBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.HomeTagDataModel;
import com.cyvenor.tv.loft.channel.data.bean.TagModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoData;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListDataModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.ad.engine.BannerAdManager;

import java.util.ArrayList;
import java.util.List;

public class TripartiteDataController {

    /**
     * Receives the same ChannelDataModel that was passed in, with the loaded module beans filled
     * in.
     */
    public interface ChannelDataCallback {
        void onDataLoaded(ChannelDataModel channelData);
    }

    private ChannelDataCallback callback;
    private ChannelDataModel channelData;
    /**
     * This is a liveness registry. A listener acts only while it is still listed here, so clearing
     * the list turns off every request still in flight.
     */
    private List<Object> pendingCallbacks = new ArrayList<>();
    /**
     * Holds one module-index string for each outstanding request. The callback waits until this
     * list is empty.
     */
    private List<String> pendingRequestKeys = new ArrayList<>();

    /**
     * 加载模块类型数据
     */
    public void loadChannelData(ChannelDataModel channelData, ChannelDataCallback callback) {
        this.channelData = channelData;
        this.callback = callback;
        List<ChannelModuleListBean> moduleListBeans = channelData.getModuleList();
        // With no modules, the callback fires at once, because no keys were added.
        if (ChannelUtils.isEmptyList(moduleListBeans)) {
            notifyIfAllLoaded();
            return;
        }
        for (int i = 0; i < moduleListBeans.size(); i++) {
            ChannelModuleListBean moduleListBean = moduleListBeans.get(i);
            // Hidden modules, null modules and modules without a type are skipped, and they add no
            // pending key.
            if (moduleListBean == null || !"0".equals(moduleListBean.getDisplay())
                    || moduleListBean.getOttModuleType() == null) {
                continue;
            }

            // The key is the module's position as a string, for example "3". Each loader removes
            // this same key when its response arrives.
            String moduleIndex = String.valueOf(moduleListBeans.indexOf(moduleListBean));
            switch (moduleListBean.getOttModuleType()) {
                case "library":
                    loadChannelTags(moduleListBean, channelData.getPageType(), moduleIndex);
                    break;
                case "ottadvert":
                    loadBannerAd(moduleListBean, moduleIndex);
                    break;
                case "svideo":
                    loadVideoClips(moduleListBean, moduleIndex);
                    break;
                case "svideotj":
                    loadPearVideos(moduleListBean, moduleIndex);
                    break;
                case "head1":
                case "newhead1":
                case "head1_rec":
                    // The hot-activity request adds no pending key, so the callback never waits
                    // for it.
                    if (ServerSideConfigs.isHotActivityEntranceMode()) {
                        HotActivityDataController.getInstance().requestHotActivity();
                    }
                    break;
            }
        }
        // Modules that added no key do not delay this check. If none did, the callback fires here.
        notifyIfAllLoaded();
    }

    /**
     * 加载焦点频道的标签信息（lib模块）
     */
    private void loadChannelTags(ChannelModuleListBean libModel, String pageType, String requestKey) {
        Logger.debug("TripartiteDataController", "loadChannelTag channelId : " + pageType);

        // An early return adds no key, so this module does not hold back the callback.
        if (libModel == null || StringUtils2.isStringEmpty(pageType)) {
            Logger.debug("TripartiteDataController", "loadChannelTag libModel is null or pageType is null!");
            return;
        }

        // The key is recorded before the request is sent, so a response can remove it even if it
        // arrives right away.
        pendingRequestKeys.add(requestKey);
        TagListener tagListener = new TagListener() {
            @Override
            public void onTagChannelsLoaded(ChannelTagBean tagBean) {
                // A listener that release removed, or that was never registered, ignores its
                // response.
                if (!pendingCallbacks.contains(this)) {
                    return;
                }
                pendingRequestKeys.remove(requestKey);

                // Null data or an empty tag list still clears the key, so the other modules can
                // finish.
                if (tagBean == null || tagBean.getData() == null
                        || ChannelUtils.isEmptyList(tagBean.getData().getTags())) {
                    Logger.debug("TripartiteDataController", "loadChannelTag tagBean is null");
                    notifyIfAllLoaded();
                    return;
                }
                HomeTagDataModel tagDataModel = tagBean.getData();
                if (tagDataModel == null) {
                    Logger.debug("TripartiteDataController", "loadChannelTag HomeTagDataModel is null");
                    notifyIfAllLoaded();
                    return;
                }
                List<TagModel> tagModels = tagDataModel.getTags();
                // Fewer than five tags leaves the module without library tags.
                if (ChannelUtils.isEmptyList(tagModels) || tagModels.size() < 5) {
                    Logger.debug("TripartiteDataController", "loadChannelTag tagModels is null");
                    notifyIfAllLoaded();
                    return;
                }
                // Every returned tag gets the channel ID and name, including tags past the fifth
                // that are not kept.
                for (TagModel tagModel : tagModels) {
                    tagModel.setChannelid(tagBean.getData().getChannelId());
                    tagModel.setChannelName(tagBean.getData().getChannelName());
                }
                // subList gives a view of the first five tags, backed by the response list.
                List<TagModel> tags = tagModels.subList(0, 5);
                libModel.setLibTags(tags);
                notifyIfAllLoaded();
            }
        };
        pendingCallbacks.add(tagListener);
        ChannelRequestCenter.requestTagChannels(pageType, tagListener);
    }

    /**
     * 加载banner广告数据
     */
    private void loadBannerAd(ChannelModuleListBean adModel, String requestKey) {
        // When ads are turned off in the server config, no key is added, so the banner module
        // never blocks loading.
        if (ServerSideConfigs.appAdDisabled()) {
            Logger.error("ChannelModule", "loadAd bannerAd, but appAdDisabled.");
            return;
        }
        if (adModel == null || StringUtils2.isStringEmpty(adModel.getInterfaceUrl())) {
            Logger.info("ChannelModule", "loadAd failed : interfaceUrl is null");
            return;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // The ad size is read from the module dimensions and scaled to the display before the
        // loader is built.
        int adWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_ad_item_width);
        int adHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_ad_item_height);
        Bannerloader bannerloader = new Bannerloader(context, adWidth, adHeight,
                adModel.getInterfaceUrl());
        final BannerADListener adListener = new BannerADListener() {
            @Override
            public void onloaderSuccess(List<BannerLoaderWidget> list) {
                // Success, no-ad and click events all share the same stale-listener check.
                if (!pendingCallbacks.contains(this)) {
                    return;
                }
                pendingRequestKeys.remove(requestKey);
                // A null list clears the key without changing the module's videos.
                if (list == null) {
                    notifyIfAllLoaded();
                    return;
                }
                // An empty widget list converts to null, so the module's video list is set to
                // null.
                List<ChannelVideoModel> videos = convertBannerToVideos(list);
                adModel.setVideoList(videos);
                notifyIfAllLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!pendingCallbacks.contains(this)) {
                    return;
                }
                pendingRequestKeys.remove(requestKey);
                Logger.info("TripartiteDataController", "onNoAD:" + adError);
                notifyIfAllLoaded();
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked(CommonJumpData jumpData) {
                // A click does not change the pending state or notify. It only records the clicked
                // uuid and jumps to the ad URL.
                if (!pendingCallbacks.contains(this)) {
                    return;
                }
                if (jumpData == null || StringUtils2.isStringEmpty(jumpData.jumpUrl)) {
                    return;
                }
                Logger.verbose("TripartiteDataController", "onADClicked:" + jumpData);
                BannerAdManager.INSTANCE.setClickedUuid(jumpData.uuid);
                ChannelJumpUtils.jumpBannerAd(BannerAdManager.INSTANCE.getJumpSource(),
                        jumpData.jumpUrl, ActivityTracker.getCurrentActivity());
            }
        };
        bannerloader.setADListener(adListener);
        // The key and the listener are both registered before fetchAd, the call that can deliver
        // the result.
        pendingRequestKeys.add(requestKey);
        pendingCallbacks.add(adListener);
        bannerloader.fetchAd();
    }

    /**
     * 加载视频片段数据
     */
    private void loadVideoClips(ChannelModuleListBean moduleBean, String requestKey) {
        // Without an interface URL, no request or key is made for this module.
        if (moduleBean == null || StringUtils2.isStringEmpty(moduleBean.getInterfaceUrl())) {
            Logger.info("TripartiteDataController", "loadVideoClipsContent failed : interfaceUrl is null");
            return;
        }
        final String interfaceUrl = moduleBean.getInterfaceUrl();
        Logger.debug("TripartiteDataController", "loadVideoClipsContent interfaceUrl = " + interfaceUrl);
        VideoClipsListener videoClipsListener = new VideoClipsListener() {
            @Override
            public void onVideoListLoaded(VideoListDataModel videoListDataModel, int itemSize) {
                if (!pendingCallbacks.contains(this)) {
                    return;
                }
                // The key is removed before any validation, so every response path finishes this
                // module.
                pendingRequestKeys.remove(requestKey);

                if (videoListDataModel == null) {
                    Logger.info("TripartiteDataController", "loadVideoClipsContent videoListDataModel is null");
                    notifyIfAllLoaded();
                    return;
                }
                List<VideoListItemModel> videoListItemModelList = videoListDataModel.getRows();
                if (videoListItemModelList == null || videoListItemModelList.size() <= 0) {
                    Logger.info("TripartiteDataController", "loadVideoClipsContent videoListItemModelList is null");
                    notifyIfAllLoaded();
                    return;
                }
                // The rows are trimmed to the item size from the response. For example, 8 rows
                // with an itemSize of 6 keep the first 6, and 4 rows are kept whole.
                List<VideoListItemModel> subVideoListModelList = videoListItemModelList.size() > itemSize
                        ? videoListItemModelList.subList(0, itemSize) : videoListItemModelList;
                moduleBean.setVideoClipsContentList(subVideoListModelList);
                notifyIfAllLoaded();
            }
        };
        // Registration happens before the request is sent, the same order as in the other loaders.
        pendingRequestKeys.add(requestKey);
        pendingCallbacks.add(videoClipsListener);
        ChannelRequestCenter.requestVideoClips(interfaceUrl, videoClipsListener);
    }

    /**
     * 加载视频列表（svideotj 模块）
     */
    private void loadPearVideos(ChannelModuleListBean moduleListBean, String requestKey) {
        if (moduleListBean == null || StringUtils2.isStringEmpty(moduleListBean.getInterfaceUrl())) {
            Logger.info("ChannelModule", "loadPearVideoList failed : interfaceUrl is null");
            return;
        }
        final String interfaceUrl = moduleListBean.getInterfaceUrl();
        Logger.debug("TripartiteDataController", "loadPearVideoList interfaceUrl = " + interfaceUrl);
        PearVideoListener pearVideoListener = new PearVideoListener() {
            @Override
            public void onPearVideoLoaded(PearVideoData pearVideoData, int itemSize) {
                if (!pendingCallbacks.contains(this)) {
                    return;
                }
                // The key is removed before the data checks, so empty or null responses still
                // count as finished.
                pendingRequestKeys.remove(requestKey);

                if (pearVideoData == null) {
                    Logger.info("TripartiteDataController", "loadPearVideoList pearVideoData is null");
                    notifyIfAllLoaded();
                    return;
                }
                List<PearVideoItem> videoBeanList = pearVideoData.getVideos();
                if (videoBeanList == null || videoBeanList.size() <= 0) {
                    Logger.info("TripartiteDataController", "loadPearVideoList videoListItemModelList is null");
                    notifyIfAllLoaded();
                    return;
                }
                // This trims the same way as the video clips: the list is cut to itemSize only
                // when it is longer.
                List<PearVideoItem> subVideoBeanList = videoBeanList.size() > itemSize
                        ? videoBeanList.subList(0, itemSize) : videoBeanList;
                moduleListBean.setPearVideoItemList(subVideoBeanList);
                notifyIfAllLoaded();
            }
        };
        pendingRequestKeys.add(requestKey);
        pendingCallbacks.add(pearVideoListener);
        ChannelRequestCenter.requestPearVideo(interfaceUrl, pearVideoListener);
    }

    /**
     * Wraps each banner widget in a ChannelAdVideoModel that carries its view and its reporter, so
     * the module's video list can hold ads.
     */
    private List<ChannelVideoModel> convertBannerToVideos(List<BannerLoaderWidget> bannerModels) {
        // A null or empty input returns null instead of an empty list.
        if (ChannelUtils.isEmptyList(bannerModels)) {
            Logger.verbose("TripartiteDataController", "switchAdDataToVideo bannerAdModels is null");
            return null;
        }

        List<ChannelVideoModel> videoList = new ArrayList<>();
        List<BannerReporter> sourceList = new ArrayList<>();
        for (BannerLoaderWidget adModel : bannerModels) {
            // The model is created as ChannelAdVideoModel, so the casts below always succeed.
            ChannelVideoModel videoModel = new ChannelAdVideoModel();
            videoModel.setJumpKind("10010");
            ((ChannelAdVideoModel) videoModel).setAdBannerView(adModel.getBannerView());
            ((ChannelAdVideoModel) videoModel).setBannerReport(adModel.getBannerReport());
            videoList.add(videoModel);
            sourceList.add(adModel.getBannerReport());
        }
        // The reporters are passed to BannerAdManager in the same order as the returned videos.
        BannerAdManager.INSTANCE.setBannerReporters(sourceList);
        return videoList;
    }

    private void notifyIfAllLoaded() {
        // The callback fires on every call that finds no keys left, and never after release,
        // because release nulls the callback.
        if (pendingRequestKeys.size() == 0 && callback != null) {
            callback.onDataLoaded(channelData);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clearing pendingCallbacks is what makes in-flight listeners ignore their responses.
        // Clearing the keys alone would not stop them.
        channelData = null;
        callback = null;
        pendingCallbacks.clear();
        pendingRequestKeys.clear();
    }
}
