/*
 * Plays VOD episodes for one player. doPlay stops the current play, starts a new report session,
 * then either hands the media player to the ad view for front ads or goes straight to the auth
 * query. The ad listener's completion then starts that same auth. A granted auth opens its url on
 * the media player. While isAdMode is set, the player callbacks (prepared, complete, error) go to
 * the ad view instead of the film logic. mediaId is the shared key: every asynchronous reply
 * checks it still matches before acting. At an episode's end, control moves to the next episode,
 * the continue-play countdown, a recommendation, or a close message; the float and pause ad
 * presenters call back through the ad-contract methods.
 */
package com.dalnorix.behavior.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.MediaVodInfoBehavior;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.BuyHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.media.player.ad.contract.AdContract;
import com.dalnorix.media.player.ad.presenter.FloatAdPresenter;
import com.dalnorix.media.player.ad.presenter.PauseAdPresenter;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipBehaviorReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.XulExecutable;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 点播播放逻辑: plays the episodes of a VOD asset (collection, playlist or single video). The asset's
 * episodes, history and recommendations come from the page's vod info behavior; each episode is
 * authorised through the "media-play-auth" provider, after its front ads, before its address is
 * opened; a paid one is previewed when it allows it, and at its end the next episode (or the
 * continue-play list) follows. During the film it shows the float ads, and the pause ad on pause.
 */
public class VodPlayerController extends BasePlayerController implements AdContract.IFloatAdView, AdContract.IPauseAdView {
    private static final String TAG = VodPlayerController.class.getSimpleName();
    /**
     * Shown through the ui switcher's toast by showPauseImage.
     */
    private static final String PAUSE_TIP = "已暂停，按\"ok\"键继续播放";
    /**
     * Prefixed to the formatted continueOffset by showContinueToast.
     */
    private static final String CONTINUE_TIP = "自动为您续播 ：";
    /**
     * Length of the continue-play countdown. startConPlay shows 5, 4, 3, 2, 1 one second apart,
     * and on the next tick, about five seconds after it began, opens the first continue-play item.
     */
    private static final int CON_PLAY_SECONDS = 5;

    /**
     * Returned from getUiComponents. Each entry pairs a component name with a layout id, and all
     * five live in the same VOD layout file.
     */
    private static PlayerController.UiComponentInfo vodUiComponents[] = {
            new PlayerController.UiComponentInfo("ControlBar", "vod-control-bar", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("TitleFrame", "vod-title", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("toast", "vod-common-tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("Preview", "preview_purchase_tip", "xul_layouts/player/media_player_vod_ui.xml"),
            new PlayerController.UiComponentInfo("videoLoading", "vod-loading", "xul_layouts/player/media_player_vod_ui.xml"),
    };

    /** The continue toast is shown on the first playlist close after entering or resuming. */
    public boolean isFirstOrResumeIn = true;
    /**
     * Mirrors the last value passed to showPageLoading, so it can be read without going through
     * the ui switcher.
     */
    public boolean isPageLoadingVisible = false;
    /** True while a front or mid video ad plays over the film. */
    public boolean videoAdVisible = false;

    /**
     * Null when the first constructor was used without a behavior, or after destroy, so every use
     * checks it first.
     */
    private MediaVodInfoBehavior vodInfo;
    /** The vod info behavior this controller made for its page, and so also destroys. */
    private boolean ownVodInfo;
    /**
     * The episode or asset id in play, parsed by DataModelUtils.parseMgtvMediaId into main and sub
     * asset ids. Auth replies compare their playId to it and drop answers for an id that is no
     * longer current.
     */
    private String mediaId;
    /**
     * True only when the preview auth was the one granted. doPlay clears it, so front ads and a
     * fresh auth start out non-preview.
     */
    private boolean preview;
    /**
     * Set at the film's first frame and cleared by doPlay and stopPlay. It gates the stop event
     * and the continueOffset kept by pause.
     */
    private boolean played;
    /**
     * The pending countdown runnable, or null when no countdown runs. cancelConPlayTimer treats
     * non-null as "a countdown is shown".
     */
    private RemoveAbleRunnable conPlayTimer;
    private int conPlayCount;
    /**
     * The per-play report node, rebuilt by programBegin. Until the first play it is null, and
     * updateEventCollectNode then writes nothing.
     */
    private XulDataNode vvReportData;
    /** True from the front ad request until the ad view has played (or skipped) its ads. */
    private boolean isAdMode;
    /**
     * Both presenters take this controller as their view and call back notifyShowFloatAd,
     * notifyHideFloatAd, notifyShowPauseAd and hidePauseAd.
     */
    private final FloatAdPresenter floatAdPresenter = new FloatAdPresenter(this);
    private final PauseAdPresenter pauseAdPresenter = new PauseAdPresenter(this);

    /**
     * Without a vod info behavior, start and doMediaHistoryPlay play the given id directly, and
     * playlist, history and continue-play calls do nothing.
     */
    public VodPlayerController(Player mp) {
        super(mp);
    }

    /**
     * Only a behavior handed in here is owned, so destroy calls its xulOnDestroy. An argument of
     * another type leaves vodInfo null.
     */
    public VodPlayerController(Player mp, XulUiBehavior vodInfo) {
        this(mp);
        if (vodInfo instanceof MediaVodInfoBehavior) {
            setVodInfoBehavior((MediaVodInfoBehavior) vodInfo);
            ownVodInfo = true;
        }
    }

    /** The behavior that holds the asset's episodes; the detail page hands itself in. */
    public void setVodInfoBehavior(MediaVodInfoBehavior vodInfo) {
        this.vodInfo = vodInfo;
        // vodInfo must be non-null here, because it is dereferenced at once.
        vodInfo.setMessageHelper(_mp.buildMessage());
        // Registers onVodInfoReady with the behavior's scheduler. start and doMediaHistoryPlay
        // rely on it to pick the episode once getData has loaded the asset.
        vodInfo.getScheduler().schedule(new XulExecutable() {
            @Override
            public boolean exec(XulDataService.Clause clause) {
                onVodInfoReady();
                return false;
            }
        }, 3);
    }

    @Override
    public void init(Bundle initArgs) {
        super.init(initArgs);
        if (initArgs != null) {
            // A null bundle keeps the previous mediaId.
            mediaId = initArgs.getString("mediaId");
        }
        // Replaces the inherited heartbeat interval with the VOD one for every later heartbeat
        // report.
        HEARTBEAT_REPORT_INTERVAL = VOD_HEATBEAT_REPORT_INTERVAL;
    }

    @Override
    public PlayerController.UiComponentInfo[] getUiComponents() {
        return vodUiComponents;
    }

    /**
     * An id that names its episode plays at once. A collection or playlist without one first loads
     * its episodes (and history), and onVodInfoReady plays the default one.
     */
    @Override
    public void start() {
        Logger.i(TAG, "start mediaId: " + mediaId);
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        if (vodInfo != null) {
            // With a behavior, the asset's data is loaded even when the id already names an
            // episode, so the playlist and history fill in alongside playback.
            vodInfo.setAssetId(mediaId);
            vodInfo.getData();
        }
        // An id with an episode, or no behavior at all, plays now. Otherwise the loading view
        // stays up until onVodInfoReady finds the default episode.
        if (vodInfo == null || hasEpisode(mediaId)) {
            doPlay(mediaId);
        } else {
            showPageLoading(true);
        }
    }

    /**
     * True only for a non-empty sub asset id other than "0". A sub id of "" or "0" means the id
     * names the collection alone.
     */
    private static boolean hasEpisode(String id) {
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(id);
        return !TextUtils.isEmpty(mgId.subAssetId) && !"0".equals(mgId.subAssetId);
    }

    private void onVodInfoReady() {
        // Replies that arrive after the controller fails checkValid or lost its behavior are
        // ignored.
        if (!checkValid() || vodInfo == null) {
            return;
        }
        XulDataNode node = vodInfo.getDefaultPlayNode();
        String id = node != null ? node.getChildNodeValue("id") : null;
        Logger.i(TAG, "onVodInfoReady default: " + id);
        // A default that differs from mediaId is played. A default equal to mediaId is already
        // playing, so nothing happens. With no default, the error dialog shows only when mediaId
        // has no episode of its own to play.
        if (!TextUtils.isEmpty(id) && !id.equals(mediaId)) {
            doPlay(id);
        } else if (TextUtils.isEmpty(id) && !hasEpisode(mediaId)) {
            showPageLoading(false);
            _mp.showErrorDialog("2010261", "该视频不存在。", "");
        }
    }

    /** Plays the episode the vod info behavior picks for mediaId (its history first). */
    public void doMediaHistoryPlay(String mediaId) {
        // A different id restarts from the head, while the same id keeps the offset saved by
        // pause.
        if (!TextUtils.equals(mediaId, this.mediaId)) {
            continueOffset = 0;
        }
        this.mediaId = mediaId;
        if (vodInfo == null || hasEpisode(mediaId)) {
            doPlay(mediaId);
            return;
        }
        // For a collection id, the current play stops and the asset reloads. Because mediaId now
        // holds the collection id, any non-empty default from onVodInfoReady differs from it and
        // gets played.
        stopPlay();
        vodInfo.setAssetId(mediaId);
        vodInfo.getData();
    }

    @Override
    public void doPlay(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        Logger.i(TAG, "doPlay: " + mediaId);
        // stopPlay runs first, while the previous play's suuid and vvReportData are still in
        // place, before programBegin replaces them.
        stopPlay();
        // Clears the inherited finished flag for the new episode.
        isfinished = false;
        // Replaying the same episode (the page coming back) continues where it was left.
        if (!mediaId.equals(this.mediaId)) {
            continueOffset = 0;
        }
        this.mediaId = mediaId;
        preview = false;
        played = false;
        if (vodInfo != null) {
            vodInfo.setPlayingId(mediaId);
        }
        // programBegin must come before doAdPlay, because the ad view receives the suuid it
        // creates.
        programBegin();
        showPageLoading(true);
        // With no V2 ad view, the auth starts right away.
        if (!doAdPlay()) {
            auth(mediaId, false);
        }
    }

    /** The episode's front ads play first; their end (or their absence) starts the auth. */
    private boolean doAdPlay() {
        MplayerAdPlayerViewV2 adView = getAdView();
        if (adView == null) {
            return false;
        }
        // Set before doFrontPlay because the ads run on the film's own media player. onPrepared,
        // onComplete and onError use this flag to route those callbacks to the ad view.
        isAdMode = true;
        adView.setAdPlayerListener(adPlayerListener);
        adView.setSuuid(suuid);
        adView.setVisibility(View.VISIBLE);
        adView.doFrontPlay(buildAdVideoNode(), getMediaPlayer());
        return true;
    }

    /**
     * Ties the front ads back to this play. Its onCompletion is the second path into auth, after
     * the no-ad path in doPlay.
     */
    private MplayerAdPlayerViewV2.AdPlayerListener adPlayerListener = new MplayerAdPlayerViewV2.AdPlayerListener() {
        @Override
        public void onPrepared() {
            videoAdVisible = true;
            showPageLoading(false);
        }

        @Override
        public void onAdRequestFinish(boolean hasFrontVideoAd) {
            // Records in the report node whether the ad server returned a front video ad.
            updateEventCollectNode("hasFrontAd", hasFrontVideoAd ? "1" : "0");
        }

        @Override
        public void onAdPlay() {
            videoAdVisible = true;
        }

        @Override
        public void onFirstFrame() {
            showPageLoading(false);
        }

        @Override
        public void onCompletion() {
            videoAdVisible = false;
            // The isAdMode check lets the auth start once per play, and never after stopPlay has
            // cleared ad mode.
            if (checkValid() && isAdMode) {
                isAdMode = false;
                showPageLoading(true);
                auth(mediaId, false);
            }
        }
    };

    /** The episode as the ad server's video_info names it (AdUtils.build). */
    private XulDataNode buildAdVideoNode() {
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mediaId);
        XulDataNode node = XulDataNode.obtainDataNode("ad");
        node.appendChild("id", mgId.subAssetId);
        node.appendChild("hid", mgId.mainAssetId);
        node.appendChild("title", vodInfo != null ? vodInfo.getMediaName() : "");
        // The duration is in seconds, taken from the media end time and clamped at 0. An end time
        // of 2,700,000 ms gives "2700", and a negative one gives "0".
        node.appendChild("duration", String.valueOf(Math.max(0, getMediaEndTime() / 1000)));
        // Both flags follow preview. The front ads are built after doPlay cleared it, so they
        // carry "0", while float and pause ads later carry the granted state.
        node.appendChild("ispay", preview ? "1" : "0");
        node.appendChild("ispreview", preview ? "1" : "0");
        node.appendChild("clipType", "1");
        return node;
    }

    /**
     * A pay answer moves on to a preview auth once, when the episode allows one; every other
     * refusal goes through processApiCode, which reports it and shows its dialog.
     */
    private void auth(final String playId, final boolean isPreview) {
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(playId);
        // cur_play_id carries the main asset id only for playlist ids, and is empty otherwise.
        getDataService().query("media-play-auth")
                .where("action").is("@act-apply-play")
                .where("type").is(TestProvider.DKV_MGTV_AUTH)
                .where(TestProvider.DKV_MGTV_PLAY_TYPE).is("vodPlay")
                .where("media-id").is(playId)
                .where("preview").is(isPreview ? "1" : "0")
                .where("resolution").is(playQuality)
                .where("cur_play_id").is(DataModelUtils.MgtvMediaId.VOD_PLAY_LIST.equals(mgId.mainAssetType) ? mgId.mainAssetId : "")
                .where("src_play_id").is("")
                .where("domain-retry-index").is(0)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        super.onResult(clause, code, data);
                        // A reply for an episode that is no longer current, or that arrives after
                        // checkValid fails, is dropped.
                        if (!checkValid() || !playId.equals(mediaId)) {
                            return;
                        }
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        // A null reply is handled with code "-3".
                        String errCode = data != null ? data.getChildNodeValue("code") : "-3";
                        // Success is an auth_status of "0". authData and preview are stored before
                        // playUrl, because the buy, coupon and preview dialogs read them later.
                        if (data != null && "0".equals(data.getChildNodeValue("auth_status"))) {
                            onMediaApiFinish(true, true, null);
                            authData = data;
                            preview = isPreview;
                            // A non-preview grant sets freePlayTime to 0, which keeps onProgress
                            // from ever stopping the film.
                            freePlayTime = isPreview && vodInfo != null ? vodInfo.getPreviewTime() : 0;
                            playUrl(data);
                            return;
                        }
                        onMediaApiFinish(false, true, null);
                        showPageLoading(false);
                        boolean payCode = "2040347".equals(errCode) || "2040352".equals(errCode) || "2040348".equals(errCode);
                        // Example: the normal auth answers "2040347" and the episode can be
                        // previewed, so the auth repeats with isPreview true. If that one is
                        // refused too, isPreview is now true and the reply goes to processApiCode,
                        // so there is at most one retry.
                        if (payCode && !isPreview && vodInfo != null && vodInfo.canPreView()) {
                            auth(playId, true);
                            return;
                        }
                        processApiCode(playId, errCode, data, apiCollectInfo, buildPlayInfo(), true);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        super.onError(clause, code);
                        if (!checkValid() || !playId.equals(mediaId)) {
                            return;
                        }
                        onMediaApiFinish(false, true, null);
                        showPageLoading(false);
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        apiCollectInfo.appendErrorMsg(getErrMessage("鉴权接口出错"));
                        // A transport failure has no reply node, so its numeric code is reported
                        // as the error code.
                        processApiCode(playId, String.valueOf(code), null, apiCollectInfo, buildPlayInfo(), true);
                    }
                });
    }

    private void playUrl(XulDataNode data) {
        String url = data.getChildNodeValue("url");
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[影片鉴权通过，开始播放] url: %s, preview: %s", url, preview));
        XulMediaPlayer player = getMediaPlayer();
        // Without a url or a media player, the error is reported and dialog "2010304" is shown
        // instead of playing.
        if (TextUtils.isEmpty(url) || player == null) {
            reportApiErrorInfo("2010304", new ApiCollectInfo(), buildPlayInfo());
            _mp.showErrorDialog("2010304");
            return;
        }
        // The url is recorded and the buy button synced before open, so both reflect this play
        // when the player starts.
        updateEventCollectNode("purl", url);
        onOpenUrl(url);
        syncBuyButton();
        player.open(url);
        player.play();
        // Paired with stopBufferCheck in stopPlay.
        startBufferCheck();
    }

    /** Tells the detail page whether its buy button shows: for a previewed (paid) episode. */
    private void syncBuyButton() {
        XulDataNode node = XulDataNode.obtainDataNode("item");
        // useCoupon is "false" when there is no behavior. Tag 6291527 is the message the detail
        // page listens for.
        node.setAttribute("display", preview ? "block" : "none");
        node.setAttribute("useCoupon", String.valueOf(vodInfo != null && vodInfo.isCoupon()));
        XulMessageCenter.buildMessage().setTag(6291527).setData(node).post();
    }

    @Override
    public boolean onPrepared(XulMediaPlayer xmp) {
        // During ad mode the prepared video is the ad's, so it is handed to the ad view and the
        // film logic is skipped.
        if (isAdMode && getAdView() != null) {
            getAdView().onPrepared();
            return true;
        }
        super.onPrepared(xmp);
        // A positive offset kept by pause or by a replay of the same id resumes the film there
        // before play.
        if (continueOffset > 0) {
            xmp.seekTo(continueOffset);
        }
        xmp.play();
        _mp.onPlayPaused(false);
        _mp.setMediaRunning(true);
        updateEventCollectNode("vts", String.valueOf(getMediaEndTime() / 1000));
        return true;
    }

    @Override
    public boolean onFirstFrame(XulMediaPlayer xmp) {
        // Frames of an ad video do not count as the film's first frame.
        if (isAdMode) {
            return false;
        }
        played = true;
        showPageLoading(false);
        fireEventFirstFrameStart(getDataNodeForEventCollect());
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showPreviewView(preview);
        }
        MplayerAdPlayerViewV2 adView = getAdView();
        if (adView != null) {
            // Float ads start from the ad view's list, timed against getMediaPosition, only once
            // the film shows its first frame.
            floatAdPresenter.start(adView.getFloatAds(), buildAdVideoNode());
        }
        return false;
    }

    /** A preview stops at its free time and offers the purchase. */
    @Override
    public boolean onProgress(XulMediaPlayer xmp, long pos) {
        if (isAdMode) {
            return false;
        }
        super.onProgress(xmp, pos);
        // Example: with freePlayTime 360, a position of 360,000 ms gives 360 >= 360 and the film
        // pauses. The isMediaRunning check, cleared in the same step, makes this fire only once.
        if (preview && freePlayTime > 0 && getCurrentPlayPos() / 1000 >= freePlayTime && _mp.isMediaRunning()) {
            Logger.i(TAG, "preview end.");
            xmp.pause();
            _mp.setMediaRunning(false);
            if (_mp.getUiSwitcher() != null) {
                _mp.getUiSwitcher().showAllUI(false);
                _mp.getUiSwitcher().showPreviewView(false);
            }
            if (vodInfo != null && vodInfo.isCoupon()) {
                _mp.showCouponDialog(mediaId, authData, "preview", null);
            } else {
                _mp.showPreviewCompleteDialog(mediaId, authData, false, null);
            }
        }
        return false;
    }

    /**
     * The next episode follows; after the last one the continue-play list counts down, a
     * recommendation is opened, or the player closes.
     */
    @Override
    public boolean onComplete(XulMediaPlayer xmp) {
        // The ad's end goes to the ad view, which ends in the listener's onCompletion and so in
        // the auth.
        if (isAdMode && getAdView() != null) {
            getAdView().onCompletion();
            return true;
        }
        super.onComplete(xmp);
        onPlayCompleteEvent();
        // The finished episode is written to history before the next node is chosen.
        addHistory();
        _mp.setMediaRunning(false);
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showAllUI(false);
        }
        XulDataNode next = vodInfo != null ? vodInfo.getNextPlayNode() : null;
        if (next != null && !TextUtils.isEmpty(next.getChildNodeValue("id"))) {
            // Marks the next play as automatic, which programBegin writes into its report node.
            autoPlay = true;
            doPlay(next.getChildNodeValue("id"));
        } else if (vodInfo != null && vodInfo.hasConPlayMedia()) {
            startConPlay();
        } else if (vodInfo != null && vodInfo.hasRecommendMedia()) {
            vodInfo.goAutoNextPlayer();
        } else {
            // Nothing follows, so the player's message with tag 2097160 is posted.
            _mp.buildMessage().setTag(2097160).post();
        }
        return true;
    }

    @Override
    public boolean onError(XulMediaPlayer xmp, int errCode, String errInfo) {
        // Errors during ad mode belong to the ad video and go to the ad view, leaving the film
        // error handling out.
        if (isAdMode && getAdView() != null) {
            getAdView().onPlayError(errCode, errInfo);
            return true;
        }
        onPlayErrorEvent(true);
        showPageLoading(false);
        return super.onError(xmp, errCode, errInfo);
    }

    private void addHistory() {
        if (vodInfo != null) {
            XulDataNode info = XulDataNode.obtainDataNode("info");
            // Only the current mediaId is recorded.
            info.appendChild("mediaId", mediaId);
            vodInfo.addHistory(info);
        }
    }

    @Override
    public void stopPlay() {
        super.stopPlay();
        // Any continue-play countdown and float ads of the old play go first.
        cancelConPlayTimer();
        floatAdPresenter.stop();
        closeFloatAd();
        MplayerAdPlayerViewV2 adView = getAdView();
        // The ad view is terminated only while ads are in progress. isAdMode is cleared in every
        // case, so a late ad completion cannot start an auth.
        if (isAdMode && adView != null) {
            adView.terminate();
        }
        isAdMode = false;
        videoAdVisible = false;
        XulMediaPlayer player = getMediaPlayer();
        // A play that never showed a film frame reports no stop event.
        if (player != null && played) {
            onPlayStopEvent();
            played = false;
        }
        if (player != null) {
            player.stop();
        }
        stopBufferCheck();
        // Clears the running flag, which also stops float ads from being added and the preview
        // check in onProgress.
        _mp.setMediaRunning(false);
    }

    /** A stopped controller (its page paused) plays nothing until the page resumes. */
    @Override
    public boolean doTogglePlayPause() {
        return checkValid() && super.doTogglePlayPause();
    }

    /** Keeps where the episode was left; the replay on resume continues from there. */
    @Override
    public void pause() {
        long pos = getCurrentPlayPos();
        if (played && pos > 0) {
            continueOffset = pos;
        }
        super.pause();
    }

    @Override
    public void resume() {
        // Lets the continue toast show again after the page comes back.
        isFirstOrResumeIn = true;
        super.resume();
    }

    @Override
    public void destroy() {
        // The countdown is cancelled while vodInfo is still set, so its view can be cleared.
        cancelConPlayTimer();
        if (ownVodInfo && vodInfo != null) {
            vodInfo.xulOnDestroy();
        }
        vodInfo = null;
        floatAdPresenter.detach();
        pauseAdPresenter.detach();
        super.destroy();
    }

    @Override
    public String getCurrentMediaId() {
        return mediaId;
    }

    @Override
    public XulDataNode getExtMediaInfo() {
        // Fields come from the parsed id. curPlId is filled only for playlist ids, and buyProduct
        // and reportVipReachPV use this node.
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mediaId);
        XulDataNode info = XulDataNode.obtainDataNode("ext_info");
        info.appendChild("name", vodInfo != null ? vodInfo.getMediaName() : "");
        info.appendChild("def", playQuality);
        info.appendChild("assetType", mgId.mainAssetType);
        info.appendChild("indexId", mgId.subAssetId);
        info.appendChild("collectId", mgId.mainAssetId);
        info.appendChild("curPlId", DataModelUtils.MgtvMediaId.VOD_PLAY_LIST.equals(mgId.mainAssetType) ? mgId.mainAssetId : "");
        info.appendChild("isAd", "0");
        info.appendChild("productType", "2");
        return info;
    }

    @Override
    public boolean doAction(XulView view, String action, String type, String command, Object userdata) {
        // Buying is matched on the action, while the other cases below are matched on the command.
        if ("buyProduct".equals(action)) {
            buyProduct(getReportClocation());
            return true;
        }
        if ("PlayVideo".equals(command)) {
            String id = getBindingId(view);
            // A click on the episode already playing is consumed but does nothing. autoPlay false
            // marks the new play as chosen by the user.
            if (!TextUtils.isEmpty(id) && !id.equals(mediaId)) {
                autoPlay = false;
                doPlay(id);
                if (_mp.getUiSwitcher() != null) {
                    _mp.getUiSwitcher().showPlayList(false);
                }
            }
            return true;
        }
        // These commands go to the behavior only when one exists. Without it they fall through and
        // return false.
        if (vodInfo != null && ("showMorePage".equals(command) || "switchNumEpisode".equals(command)
                || "recommendGetFocus".equals(command) || "recommendBlurFocus".equals(command)
                || "recommendClick".equals(command) || "conPlayClick".equals(command) || "onFocus".equals(command))) {
            vodInfo.doAction(view, action, type, command, userdata);
            return true;
        }
        return false;
    }

    private static String getBindingId(XulView view) {
        // Returns the id of the first binding node, or null when there is no view, no data, or a
        // null first node.
        ArrayList<XulDataNode> data = view != null ? view.getBindingData() : null;
        if (data == null || data.isEmpty() || data.get(0) == null) {
            return null;
        }
        return data.get(0).getChildNodeValue("id");
    }

    public PlayerControlBarAdapter getControlBarAdapter() {
        return _controlBarAdapter;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isPlayed() {
        return played;
    }

    private MplayerAdPlayerViewV2 getAdView() {
        // Only a V2 ad view counts. With any other view, or none, every ad path is skipped and
        // doPlay goes straight to auth.
        View view = _mp.getAdPlayer();
        return view instanceof MplayerAdPlayerViewV2 ? (MplayerAdPlayerViewV2) view : null;
    }

    public boolean isPlayingAd() {
        MplayerAdPlayerViewV2 adView = getAdView();
        return adView != null && adView.isPlayVideoAd();
    }

    public boolean isMidTipVisible() {
        MplayerAdPlayerViewV2 adView = getAdView();
        return adView != null && adView.isMidTipVisible();
    }

    public boolean isFloatAdShowed() {
        MplayerAdPlayerViewV2 adView = getAdView();
        return adView != null && adView.isFloatViewShowing();
    }

    /** Whether BACK may close the float ad: one of its ads has a close button. */
    public boolean isReturnKeyCloseFloatAd() {
        MplayerAdPlayerViewV2 adView = getAdView();
        return adView != null && adView.isEnableClose();
    }

    /**
     * Calls removeCloseableFloatView, whereas closeFloatAd, which stopPlay also uses, calls
     * removeFloatView.
     */
    public void dismissFloatAdView() {
        MplayerAdPlayerViewV2 adView = getAdView();
        if (adView != null) {
            adView.removeCloseableFloatView();
        }
    }

    public void closeFloatAd() {
        MplayerAdPlayerViewV2 adView = getAdView();
        if (adView != null) {
            adView.removeFloatView();
        }
    }

    /** The pause tip, and the pause ad of the episode's ad slot once the ad server answers. */
    public void showPauseImage() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showToast(true, PAUSE_TIP);
        }
        MplayerAdPlayerViewV2 adView = getAdView();
        VideoAd pauseAd = adView != null ? adView.getPauseAd() : null;
        if (pauseAd != null) {
            // The pause ad is requested with the film's current second, and shows only when
            // notifyShowPauseAd answers.
            pauseAdPresenter.fetchPauseAd(getMediaPosition(), pauseAd, buildAdVideoNode());
        }
    }

    public void hidePauseImage() {
        hidePauseAd();
    }

    @Override
    public void notifyShowPauseAd(VideoAd pauseAd, XulDataNode videoInfo) {
        PlayerUiSwitcher switcher = _mp.getUiSwitcher();
        XulView adUi = _mp.getUiComponent("adView");
        // An answer that arrives after playback resumed, or with no switcher, shows nothing.
        if (switcher == null || !_mp.isPaused()) {
            return;
        }
        XulRenderContext renderContext = adUi != null ? adUi.getRender().getRenderContext() : null;
        if (renderContext != null && videoInfo != null) {
            renderContext.refreshBinding("pause_ad_url", videoInfo);
        }
        switcher.showPauseAd(true);
        MplayerAdPlayerViewV2 adView = getAdView();
        if (adView != null) {
            adView.reportPauseFloatShow(pauseAd);
        }
    }

    @Override
    public void hidePauseAd() {
        PlayerUiSwitcher switcher = _mp.getUiSwitcher();
        // Acts only while the switcher reports the pause ad visible, so the hide report goes out
        // once per shown ad.
        if (switcher != null && switcher.pauseAdVisible) {
            switcher.showPauseAd(false);
            MplayerAdPlayerViewV2 adView = getAdView();
            if (adView != null) {
                adView.reportPauseHide();
            }
        }
    }

    @Override
    public void notifyShowFloatAd(VideoAd videoAd) {
        MplayerAdPlayerViewV2 adView = getAdView();
        // Float ads are added only while the film runs, so none appear over a pause or a stopped
        // preview.
        if (adView != null && _mp.isMediaRunning()) {
            adView.addFloatAd(videoAd);
        }
    }

    @Override
    public void notifyHideFloatAd(VideoAd videoAd) {
        MplayerAdPlayerViewV2 adView = getAdView();
        if (adView != null) {
            adView.removeFloatView(videoAd.getUid());
        }
    }

    /** The film's position in seconds, as the ads' start times are given. */
    @Override
    public int getMediaPosition() {
        // Example: 125,900 ms gives 125. A negative position gives 0.
        return (int) Math.max(0, getCurrentPlayPos() / 1000);
    }

    @Override
    public String getUUid() {
        return suuid;
    }

    @Override
    public XulDataService xulGetDataService() {
        return getDataService();
    }

    /** Keys during a video ad go to the ad (skip, detail); the continue-play list keeps its own. */
    public boolean dealKeyEvent(KeyEvent event) {
        MplayerAdPlayerViewV2 adView = getAdView();
        // A playing video ad takes every key first.
        if (isPlayingAd() && adView != null) {
            return adView.dispatchKeyEvent(event);
        }
        // OK on the continue-play view opens its first item without waiting for the countdown.
        if (_mp.getUiSwitcher() != null && _mp.getUiSwitcher().quitVisible
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            goToConPlayer();
            return true;
        }
        return false;
    }

    /** The playlist's own keys (its more page, the episode pages); the rest move the focus. */
    public boolean dealPlayListKey(KeyEvent event) {
        // Returns false when there is no behavior, so the key falls back to focus movement.
        return vodInfo != null && vodInfo.xulOnDispatchKeyEvent(event);
    }

    public void onPlaylistShow() {
        if (vodInfo != null) {
            // Passes true when the playlist opens, and restorePlayList passes false.
            vodInfo.syncSelection(true);
        }
    }

    public void restorePlayList() {
        if (vodInfo != null) {
            vodInfo.syncSelection(false);
        }
    }

    /** The "pull down for episodes" tip shows for a few seconds after the playlist closes. */
    public void delayHideEpisodeTip() {
        final PlayerUiSwitcher switcher = _mp.getUiSwitcher();
        if (switcher == null) {
            return;
        }
        switcher.showEpisodeTip(true, true);
        // The tip hides after 3000 ms, but only if the controller still passes checkValid.
        App.getInstance().postDelayToMainLooper(new Runnable() {
            @Override
            public void run() {
                if (checkValid()) {
                    switcher.showEpisodeTip(false, true);
                }
            }
        }, 3000);
    }

    /** DOWN during an ad opens the playlist over it; the ad's toast gives way. */
    public void onUserShowEpisodeDuringAd() {
        if (isPlayingAd() && _mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showToast(false, "");
        }
    }

    public void showToast(String msg) {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showToast(true, msg);
        }
    }

    /** Tells where playback continues from, when it does not start at the head. */
    public void showContinueToast() {
        if (continueOffset > 0) {
            // The tip text is CONTINUE_TIP followed by the offset as convertPlayingPos formats it.
            // A zero offset shows no toast.
            showToast(CONTINUE_TIP + convertPlayingPos(continueOffset));
        }
    }

    /** BACK on the continue toast: the episode starts again from its head. */
    public void restoreToHead() {
        continueOffset = 0;
        XulMediaPlayer player = getMediaPlayer();
        if (player != null) {
            // Seeks to the media's begin time rather than to 0.
            player.seekTo(getMediaBeginTime());
        }
    }

    private void startConPlay() {
        cancelConPlayTimer();
        // vodInfo is dereferenced without a check. onComplete calls this only after
        // hasConPlayMedia on a non-null behavior.
        vodInfo.syncConPlayView();
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showConPlayView(true);
        }
        conPlayCount = CON_PLAY_SECONDS;
        conPlayTimer = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (!checkValid() || vodInfo == null) {
                    return;
                }
                if (conPlayCount <= 0) {
                    goToConPlayer();
                    return;
                }
                // Shows the count and then decrements it. The runnable reposts itself every second
                // until the count reaches 0.
                vodInfo.showConPlayTime(conPlayCount--, true);
                App.getInstance().postDelayToMainLooper(this, 1000);
            }
        };
        // A zero delay makes the first count show on the next main-looper turn.
        App.getInstance().postDelayToMainLooper(conPlayTimer, 0);
    }

    public void cancelConPlayTimer() {
        // The countdown display is cleared only when a timer existed. This is called from
        // startConPlay, goToConPlayer, stopPlay and destroy.
        if (conPlayTimer != null) {
            conPlayTimer.cancel();
            conPlayTimer = null;
            if (vodInfo != null) {
                vodInfo.showConPlayTime(0, false);
            }
        }
    }

    /** Opens the first continue-play item at once. */
    public void goToConPlayer() {
        cancelConPlayTimer();
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showConPlayView(false);
        }
        if (vodInfo != null) {
            vodInfo.goAutoConPlay();
        }
    }

    /**
     * Checked in priority order: playlist shown, then preview content (preview tip shown or not),
     * else 10302.
     */
    public String getReportClocation() {
        PlayerUiSwitcher switcher = _mp.getUiSwitcher();
        if (switcher == null) {
            return "";
        }
        // Example: preview content with the preview tip hidden and the playlist closed gives
        // "10303". An open playlist gives "10304" whatever the content.
        if (switcher.playlistVisible) {
            return "10304";
        }
        if (preview) {
            return switcher.previewVisible ? "10301" : "10303";
        }
        return "10302";
    }

    /** A coupon asset opens the coupon dialog; any other goes to the cashier desk. */
    public void buyProduct(String clocation) {
        if (vodInfo != null && vodInfo.isCoupon()) {
            // The coupon dialog gets "preview" only when a previewed episode has stopped running,
            // which is the state after onProgress ends a preview.
            _mp.showCouponDialog(mediaId, authData, preview && !_mp.isMediaRunning() ? "preview" : "", null);
            return;
        }
        XulDataNode info = getExtMediaInfo();
        info.appendChild("directToCashierDesk", "true");
        info.appendChild("clocation", clocation);
        info.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.PAY_VOD_SOURCE));
        // reportBuy and BuyHelper.setExtInfo receive the node before pageName is appended below.
        MediaPlayerBehavior.reportBuy(info);
        BuyHelper.setExtInfo(info);
        // Passes the product list from the last granted auth, or null before any.
        BuyHelper.setProductInfo(mediaId, authData != null ? authData.getChildNode("product_list") : null);
        info.appendChild("pageName", getPageName());
        UiManager.openCashierDesk(null, info);
    }

    public void reportVipReachPV() {
        // Only previewed episodes are reported.
        if (preview) {
            VipBehaviorReportHelper.reportVipReachPV(getExtMediaInfo());
        }
    }

    public void reportLoadPageInfo() {
        // The current page info is refreshed first, so the report uses the playing id.
        syncPageInfo();
        reportLoad(curPageInfo, lastPageInfo, curPageLoadOtherInfo);
    }

    public void setLotType(String lotType) {
        // Stored for the next syncPageInfo, and applied to the current page info when one exists.
        loadType = lotType;
        if (curPageLoadOtherInfo != null) {
            curPageLoadOtherInfo.setLot(lotType);
        }
    }

    private void syncPageInfo() {
        // With no id, the previous page info is left as it was.
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mediaId);
        curPageLoadOtherInfo = new PageLoadOtherInfo();
        curPageLoadOtherInfo.setLot(loadType);
        // "IX" in window mode, otherwise "IF".
        curPageInfo.setPage(_mp.isWindowMode() ? "IX" : "IF");
        curPageInfo.setPlayType(ReportModelUtil.getPlayPageType(mgId.mainAssetType));
        curPageInfo.setId(mgId.subAssetId);
    }

    private void showPageLoading(boolean show) {
        isPageLoadingVisible = show;
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showPageLoading(show);
        }
    }

    private void programBegin() {
        // Each play gets a new suuid, shared with the ad view and the report node. autoPlay is
        // read here, so callers set it before doPlay.
        suuid = UUID.randomUUID().toString();
        fireEventPrePlay(mediaId);
        startCDNEventCollect(PlayType.VOD);
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mediaId);
        vvReportData = XulDataNode.obtainDataNode("EventCollectInfo");
        vvReportData.setAttribute("playerType", "VOD");
        vvReportData.setAttribute("pageName", getPageName());
        vvReportData.setAttribute("suuid", suuid);
        vvReportData.setAttribute("mediaId", mediaId);
        vvReportData.setAttribute("ovid", mgId.subAssetId);
        vvReportData.setAttribute("def", playQuality);
        vvReportData.setAttribute("autoPlay", autoPlay ? "1" : "0");
        vvReportData.setAttribute("cpn", ReportModelUtil.getPlayCpn(mgId.mainAssetType));
    }

    private void updateEventCollectNode(String name, String value) {
        if (vvReportData != null) {
            vvReportData.setAttribute(name, value);
        }
    }

    @Override
    protected XulDataNode getDataNodeForEventCollect() {
        // Null until the first doPlay has run programBegin.
        return vvReportData;
    }

    private ErrorReportData.PlayInfo buildPlayInfo() {
        ErrorReportData.PlayInfo info = new ErrorReportData.PlayInfo();
        DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(mediaId);
        info.vid = mgId.subAssetId;
        // plid is set only for playlist ids, and pt is fixed to "0" for every VOD error report.
        info.plid = DataModelUtils.MgtvMediaId.VOD_PLAY_LIST.equals(mgId.mainAssetType) ? mgId.mainAssetId : "";
        info.ln = vodInfo != null ? vodInfo.getMediaName() : "";
        info.pt = "0";
        return info;
    }
}
