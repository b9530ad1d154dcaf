/*
 * Turns player, channel, auth, CDN and UI-state data into event objects and posts each one through
 * EventBusUtils; the class keeps no state. Most methods only fill one event and post it. The
 * channel-info, tip and station methods first look the channel up in LiveDataProvider's
 * category-channel list through LiveProgramUtils. Carousel channel info is posted later, from a
 * callback registered with LiveDataProvider. playNextWithErrorTip chooses a message and then
 * defers to playNextChannel, which posts the next channel to play or reports failure.
 */
package com.cyvenor.tv.live.util;

import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CarouselAuthModel;
import com.cyvenor.tv.live.data.model.CarouselPlayInfoModel;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.ChannelInfoModel;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.VideoInfoModel;
import com.cyvenor.tv.live.data.model.eventModel.ActivityLiveInfoEvent;
import com.cyvenor.tv.live.data.model.eventModel.AssetsUpdateEvent;
import com.cyvenor.tv.live.data.model.eventModel.AuthEvent;
import com.cyvenor.tv.live.data.model.eventModel.AuthNeedInfoEvent;
import com.cyvenor.tv.live.data.model.eventModel.CDNApiResultEvent;
import com.cyvenor.tv.live.data.model.eventModel.CarouselCDNUrlEvent;
import com.cyvenor.tv.live.data.model.eventModel.CategoryListEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChangeQualityEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChangeWindowModeEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChannelInfoShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChannelTipDataGetEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChannelTipShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.EmptyEvent;
import com.cyvenor.tv.live.data.model.eventModel.ExitFullPlayerEvent;
import com.cyvenor.tv.live.data.model.eventModel.MenuEvent;
import com.cyvenor.tv.live.data.model.eventModel.OnLineCountEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayBillEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayNextProgramEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayerLoadingHideEvent;
import com.cyvenor.tv.live.data.model.eventModel.PopupViewToShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.RefreshMgtvTitleEvent;
import com.cyvenor.tv.live.data.model.eventModel.ResumeVideoEvent;
import com.cyvenor.tv.live.data.model.eventModel.StationDataGetEvent;
import com.cyvenor.tv.live.data.model.eventModel.StationShowEvent;
import com.cyvenor.tv.live.data.model.eventModel.SwitchCameraEvent;
import com.cyvenor.tv.live.data.model.eventModel.SwitchVideoEvent;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.loft.live.data.LiveAuthModel;
import com.cyvenor.tv.loft.live.info.PlayInfo;

/**
 * 向EventBus发送eventModel信息的工具类
 */
public class LiveEventHelper {

    /**
     * sendSwitchVideoEvent
     * @param livePlayerData livePlayerData
     */
    public static void sendSwitchVideoEvent(final LivePlayerData livePlayerData) {
        // There is no null check here, so whatever player data is passed goes into the event.
        SwitchVideoEvent event = new SwitchVideoEvent();
        event.setData(livePlayerData);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendResumeVideoEvent
     * @param livePlayerData livePlayerData
     * @param needChangeFocus needChangeFocus
     */
    public static void sendResumeVideoEvent(final LivePlayerData livePlayerData,
        boolean needChangeFocus) {
        ResumeVideoEvent event = new ResumeVideoEvent();
        event.setData(livePlayerData);
        // The focus flag travels with the data so the receiver can decide whether to move focus on
        // resume.
        event.setNeedChangeFocus(needChangeFocus);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendSwitchCameraEvent
     *
     * @param item item
     */
    public static void sendSwitchCameraEvent(PlayBillModel.PlayBillItemModel item) {
        SwitchCameraEvent event = new SwitchCameraEvent();
        // The programme item itself is the payload; this method does no lookup.
        event.setData(item);
        EventBusUtils.postEvent(event);
    }

    /**
     * 遇到错误，尝试寻找下一个可播放的直播源
     *
     * @param livePlayerData livePlayerData
     * @param tip tip
     * @return boolean
     */
    public static boolean playNextWithErrorTip(LivePlayerData livePlayerData, String tip) {
        String errorTip = null;
        // Without a current activity no string resource can be read, so the tip stays null and the
        // switch to the next channel is still attempted.
        if (BaseActivity.currentActivity() == null) {
            errorTip = null;
        } else {
            // Only a tip equal to "2010261" selects the offline message; every other value,
            // including null, selects the generic play-error message, since equals on the literal
            // tolerates null.
            if ("2010261".equals(tip)) {
                errorTip = BaseActivity.currentActivity().getString(R.string.ottlive_tip_offline);
            } else {
                errorTip = BaseActivity.currentActivity().getString(R.string.ottlive_tip_play_error);
            }
        }
        // The boolean is playNextChannel's result: true only when a next channel was found and
        // posted.
        return playNextChannel(livePlayerData, errorTip);
    }

    /**
     * 根据livePlayerData寻找下一个可播放的频道
     *
     * @param livePlayerData livePlayerData
     * @param errorTip errorTip
     * @return boolean
     */
    public static boolean playNextChannel(LivePlayerData livePlayerData, String errorTip) {
        // LiveProgramUtils picks the recommended channel from the cached category-channel list,
        // relative to the current player data.
        CategoryChannelListModel.CategoryBean.ChannelsBean recommendedChannel = LiveProgramUtils.findRecommendedChannel(
                LiveDataProvider.getInstance().getCategoryChannelList(), livePlayerData);
        if (recommendedChannel == null) {
            Logger.e("LiveEventBusHelper", "find next Channel fail");
            // Nothing is posted on failure, so the caller must handle false itself.
            return false;
        }

        // The new player data is built with the recommended channel's own category id, not the
        // current one.
        LivePlayerData nextData = LiveProgramUtils.toLivePlayerDataWithCategory(recommendedChannel, recommendedChannel.getCategoryId());

        // 播放下一个直播源
        PlayNextProgramEvent event = new PlayNextProgramEvent();
        event.setData(nextData);
        // The tip may be null, for example when no activity was available.
        event.setTips(errorTip);
        EventBusUtils.postEvent(event);
        return true;
    }

    /**
     * 通知页面显示频道信息(名称、进度条等)
     * @param livePlayerData livePlayerData
     */
    public static void postChannelInfoShow(final LivePlayerData livePlayerData) {
        // Guarding here lets the private helpers read the type without their own check.
        if (livePlayerData == null) {
            Logger.e("livePlayerData is null ,can't postChannelInfoShowEvent");
            return;
        }
        // Carousel channels take their subtitle and times from the carousel play bill; all other
        // types use the channel's programme list.
        if (LivePlayerData.isCarouselType(livePlayerData.getType())) {
            postCarouselChannelInfo(livePlayerData);
        } else {
            postChannelInfo(livePlayerData);
        }
    }

    private static void postChannelInfo(final LivePlayerData livePlayerData) {
        CategoryChannelListModel.CategoryBean.ChannelsBean channelInfo = LiveProgramUtils.findChannelBean(
                LiveDataProvider.getInstance().getCategoryChannelList(), livePlayerData);

        ChannelInfoShowEvent channelInfoShow = new ChannelInfoShowEvent();
        VideoInfoModel videoinfo = new VideoInfoModel();
        // 如果没有找到，按照跳转传进来的名称展示(只支持直播)
        if (channelInfo == null) {
            // The jump-title fallback applies only to live-type data; any other type with no
            // matching channel posts nothing.
            if (livePlayerData != null && LivePlayerData.isLiveType(livePlayerData.getType())) {
                String mainTitle = livePlayerData.getJumpTitle();
                // With no jump title there is nothing to show, so no event is posted.
                if (StringUtils2.isEmpty(mainTitle)) {
                    return;
                }
                // The tip icon is hidden because the shown info comes from the jump and not from a
                // matched channel.
                videoinfo.setNeedHideTipIcon(true);
                videoinfo.setMainTitle(mainTitle);
                videoinfo.setSubTitle(livePlayerData.getJumpSubTitle());
                // Begin and end time are both formatted from the same value 0, so they are equal
                // strings and show no programme span.
                videoinfo.setBeginTime(TimeUtils2.formatTime(0, "HH:mm:ss"));
                videoinfo.setEndTime(TimeUtils2.formatTime(0, "HH:mm:ss"));
                channelInfoShow.setData(videoinfo);
                EventBusUtils.postEvent(channelInfoShow);
            }
            return;
        }

        // 找到当前播放的节目
        CategoryChannelListModel.CategoryBean.ChannelsBean.ProgromsBean currentProgram = LiveProgramUtils
                .getCurrentProgram(channelInfo.getProgroms());
        videoinfo.setMainTitle(channelInfo.getName());
        videoinfo.setChannelNumber(channelInfo.getChannel_number());
        // 节目不为空，则设置标题和时间
        if (currentProgram != null) {
            videoinfo.setSubTitle(currentProgram.getName());
            // Begin and end times are formatted through LiveProgramUtils as hour-minute-second
            // text.
            videoinfo.setBeginTime(LiveProgramUtils.formatToHourMinuteSecond(currentProgram.getBegin_time()));
            videoinfo.setEndTime(LiveProgramUtils.formatToHourMinuteSecond(currentProgram.getEnd_time()));
        } else {// 没找到节目，使用频道的curr_program、curr_begin_time、curr_end_time

            // When the list yields no current programme, the channel's own current-programme
            // fields fill the subtitle and times.
            videoinfo.setSubTitle(channelInfo.getCurr_program());
            videoinfo.setBeginTime(LiveProgramUtils.formatToHourMinuteSecond(channelInfo.getCurr_begin_time()));
            videoinfo.setEndTime(LiveProgramUtils.formatToHourMinuteSecond(channelInfo.getCurr_end_time()));
        }
        channelInfoShow.setData(videoinfo);
       EventBusUtils.postEvent(channelInfoShow);
    }

    private static void postCarouselChannelInfo(final LivePlayerData livePlayerData) {
        final CategoryChannelListModel.CategoryBean.ChannelsBean channelInfo = LiveProgramUtils.findChannelBean(
                LiveDataProvider.getInstance().getCategoryChannelList(), livePlayerData);

        // With no matching channel the method returns before registering a callback, so nothing is
        // ever posted.
        if (channelInfo == null) {
            return;
        }

        final ChannelInfoShowEvent channelInfoShow = new ChannelInfoShowEvent();
        final VideoInfoModel videoinfo = new VideoInfoModel();
        // Title and channel number are set now; the subtitle and times are added later, inside the
        // callback, before posting.
        videoinfo.setMainTitle(channelInfo.getName());
        videoinfo.setChannelNumber(channelInfo.getChannel_number());
        // The event and model are final so the callback can fill and post them once
        // LiveDataProvider reports success, which may be after this method returns.
        LiveDataProvider.getInstance().addCarouselCallback(new LiveDataProvider.Callback() {
            @Override
            public void onSuccess() {
                Logger.d("LiveDataProvider", "registerCarouselPlayBillPLRL onPreLoadSuccess");
                // The carousel item is read when the callback runs, not when it is registered; if
                // there is none, the partly filled event is never posted.
                PlayBillModel.PlayBillItemModel item = LiveProgramUtils.getCurrentCarouselItem();
                if (item == null) {
                    return;
                }
                videoinfo.setSubTitle(item.getProgramText());
                videoinfo.setBeginTime(item.getCarouselBeginTime());
                videoinfo.setEndTime(item.getCarouselEndTime());
                channelInfoShow.setData(videoinfo);
                EventBusUtils.postEvent(channelInfoShow);
            }

            @Override
            public void onFailure() {
                // do-nothing
            }
        });
    }

    /**
     * 通知页面显示频道节目
     * @param livePlayerData livePlayerData
     */
    public static void postChannelTip(final LivePlayerData livePlayerData) {

        String currentprogram = null;
        // A current carousel item takes priority whatever the player data's type; the channel
        // lookup runs only when there is none.
        PlayBillModel.PlayBillItemModel item = LiveProgramUtils.getCurrentCarouselItem();

        if (item == null) {
            CategoryChannelListModel.CategoryBean.ChannelsBean channelInfo = LiveProgramUtils.findChannelBean(
                    LiveDataProvider.getInstance().getCategoryChannelList(), livePlayerData);

            // With neither a carousel item nor a matching channel, no tip is posted.
            if (channelInfo == null) {
                return;
            }
            currentprogram = LiveProgramUtils.getCurrentProgramName(channelInfo);
        } else {
            currentprogram = item.getProgramText();
        }
        VideoInfoModel videoInfoModel = new VideoInfoModel();
        // Only the current-programme name is set on this model.
        videoInfoModel.setCurrentprogram(currentprogram);

        ChannelTipShowEvent channelTipShowEvent = new ChannelTipShowEvent();
        channelTipShowEvent.setData(videoInfoModel);
       EventBusUtils.postEvent(channelTipShowEvent);
    }

    /**
     * 通知页面显示频道名称
     * @param livePlayerData livePlayerData
     */
    public static void postStationShow(LivePlayerData livePlayerData) {
        CategoryChannelListModel.CategoryBean.ChannelsBean channelBean = null;
        // For an unresolved channel, a bare bean carrying only the jump title stands in for the
        // looked-up channel.
        if (LiveProgramUtils.isUnresolvedChannel(livePlayerData)) {
            // 频道未解析，使用跳转传入的标题
            String channelTitle = livePlayerData.getJumpTitle();
            // With no jump title, nothing is posted.
            if (StringUtils2.isEmpty(channelTitle)) {
                return;
            }

            channelBean = new CategoryChannelListModel.CategoryBean.ChannelsBean();
            channelBean.setName(channelTitle);
        } else {
            // The lookup result is posted as is, without a null check.
            channelBean = LiveProgramUtils.findChannelBean(LiveDataProvider.getInstance().getCategoryChannelList(),
                    livePlayerData);
        }

        StationShowEvent stationShow = new StationShowEvent();
        // The payload is a channel bean, either looked up or built from the jump title.
        stationShow.setData(channelBean);
        EventBusUtils.postEvent(stationShow);
    }

    /**
     * sendEmptyEvent
     *
     * @param et et
     */
    public static void sendEmptyEvent(EmptyEvent.EventType et) {
        // The fetch-and-show types are the popup views' requests, which the player hears as
        // PopupViewToShowEvent; the start tip task is a plain empty event.
        EmptyEvent event = et == EmptyEvent.EventType.TYPE_START_TIP_TASK ? new EmptyEvent() : new PopupViewToShowEvent();
        // The type is set on whichever event subclass was chosen above, and the receiver keys on
        // it.
        event.setEventType(et);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendActivityLiveInfo
     * @param activityInfoModel activityInfoModel
     * @param channelQualityModel channelQualityModel
     */
    public static void sendActivityLiveInfo(final ActivityLiveInfoModel activityInfoModel,
        final ChannelQualityModel channelQualityModel) {
        ActivityLiveInfoEvent event = new ActivityLiveInfoEvent();
        // Both models are wrapped in one payload so the receiver gets them together; either may be
        // null here.
        event.setData(new ActivityLiveInfoEvent.EventModel(activityInfoModel, channelQualityModel));
        EventBusUtils.postEvent(event);
    }

    /**
     * sendChangeQuality
     * @param success success
     */
    public static void sendChangeQuality(boolean success) {
        ChangeQualityEvent event = new ChangeQualityEvent();
        // Only the success flag of the quality change is carried.
        event.setSuccess(success);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendAuth
     * @param carouselAuthModel carouselAuthModel
     * @param liveAuthModel liveAuthModel
     * @param isChangeQuality isChangeQuality
     */
    public static void sendAuth(final CarouselAuthModel carouselAuthModel, final LiveAuthModel liveAuthModel, boolean isChangeQuality) {
        final AuthEvent event = new AuthEvent();
        // Both auth models are set, and either may be null; the receiver tells them apart by which
        // one is present.
        event.setCarouselAuthModel(carouselAuthModel);
        event.setLiveAuthModel(liveAuthModel);
        // The flag marks whether this auth result belongs to a quality change.
        event.setChangeQuality(isChangeQuality);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendAuthNeedInfo
     *
     * @param channelInfoModel channelInfoModel
     * @param channelQualityModel channelQualityModel
     */
    public static void sendAuthNeedInfo(ChannelInfoModel channelInfoModel,
        ChannelQualityModel channelQualityModel) {
        AuthNeedInfoEvent event = new AuthNeedInfoEvent();
        // Channel info and quality are wrapped in one payload for the auth step.
        event.setData(new AuthNeedInfoEvent.AuthNeedInfoEventModel(channelInfoModel,
            channelQualityModel));
        EventBusUtils.postEvent(event);
    }

    /**
     * sendCategoryList
     * @param channelListModel channelListModel
     * @param et et
     * @param isFirstShow isFirstShow
     */
    public static void sendCategoryList(CategoryChannelListModel channelListModel,
        CategoryListEvent.EventType et, boolean isFirstShow) {
        CategoryListEvent event = new CategoryListEvent();
        // The event type and first-show flag tell the receiver how to treat the list.
        event.setEventType(et);
        event.setFirstShow(isFirstShow);
        event.setData(channelListModel);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendPlayBill
     *
     * @param playBillModel playBillModel
     */
    public static void sendPlayBill(PlayBillModel playBillModel) {
        PlayBillEvent event = new PlayBillEvent();
        // The whole play bill model is the payload.
        event.setData(playBillModel);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendCarouselCdnUrl
     * @param et et
     */
    public static void sendCarouselCdnUrl(CarouselCDNUrlEvent.CarouselEventType et) {
        // Passes a null model and a duration of 0, so only the event type has meaning.
        sendCarouselCdnUrlWithDuration(null, 0, et);
    }

    /**
     * sendCarouselCdnUrlWithDuration
     * @param carouselPlayInfoModel carouselPlayInfoModel
     * @param currentDuration currentDuration
     * @param et et
     */
    public static void sendCarouselCdnUrlWithDuration(CarouselPlayInfoModel carouselPlayInfoModel,
        int currentDuration, CarouselCDNUrlEvent.CarouselEventType et) {
        CarouselCDNUrlEvent event = new CarouselCDNUrlEvent();
        event.setData(carouselPlayInfoModel);
        // The current duration travels with the carousel play info so the receiver can resume from
        // it.
        event.setCurrentDuration(currentDuration);
        event.setCarouselEventType(et);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendCdnApiResult
     * @param isEnded isEnded
     * @param isPaused isPaused
     * @param token token
     * @param duration duration
     * @param et PlayStep
     * @param path path
     */
    public static void sendCdnApiResult(boolean isEnded, boolean isPaused,
        String token, long duration, PlayStep et, String path) {
        // Delegates with a retry count of -1 and a null host as defaults for callers that have
        // neither.
        sendCdnApiResultDetailed(isEnded, isPaused, token, duration, et, path, -1, null);
    }

    /**
     * sendCdnApiResultDetailed
     * @param isEnded isEnded
     * @param isPaused isPaused
     * @param token token
     * @param duration duration
     * @param et PlayStep
     * @param path path
     * @param retryCount retryCount
     * @param host host
     */
    public static void sendCdnApiResultDetailed(boolean isEnded, boolean isPaused,
        final String token, long duration, PlayStep et, final String path, final int retryCount, final String host) {
        CDNApiResultEvent event = new CDNApiResultEvent();
        PlayInfo playInfo = new PlayInfo();
        // All arguments are copied onto one PlayInfo; note that duration is stored as the start
        // time.
        playInfo.setStep(et);
        playInfo.setStartTime(duration);
        playInfo.setEnded(isEnded);
        playInfo.setPaused(isPaused);
        playInfo.setToken(token);
        playInfo.setPath(path);
        // The retry count is -1 when the call came through sendCdnApiResult.
        playInfo.setRetryCount(retryCount);
        playInfo.setHost(host);
        event.setData(playInfo);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendChangeWindowMode
     * @param isChangeToFullWindow isChangeToFullWindow
     */
    public static void sendChangeWindowMode(boolean isChangeToFullWindow) {
        ChangeWindowModeEvent event = new ChangeWindowModeEvent();
        // true requests full-window mode and false requests leaving it.
        event.setChangeToFullWindow(isChangeToFullWindow);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendPopupViewToShow
     * @param et et
     */
    public static void sendPopupViewToShow(PopupViewToShowEvent.EventType et) {
        PopupViewToShowEvent event = new PopupViewToShowEvent();
        // The event type alone tells the receiver which popup view to show.
        event.setEventType(et);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendChannelTipDataGet
     */
    public static void sendChannelTipDataGet() {
        // This is a bare request with no payload; the receiver fetches the tip data itself.
        ChannelTipDataGetEvent event = new ChannelTipDataGetEvent();
        EventBusUtils.postEvent(event);
    }

    /**
     * sendStationDataGet
     */
    public static void sendStationDataGet() {
        // This is a bare request with no payload; the receiver fetches the station data itself.
        StationDataGetEvent event = new StationDataGetEvent();
        EventBusUtils.postEvent(event);
    }

    /**
     * sendMenu
     * @param showMenu showMenu
     */
    public static void sendMenu(boolean showMenu) {
        MenuEvent event = new MenuEvent();
        // The flag says whether the menu should be shown or hidden.
        event.setShowMenu(showMenu);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendRefreshMgtvTitle
     * @param livePlayerData livePlayerData
     */
    public static void sendRefreshMgtvTitle(LivePlayerData livePlayerData) {
        RefreshMgtvTitleEvent event = new RefreshMgtvTitleEvent();
        // The player data is passed to the receiver so it can refresh the title.
        event.setData(livePlayerData);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendOnLineCount
     *
     * @param count count
     */
    public static void sendOnLineCount(int count) {
        OnLineCountEvent event = new OnLineCountEvent();
        // The count is passed on unchanged, with no range check.
        event.setOnLineCount(count);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendAssetsUpdate
     * @param data data
     */
    public static void sendAssetsUpdate(CategoryChannelListModel data) {
        AssetsUpdateEvent event = new AssetsUpdateEvent();
        // The new category-channel list is carried as the current model.
        event.setCurrentModel(data);
        EventBusUtils.postEvent(event);
    }

    /**
     * sendPlayerLoadingHide
     */
    public static void sendPlayerLoadingHide() {
        // A signal event with no payload.
        PlayerLoadingHideEvent event = new PlayerLoadingHideEvent();
        EventBusUtils.postEvent(event);
    }

    /**
     * sendExitFullPlayer
     */
    public static void sendExitFullPlayer(){
        // A signal event with no payload.
        ExitFullPlayerEvent event = new ExitFullPlayerEvent();
        EventBusUtils.postEvent(event);
    }
}
