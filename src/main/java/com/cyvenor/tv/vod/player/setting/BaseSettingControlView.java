/*
 * Base settings menu view that reacts to episode, related-video and option picks, applies the
 * chosen picture quality, scaling mode, head/tail skip or playback speed, tells the menu listener,
 * and then hides itself. A quality that needs lab verification first launches the lab jump and
 * registers a one-shot channel observer that re-runs the quality logic or calls a failure hook
 * when an event arrives. The view also sends page-view reports. reportLoadPv must run before
 * reportExitPv, because the exit report reuses the builder and start time saved at load. The empty
 * public and protected methods are hooks for subclasses.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmsParams;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.loft.channel.observer.ChannelEventManager;
import com.cyvenor.tv.loft.channel.observer.ChannelEventObserver;
import com.cyvenor.tv.loft.channel.observer.FourKDetectUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.MgLabJumpParams;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.player.setting.listener.MenuEventListener;
import com.cyvenor.tv.vod.player.setting.listener.RadioItemCheckListener;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;
import com.cyvenor.tv.vod.util.VodReporter;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;
import com.cyvenor.tv.vod.player.setting.data.SettingQualityItem;
import com.cyvenor.tv.vod.player.setting.data.SettingScaleItem;
import com.cyvenor.tv.vod.player.setting.data.SettingSkipItem;
import com.cyvenor.tv.vod.player.setting.data.SettingSpeedPlayItem;

import java.util.List;

public class BaseSettingControlView extends BorderLinearLayout implements EpisodeClickListener,
        RadioItemCheckListener
{
    private static final String TAG = "BaseSettingControlView";


    /**
     * Receives episode, quality, scaling-mode and speed selections; every use is null-checked, so
     * the view works without one.
     */
    protected MenuEventListener menuEventListener;
    protected VideoInfoDataModel videoInfoModel;
    /**
     * Source value copied into the load page-view report; it is null until setFpa is called.
     */
    private String fpa;

    /**
     * Holds the latest quality-confirmation observer so unregisterQualityListener can detach it
     * before it fires.
     */
    private ChannelEventObserver qualityListener;

    public BaseSettingControlView(Context context) {
        super(context);
    }

    public BaseSettingControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSettingControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void refresh() {

    }

    public void reset() {

    }

    /**
     * Detaches only the observer currently held in qualityListener; the field keeps its value
     * afterwards.
     */
    public void unregisterQualityListener(){
        if(qualityListener != null){
            ChannelEventManager.getInstance().removeListener(qualityListener);
        }
    }

    public void setTargetView(View view) {

    }

    public void setChildVisible(int visible) {
    }

    public void setMenuEventListener(MenuEventListener eventListener) {
        this.menuEventListener = eventListener;
    }

    public void setVideoInfoModel(VideoInfoDataModel model) {
        this.videoInfoModel = model;
    }

    public void setBGView(View bgView) {

    }

    @Override
    public void onItemClick(IVodEpgBaseItem item, int position) {
        // Picking the episode that is already playing only closes the menu, without notifying the
        // listener.
        if (TextUtils.equals(PlayingCache.Inst.getVideoId(), item.getVideoId())) {
            setVisibility(View.GONE); // 选中当前剧集不用跳转
            return;
        }

        if (menuEventListener != null) {
            menuEventListener.onEpgSelected(item);
        }
        setVisibility(GONE);
    }

    @Override
    public void onPlayClick(VideoInfoRelatedPlayModel relatedPlayModel) {

    }

    public void onQualityUpdated(QualityInfo qualityInfo) {

    }

    @Override
    public void onRelatedItemClick(VideoInfoRelatedPlayModel relatedPlayModel, int position) {
        if (TextUtils.equals(PlayingCache.Inst.getVideoId(), relatedPlayModel.getVideoId())) {
            setVisibility(View.GONE); // 选中当前剧集不用跳转
            return;
        }
        // Opens the related video with the stored player UI callback, then closes the menu.
        VodJumpHelper.jumpToRelatedVideo(relatedPlayModel, getContext(), true,false, mDynamicPlayerUiCallback);
        setVisibility(GONE);
    }

    @Override
    public void onRadioItemChecked(ISettingRadioItem settingItem, int position) {
        //设置清晰度
        if (settingItem instanceof SettingQualityItem) {
            SettingQualityItem qualityItem = (SettingQualityItem) settingItem;
            // Quality items may pass through lab verification and a VIP check before being
            // applied; see applyQuality.
            applyQuality(qualityItem.getQualityInfo());
        }
        //设置画面比例
        else if (settingItem instanceof SettingScaleItem) {
            AdjustType adjustType = ((SettingScaleItem) settingItem).getAdjustType();
            if (adjustType != null) {
                // The scaling mode is set before the listener is told, so the listener sees the
                // new mode in effect; a null adjust type changes nothing, but the menu still
                // closes.
                QualityHelper.setScalingMode(adjustType);
                if (menuEventListener != null) {
                    menuEventListener.onAdjustTypeChanged(adjustType);
                }
            }
        }
        //设置片头片尾
        else if (settingItem instanceof SettingSkipItem) {
            QualityHelper.setSkipHeadAndTail(((SettingSkipItem) settingItem).isSkipEnable());
            if (menuEventListener != null) {

            }
        }
        //设置倍速
        else if (settingItem instanceof SettingSpeedPlayItem) {
            // Speed is not applied here; the listener alone acts on it.
            float speedValue = ((SettingSpeedPlayItem) settingItem).getSpeed();
            if (menuEventListener != null) {
                menuEventListener.onSpeedSelected(speedValue);
            }
        }
        // Reached for every item type, including unrecognised ones, so any radio pick closes the
        // menu.
        setVisibility(GONE);
    }

    /**
     * 选择清晰度的入口
     */
    private void applyQuality(QualityInfo qualityInfo) {
        if (qualityInfo == null) {
            return;
        }
        // On this path onQualitySelected is not called now. The observer's type-0 event calls
        // applyQuality again, and that second pass reaches the else branch only if needsLabJump is
        // then false.
        if (needsLabJump(qualityInfo)) {
            // 要求确认并跳转
            TvAppJumper.jumpMgLab(new MgLabJumpParams(true));

            // 监听认证结果，以便后续逻辑
            showQualityConfirm(qualityInfo);
        } else {
            // A VIP-only quality for a user who is not a full VIP calls onVipRequired and leaves
            // the quality unchanged, but the listener still gets onQualitySelected.
            if (qualityInfo.isVip() && !UserPayManager.getInstance().isAllVip()) {
                onVipRequired();
            } else {
                QualityHelper.setQualityInfo(qualityInfo);
            }
            if (menuEventListener != null) {
                menuEventListener.onQualitySelected(qualityInfo);
            }
        }
    }

    /**
     * 监听设置清晰度的认证结果
     */
    private void showQualityConfirm(QualityInfo qualityInfo){
        // Assigning a new observer replaces the reference to any earlier one without removing that
        // earlier observer from ChannelEventManager.
        qualityListener = new ChannelEventObserver() {
            @Override
            protected void onChanged(int type) {
                // Type 0 re-runs applyQuality with the same quality, and type 1 calls the failure
                // hook; any other type does nothing.
                if (type == 0) {
                    applyQuality(qualityInfo);
                } else if (type == 1) {
                    onQualityAuthFailed(qualityInfo);
                }

                if(qualityListener != null){
                    // The observer removes itself after its first event of any type, so it fires
                    // at most once.
                    ChannelEventManager.getInstance().removeListener(this);
                }
            }
        };
        ChannelEventManager.getInstance().addListener(qualityListener);
    }

    /**
     * 需要认证才能使用的清晰度未通过认证时调用
     */
    public void onQualityAuthFailed(QualityInfo qualityInfo) {

    }

    /**
     * 当用户不是会员、又点击了需要会员的功能时，调用本方法
     */
    protected void onVipRequired(){

    }


    /**
     * 点击/选择的清晰度是否需要认证方可使用
     */
    private boolean needsLabJump(QualityInfo qualityInfo) {
        if (qualityInfo == null) {
            return false;
        }

        // Only the stream number from server-side config needs verification, and only while
        // FourKDetectUtils reports no detection result.
        int mgLabBitstream = ServerSideConfigs.getMgLabBitStream();
        // 经过跳转认证后，将不再跳转
        return qualityInfo.getStream() == mgLabBitstream && !FourKDetectUtils.hasFourKDetectResult();
    }

    public void setShowPercentage(boolean show, float percentage) {

    }

    public void setFpa(String fpa) {
        this.fpa = fpa;

    }

    public void setDynamicPlayerUiCallback(PlayerEventListener dynamicPlayerEngine){
    }

    protected String getPageName()
    {
        // Default page name for click reports; subclasses can override it.
        return "I";
    }


    /**
     * Set by reportLoadPv and read by reportExitPv to compute the stay time.
     */
    private long reportStartTime;
    private PageViewReport.PageViewBuilder loadPvReport;

    /**
     * 上报setting页面(<<IF非独立播放器播放页>>)信息(调度.load)
     */
    protected void reportLoadPv()
    {
        if (videoInfoModel == null) {
            return;
        }
        // Start of the stay-time interval. A second load call resets it, along with the saved
        // builder.
        reportStartTime = TimeUtils2.getCurrentTime2();
        String fpid = DeviceInfoManager2.getInstance().getDeviceModel();
        String fpa = this.fpa;

        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn("IF");
        if (videoInfoModel != null) {
            builder.cma(CdnPenetrateUtils.buildDataTypeString(videoInfoModel.getCategoryList()));
        }
        builder.fpn("I");
        builder.fpa(fpa);
        builder.fpid(fpid);
        // The load report always carries a stay time of 0; the real value is sent only on exit.
        builder.staytime(String.valueOf(0));
        builder.lot("1");

        if (videoInfoModel != null) {
            builder.pt(PlayerUtils.getPlayType("" + videoInfoModel.getVideoId(),videoInfoModel.getPlId(),videoInfoModel.getClipId()));
            builder.fpt(DeviceInfoManager2.getInstance().getNetworkType());
            builder.bdid(videoInfoModel.getPlId());
            if (!StringUtils2.isStringEmpty(videoInfoModel.getSeriesId())) {
                builder.bsid(videoInfoModel.getSeriesId());
            }
            builder.cpid(videoInfoModel.getVideoId());
        }

        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl,
                builder.build(), false);

        // The same builder object is kept, so reportExitPv sends the load fields again with an
        // updated staytime.
        loadPvReport = builder;// 保存load PV数据
    }

    /**
     * 上报setting页面(<<IF非独立播放器播放页>>)信息(调度.exit)
     */
    protected void reportExitPv()
    {
        // The exit report needs a saved load builder; without one it logs an error and sends
        // nothing.
        if (loadPvReport == null) {
            Logger.e(TAG, "state error, should report Load PV first");
            return;
        }
        if (videoInfoModel == null) {
            return;
        }

        Logger.d(TAG, "reportExitPV");

        long exitTime = TimeUtils2.getCurrentTime2();
        // Example: a load at 1000 and an exit at 4500 give staytime "3500", in the units of
        // TimeUtils2.getCurrentTime2.
        long stayTime = (exitTime - reportStartTime);

        PageViewReport.PageViewBuilder builder = loadPvReport;
        // This changes the saved builder in place. Repeated exit calls still measure from the same
        // load time.
        builder.staytime(String.valueOf(stayTime));

        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl,
                builder.build(), false);
    }


    /**
     * 上报设置项点击
     * @param position 列表内的position
     */
    protected void reportSettingClick(ISettingItem settingItem, List<?> settingItemList, int position, int offset){
        CmsParams cmsParams = buildSettingReport(settingItem, settingItemList, position, offset);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, cmsParams);
    }

    private CmsParams buildSettingReport(ISettingItem settingItem, List<?> settingItemList, int position, int offset){
        CmsParams.CmsBuilder cmsBuilder = new CmsParams.CmsBuilder();

        // Only episode items add the module id, taken from their data type.
        if(settingItem instanceof EpisodeSettingItem){
            EpisodeSettingItem episodeSettingItem = (EpisodeSettingItem)settingItem;
            cmsBuilder.setMid(String.valueOf(episodeSettingItem.getDataType()));
        }

        // The content id comes from PlayingCache, the current playback, not from videoInfoModel;
        // both offset and module metadata are fixed at "-1".
        cmsBuilder.setCpn(getPageName())
                .setCpid(PlayingCache.Inst.getVideoId())
                .setMtitle(settingItem.getName())
                .setMpos(position)
                .setNum(offset)
                .setMdata(settingItemList)
                .setOffsetMentaData("-1")
                .setModuleMentaData("-1");

        return cmsBuilder.build();
    }

    private PlayerEventListener mDynamicPlayerUiCallback;
}
