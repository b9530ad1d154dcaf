/*
 * Runs one player page: it sits between the Player host (_mp) and the XulMediaPlayer and turns
 * player callbacks (prepared, buffering, progress, complete, error) into UI updates and playback
 * reports. It parses the server's definition list into qualityList, then picks, cycles and
 * downgrades the playing quality from that list. Player events fan out to the eventCollectors
 * list, which fireEventPrePlay rebuilds and fireEventComplete or fireEventTerminate empties, while
 * a self-reposting main-looper runnable sends heartbeats at an interval chosen on the first frame.
 * A buffer start timestamp, shared by onBuffering, startBufferCheck and the subscribed
 * checkBufferTimeout, drives a 60 s stall timeout. Separate CDN collectors and page-stay
 * collectors gather CDN and page-view data across pause, resume, stop and destroy.
 */
package com.dalnorix.behavior.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.dalnorix.behavior.BaseBehavior;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.GlobalQualityHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.render.PlayerSeekBarRender;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.PageStateMonitor;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipBehaviorReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Render.XulViewRender;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.XulLog;
import com.dalnorix.xulapp.utils.XulTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the report body, stopping, quality switching, the media time window and the VV
 * policy by overriding getDataNodeForEventCollect, stopPlay, doPlayChangedQuality,
 * getMediaBeginTime and allowReportVV. The defaults here return null, do nothing, return 0 and
 * return true.
 */
public abstract class BasePlayerController extends PlayerController {

    private static final String TAG = BasePlayerController.class.getSimpleName();
    /**
     * Starts as EXIT and is not written anywhere in this class, so subclasses set it and callers
     * read it through getCurrentTipType.
     */
    protected String currentTipType = EXIT;

    public String getCurrentTipType() {
        return currentTipType;
    }

    public static final String EXIT = "exit";
    /**
     * Passed to the main CDN collector in startCDNEventCollect; the quality-switch collector gets
     * an empty suuid instead.
     */
    public String suuid = "";

    public BasePlayerController(Player mp) {
        super(mp);
    }

    /**
     * Every fire* event method receives this body. With the default null, events still reach the
     * collectors, but fireEventBufferEnd and fireEventHeartbeat skip setting the idx attribute.
     */
    protected XulDataNode getDataNodeForEventCollect() {
        return null;
    }

    /**
     * Number of buffer-end events in the current play. fireEventPrePlay, fireEventComplete and
     * fireEventTerminate reset it to 0, and initBufferCount restores it from the saved
     * roll_part_id node when allowReportVV is false.
     */
    protected int bufferCount;
    /**
     * Index given to the next heartbeat. cancelHeartbeatMessage sets it back to 0, and
     * initHeartBeatReportCount may restore a saved value.
     */
    protected int heartBeatReportCount;
    /**
     * Heartbeat period in ms: 60000 (one minute) for live and 300000 (five minutes) for VOD and
     * carousel play, chosen in fireEventFirstFrameStart.
     */
    public static final int LIVE_HEARTBEAT_REPORT_INTERVAL = 60 * 1000;
    public static final int VOD_HEATBEAT_REPORT_INTERVAL = 5 * 60 * 1000;
    /**
     * A value of 0 means no heartbeat. The running heartbeat rereads this field on every tick, so
     * setting it to 0 ends the loop at the next tick.
     */
    protected int HEARTBEAT_REPORT_INTERVAL = 0;

    @Override
    public void init(Bundle initArgs) {
        buildAspectRatio();
    }

    /**
     * One entry from the server's definition list. def is the quality id, compared
     * case-insensitively everywhere and parsed with tryParseInt for ordering; isDefPay is true
     * only when the entry's pay value equals "true", ignoring case.
     */
    static public class QualityInfo {
        public String def;
        public String name;
        public String sourceId;
        public boolean isDefPay;

        public QualityInfo(String def, String name, String sourceId) {
            this.def = def;
            this.name = name;
            this.sourceId = sourceId;
        }
    }

    /**
     * Each pair holds the aspect key passed to setAspectRatio (for example "full") and its display
     * label.
     */
    public ArrayList<Pair<String, String>> aspectRatios = new ArrayList<Pair<String, String>>();

    private void buildAspectRatio() {
        aspectRatios.add(new Pair<String, String>("full", "全屏"));
        aspectRatios.add(new Pair<String, String>("16v9", "16:9"));
        aspectRatios.add(new Pair<String, String>("4v3", "4:3"));
    }

    /**
     * Kept in the server's list order; getPreQuality and getNextQuality move through qualities in
     * this order, not in numeric order.
     */
    protected ArrayList<QualityInfo> qualityList = new ArrayList<QualityInfo>();
    protected String forceQuality;
    protected String defaultQuality;
    /**
     * Defaults to "2". buildQualityMap replaces it with the numerically smallest definition, and
     * getPlayQuality uses it as the last fallback.
     */
    protected String minQuality = "2";// 最小清晰度
    /**
     * The quality currently chosen. The pay dialog reads it when it opens and may overwrite it
     * when the dialog is dismissed.
     */
    protected String playQuality = "";
    protected String changQuality = "";
    protected long continueOffset = 0L;

    /**
     * Rebuilds qualityList from the server node. A null node or an empty list leaves a single
     * fallback entry "2" and returns early, so in that case forceQuality, defaultQuality and
     * minQuality keep whatever values they had before. Otherwise each child adds one QualityInfo
     * in list order.
     */
    protected void buildQualityMap(XulDataNode qualityNode) {
        if (qualityList.size() > 0) {
            qualityList.clear();
        }
        if (qualityNode == null) {
            qualityList.add(new QualityInfo("2", "高清", ""));
        } else {
            XulDataNode list = qualityNode.getChildNode("list");
            if(list == null || list.size() == 0){
                qualityList.add(new QualityInfo("2", "高清", ""));
                return;
            }
            forceQuality = qualityNode.getChildNodeValue("force_quality");
            defaultQuality = qualityNode.getChildNodeValue("default_quality");
            String min = "";
            String definitions = "";
            for (XulDataNode node = list.getFirstChild(); node != null; node = node.getNext()) {
                String sourceId = node.getChildNodeValue("sourceId");
                String definitionName = node.getChildNodeValue("definitionName");
                String definition = node.getChildNodeValue("definition");
                // A blank definitionName is filled from GlobalQualityHelper, so later lookups by
                // name still get a label.
                if (TextUtils.isEmpty(definitionName)) {
                    definitionName = GlobalQualityHelper.getQualityName(definition);
                }
                definitions += definitionName + ",";

                QualityInfo info = new QualityInfo(definition, definitionName, sourceId);
                info.isDefPay = "true".equalsIgnoreCase(node.getChildNodeValue("pay"));
                qualityList.add(info);
                // The first definition seeds min, and any later definition with a smaller parsed
                // value replaces it. Example: definitions 3, 1, 2 give "3", then "1", and "1"
                // stays.
                if (TextUtils.isEmpty(min)) {
                    min = definition;
                }
                if (XulUtils.tryParseInt(definition) < XulUtils.tryParseInt(min)) {
                    min = definition;
                }
            }
            // min stays empty only when every definition was empty; minQuality then falls back to
            // "2".
            if (TextUtils.isEmpty(min)) {
                minQuality = "2";
            } else {
                minQuality = min;
            }
            Logger.i(TAG, "清晰度分别是:" + definitions + "," + forceQuality + "," + defaultQuality);
        }
    }

    /**
     * Chooses the quality to start with. The priority is the server's force_quality, then the
     * user's saved view_definition, then the server's default_quality, then "2", then minQuality.
     * Each of the first four wins only if some non-empty def in qualityList matches it. Example:
     * list 1, 2, 3 with force empty, saved "3" and default "2" gives "3"; with saved "4" instead,
     * it gives "2" from the default. An empty list returns "2" without reading storage.
     */
    protected String getPlayQuality() {
        String quality;
        if (qualityList.size() == 0) {
            quality = "2";
        } else {
            String userDef = ProviderCacheManager.getLocalPersistentString("view_definition");
            quality = minQuality;
            Logger.i(TAG, "getPlayQuality userDef:" + userDef + "," + forceQuality + "," + defaultQuality + "," + minQuality);
            boolean isForce = false;
            boolean isCache = false;
            boolean isDefalut = false;
            boolean isLocal = false;
            for (QualityInfo info : qualityList) {
                String def = info.def;
                if (TextUtils.isEmpty(def)) {
                    continue;
                }
                if (def.equalsIgnoreCase(forceQuality)) {
                    isForce = true;
                }
                if (def.equalsIgnoreCase(userDef)) {
                    isCache = true;
                }
                if (def.equalsIgnoreCase(defaultQuality)) {
                    isDefalut = true;
                }

                if (def.equalsIgnoreCase("2")) {
                    isLocal = true;
                }
            }

            if (isForce) {
                quality = forceQuality;
            } else if (isCache) {
                quality = userDef;
            } else if (isDefalut) {
                quality = defaultQuality;
            } else if (isLocal) {
                quality = "2";
            } else {
                quality = minQuality;
            }
        }
        return quality;
    }

    /**
     * Returns the name of the first entry whose def matches, ignoring case. It falls back to
     * GlobalQualityHelper when the list is empty or nothing matches, and returns "" for an empty
     * id.
     */
    protected String getQualityNameById(String definition) {
        if (TextUtils.isEmpty(definition)) {
            return "";
        }
        if (qualityList.size() == 0) {
            return GlobalQualityHelper.getQualityName(definition);
        }
        for (QualityInfo info : qualityList) {
            String def = info.def;
            if (def.equalsIgnoreCase(definition)) {
                return info.name;
            }
        }
        return GlobalQualityHelper.getQualityName(definition);
    }

    /**
     * Returns the sourceId of the first entry that matches, or "" for an empty id, an empty list
     * or no match.
     */
    protected String getSourceIdById(String definition) {
        if (TextUtils.isEmpty(definition)) {
            return "";
        }
        if (qualityList.size() == 0) {
            return "";
        }
        for (QualityInfo info : qualityList) {
            String def = info.def;
            if (def.equalsIgnoreCase(definition)) {
                return info.sourceId;
            }
        }
        return "";
    }

    /**
     * Read when the pay dialog is dismissed. When it is false, the player falls back to the best
     * free quality below playQuality and passes isAud as true to doPlayChangedQuality.
     */
    protected boolean isChangedQuality = false;

    /**
     * Finds the highest parsed definition strictly below curQuality that isDefPay reports as free.
     * Example: entries 1 and 2 free, 3 and 4 paid, current 4: the candidates are 1, 2 and 3, but 3
     * is paid, so the result is "2". If nothing qualifies, maxQuality stays -1 and "" is returned,
     * which the dismiss handler treats as having no fallback.
     */
    protected String getLowerMaxQuality(String curQuality) {
        int maxQuality = -1;
        int curQuality_ = XulUtils.tryParseInt(curQuality);
        if (qualityList != null) {
            for (QualityInfo info : qualityList) {
                int quality = XulUtils.tryParseInt(info.def);
                if (quality < curQuality_ && !isDefPay(info.def)) {
                    if (quality > maxQuality) {
                        maxQuality = quality;
                    }
                }
            }
        }
        Logger.i(TAG, "maxLowerFreeQuality:" + maxQuality);
        return String.valueOf(maxQuality == -1 ? "" : maxQuality);
    }

    /**
     * Uses the first entry whose def matches. A quality that is not in the list counts as free
     * (false).
     */
    protected boolean isDefPay(String quality) {
        for (QualityInfo info : qualityList) {
            String def = info.def;
            if (def.equalsIgnoreCase(quality)) {
                return info.isDefPay;
            }

        }
        return false;
    }

    /**
     * Steps back one position in list order and wraps to the last entry. An id that is not in the
     * list leaves pos at size, so it also yields the last entry. Example with list [1,2,3]: 1
     * gives 3, 2 gives 1, and an unknown id gives 3.
     */
    protected String getPreQuality(String curQuality) {
        if (TextUtils.isEmpty(curQuality)) {
            return "";
        }
        if (qualityList.size() == 0) {
            return "";
        }
        int pos = 0;
        for (QualityInfo info : qualityList) {
            String def = info.def;
            if (def.equalsIgnoreCase(curQuality)) {
                break;
            }
            pos++;
        }

        pos = pos - 1;
        if (pos < 0) {
            pos = qualityList.size() - 1;
        }
        return qualityList.get(pos).def;
    }

    /**
     * Steps forward one position in list order and wraps to the first entry. An unknown id gives
     * pos size+1, which wraps to 0. Example with list [1,2,3]: 3 gives 1, 1 gives 2, and an
     * unknown id gives 1.
     */
    protected String getNextQuality(String curQuality) {
        if (TextUtils.isEmpty(curQuality)) {
            return "";
        }
        if (qualityList.size() == 0) {
            return "";
        }
        int pos = 0;
        for (QualityInfo info : qualityList) {
            String def = info.def;
            if (def.equalsIgnoreCase(curQuality)) {
                break;
            }
            pos++;
        }

        pos = pos + 1;
        if (pos >= qualityList.size()) {
            pos = 0;
        }
        return qualityList.get(pos).def;
    }

    /**
     * The quality switch waiting to run; only the latest one posted can still fire.
     */
    private RemoveAbleRunnable delayAuthPlay;

    /**
     * Debounces quality switches. Any pending switch is cancelled, then a new one runs
     * doPlayChangedQuality with isAud false after 1000 ms on the main looper. Several calls within
     * one second therefore apply only the last quality, and an empty quality just cancels the
     * pending switch.
     */
    protected void changeQualityAndAuthPlay(final String quality) {
        if (delayAuthPlay != null) {
            delayAuthPlay.cancel();
        }
        if (TextUtils.isEmpty(quality)) {
            return;
        }
        delayAuthPlay = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                doPlayChangedQuality(quality, false);
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayAuthPlay, 1000);
    }

    /**
     * Empty here, for subclasses. It is called by the debounced switch with isAud false, and when
     * the pay dialog is dismissed with isAud equal to !isChangedQuality.
     */
    protected void doPlayChangedQuality(final String quality, boolean isAud) {

    }

    /**
     * stop and destroy make this false and resume makes it true again; dialog callbacks use it to
     * ignore a page that has already gone.
     */
    public boolean checkValid() {
        return !isfinished;
    }

    /**
     * Builds the def node that showQualityPayDialog expects: the id plus its display name from
     * getQualityNameById.
     */
    public XulDataNode buildQualityPayNode(String quality) {
        XulDataNode node = XulDataNode.obtainDataNode("def");
        node.appendChild("definition", quality);
        node.appendChild("definitionName", getQualityNameById(quality));
        return node;
    }

    /**
     * A null defNode shows nothing and sends no report.
     */
    protected void showQualityPayDialog(final String mediaId, XulDataNode defNode) {
        if (defNode == null) {
            return;
        }
        // Captured before the dialog opens, so the dismiss handler can restore this quality even
        // if playQuality changes meanwhile.
        final String qualityId = playQuality;
        Logger.e(TAG, "doPlayChangedQuality quality:" + qualityId);
        _mp.showQualityPayDialog(mediaId, defNode, null, new BaseBehavior.SelfDialogListener() {

            @Override
            public void onDismiss() {
                // On dismiss, if the quality was not changed, the player drops to the best free
                // quality below the current one, and does nothing if there is none.
                if (checkValid() && _mp != null && _mp.getUiSwitcher() != null) {
                    String lastQualityId = qualityId;
                    if (!isChangedQuality) {
                        lastQualityId = getLowerMaxQuality(playQuality);
                        if (TextUtils.isEmpty(lastQualityId)) {
                            return;
                        }
                    }
                    // If playback has begun and is still running, only the current playQuality is
                    // saved as the user's preference. Otherwise the fallback quality is played,
                    // saved and made the new playQuality.
                    if (playingBeginTime > 0 && _mp.getMediaPlayer().isPlaying()) {
                        ProviderCacheManager.putLocalPersistentString("view_definition", playQuality);
                    } else {
                        doPlayChangedQuality(lastQualityId, !isChangedQuality);
                        ProviderCacheManager.putLocalPersistentString("view_definition", lastQualityId);
                        playQuality = lastQualityId;
                    }
                    _mp.getUiSwitcher().showMenu(false);
                }
            }

            @Override
            public void onClick() {
                if (checkValid() && _mp != null && _mp.getUiSwitcher() != null) {
                    _mp.getUiSwitcher().showMenu(false);
                } else {
                    Logger.e(TAG, "page invalid:" + _mp);
                }
            }
        });
        // Each time the dialog is shown, a VIP dialog page view is reported with ptype 10 added to
        // the media info.
        XulDataNode mediaInfo = getExtMediaInfo();
        mediaInfo.appendChild("ptype", String.valueOf("10"));
        VipBehaviorReportHelper.reportVipDialogPV(mediaInfo, "ott_dialogpv_play_blue");
    }

    /**
     * Longest stall, in ms, that checkBufferTimeout allows before treating buffering as failed.
     */
    public static final int PLAYER_BUFFER_TIME_OUT = 60000;
    /**
     * Set once on the first buffer end of each play, and reset to -1 by fireEventPrePlay.
     */
    private long firstBufferEndTime = -1;
    /**
     * -1 means playback has not begun. The pay dialog's dismiss handler checks for a value above
     * 0.
     */
    public long playingBeginTime = -1;
    /**
     * Start time of the current stall; -1 means no stall is being timed.
     */
    private long bufferBeginTime = -1;

    @Override
    public boolean onError(XulMediaPlayer mp, int errCode, String message) {
        // Clearing the stall start after the error dialog stops checkBufferTimeout from showing a
        // second, timeout dialog for the same failure.
        super.onError(mp, errCode, message);
        _mp.showErrorDialog("2010304");
        bufferBeginTime = -1;
        return true;
    }

    protected boolean isfinished = false;

    /**
     * Counted in seconds, because the control-bar adapter compares it with second-based progress;
     * it is checked only in preview mode.
     */
    protected int freePlayTime = 0;// 免费播放时长

    protected List<EventCollector> eventCollectors = new ArrayList<>();

    @XulSubscriber(tag = 6291457)
    private void checkBufferTimeout(Object data) {
        if (_mp.isPaused()) {
            bufferBeginTime = -1;
            return;
        }
        // A timeout needs both a stall in progress and a prepared player, which onPrepared sets
        // and stop clears.
        if (bufferBeginTime > 0 && xmp != null) {
            long bufferingTime = XulTime.currentTimeMillis() - bufferBeginTime;
            XulLog.d(TAG, "debug   bufferingTime = " + bufferingTime);
            if (bufferingTime > PLAYER_BUFFER_TIME_OUT) {
                XulLog.d(TAG, "debug    PLAYER_BUFFER_TIME_OUT bufferingTime = " + bufferingTime);
                // The stall start is cleared before handling, so one stall fires the timeout only
                // once.
                bufferBeginTime = -1;
                handleBufferTimeout();
            }
        }
    }

    /**
     * Buffer end must be sent before terminate, because fireEventTerminate empties eventCollectors
     * and a later buffer end would reach no collector.
     */
    protected void handleBufferTimeout() {
        fireEventBufferEnd(getDataNodeForEventCollect());
        fireEventTerminate(getDataNodeForEventCollect());
        stopPlay();
        showLoadingView(false);
        _mp.setMediaRunning(false);
        _mp.showErrorDialog("2010302");
    }

    @Override
    public void stopPlay() {

    }

    @Override
    public boolean doTogglePlayPause() {
        return super.doTogglePlayPause();
    }

    @Override
    public long doSeek(float pos) {
        XulMediaPlayer player = getMediaPlayer();
        if (!player.isPlaying()) {
            player.play();
            _mp.onPlayPaused(false);
        }
        long currentTime = getCurrentPlayPos();
        long length = getMediaEndTime() - getMediaBeginTime();
        // The target in ms is the percentage's offset within the begin–end window plus the window
        // start. Example: window 0 to 600000, pos 50 percent, current position 299995: the
        // difference of 5 ms is under 10, so no seek is made and 299995 is returned.
        long seekTo = percentageToOffset(pos, length) + getMediaBeginTime();

        if (Math.abs(currentTime - seekTo) < 10) {
            return currentTime;
        }

        // The real seek goes through defaultDoSeek so subclasses can replace it; the result is the
        // position it returns.
        seekTo = defaultDoSeek(pos);

        Logger.i("playVideo", "seekTo : " + seekTo);
        return seekTo;
    }

    protected long defaultDoSeek(float pos) {
        return super.doSeek(pos);
    }

    protected void onDragStart() {
        fireEventDragStart(getDataNodeForEventCollect());
    }

    /**
     * Marking a drag stops the buffering that follows it from being reported to the CDN collector
     * as natural buffering.
     */
    protected void onDragEnd(long targetTime) {
        isDragged = true;
        fireEventDragEnd(targetTime, getDataNodeForEventCollect());
    }

    protected void onBufferBegin() {
        Logger.i(TAG, "onBufferBegin");
        // The loading view is shown first, then collectors get buffer begin, then the CDN
        // collector may count a natural stall.
        showLoadingView(true);
        fireEventBufferBegin(getDataNodeForEventCollect());
        onNaturalBufferBegin();
    }

    protected void onBufferEnd() {
        Logger.i(TAG, "onBufferEnd");
        showLoadingView(false);
        fireEventBufferEnd(getDataNodeForEventCollect());
        // Clearing the drag flag here lets the next stall count as natural again.
        isDragged = false;
    }

    @Override
    public void destroy() {
        // Any heartbeat runnable already posted checks destroyed and returns without reposting
        // itself.
        destroyed = true;
        isfinished = true;
        cancelHeartbeatMessage();
        stopBufferCheck();
        super.destroy();
    }

    @Override
    public boolean onBuffering(XulMediaPlayer mp, boolean buffering, float percent) {
        Logger.i(TAG, "onBuffering buffering: " + buffering + ", percentage: " + percent);
        // Timestamps the stall so checkBufferTimeout can measure it; the end of buffering clears
        // it.
        if (buffering) {
            bufferBeginTime = XulTime.currentTimeMillis();
            onBufferBegin();
        } else {
            bufferBeginTime = -1;
            onBufferEnd();
        }
        return true;
    }

    @Override
    public boolean onSeekComplete(XulMediaPlayer mp, long seek) {
        return super.onSeekComplete(mp, seek);
    }

    @Override
    public boolean onComplete(XulMediaPlayer mp) {
        // Base completion runs first. fireEventComplete then empties the collectors and stops
        // heartbeats, so no events follow until the next fireEventPrePlay.
        boolean ret = super.onComplete(mp);
        bufferBeginTime = -1;
        fireEventComplete(getDataNodeForEventCollect());
        return ret;
    }

    /**
     * Reset to 0 by onPrepared and set by onVideoSizeChanged; the size getters return these
     * values.
     */
    private int mVideoWidth, mVideoHeight;

    /**
     * Held from onPrepared until stop; checkBufferTimeout raises a timeout only while it is
     * non-null.
     */
    private XulMediaPlayer xmp;

    @Override
    public boolean onPrepared(XulMediaPlayer mp) {
        // Keeping the prepared player enables the stall timeout. The begin and end times are then
        // pushed to the control bar, and for any mode other than live the player seeks to the
        // window start through doSeek, which also resumes a paused player.
        xmp = mp;
        boolean ret = super.onPrepared(mp);
        syncProgressTimeInfo();
        if (_mp != null && !MediaPlayerBehavior.PlayMode.isLivePlayer(_mp.getPlayMode())) {
            doSeek(0);
        }
        mVideoWidth = 0;
        mVideoHeight = 0;
        return ret;
    }

    /**
     * cdnEventCollector covers the normal play, and qualityEventCollector covers a quality switch;
     * each is released before it is replaced.
     */
    protected CDNEventCollector cdnEventCollector;
    protected CDNEventCollector qualityEventCollector;

    /**
     * Starts stall timing and the buffer-begin event without showing the loading view.
     * stopBufferCheck clears the timer and the drag flag but sends no buffer end.
     */
    public void startBufferCheck() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "startBufferCheck");
        bufferBeginTime = XulTime.currentTimeMillis();
        fireEventBufferBegin(getDataNodeForEventCollect());
    }

    public void stopBufferCheck() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "stopBufferCheck");
        isDragged = false;
        bufferBeginTime = -1;
    }

    /**
     * controlbar
     */
    PlayerControlBarAdapter _controlBarAdapter;

    /**
     * Does nothing until createControlBarAdapter has run.
     */
    protected void syncProgressTimeInfo() {
        if (_controlBarAdapter != null) {
            _controlBarAdapter.setTimeInfo(convertPlayingPos(getMediaBeginTime()), convertPlayingPos(getMediaEndTime()));
        }
    }

    @Override
    public boolean onProgress(XulMediaPlayer mp, long time) {
        long playingPos = getCurrentPlayPos();
        long mediaBeginTimeMs = getMediaBeginTime();
        long mediaEndTimeMs = getMediaEndTime();
        // Percentage of the begin–end window. Example: position 30000 in a window from 0 to 120000
        // gives 25.0. Returning false leaves further handling to the caller.
        float progress = (playingPos - mediaBeginTimeMs) * 100f / (mediaEndTimeMs - mediaBeginTimeMs);

        _mp.setProgress(progress);
        return false;
    }

    @Override
    public PlayerControlBarAdapter createControlBarAdapter() {
        // Creates the adapter once and then returns the same instance, so every controller path
        // shares one adapter.
        if (_controlBarAdapter != null) {
            return _controlBarAdapter;
        }
        _controlBarAdapter = createControlBarAdapter(_mp);
        return _controlBarAdapter;
    }

    /**
     * The adapter adds second-based progress tips, the preview time limit and drag reporting on
     * top of the plain seek-bar binding.
     */
    protected BasePlayerControlBarAdapter createControlBarAdapter(Player mp) {
        return new BasePlayerControlBarAdapter(mp) {
            long _lastProgress;

            @Override
            public void setProgress(float progress) {
                long mediaBeginTimeMs = getMediaBeginTime();
                long mediaEndTimeMs = getMediaEndTime();
                // Turns progress into rounded whole seconds within the window. Example: a window
                // of 600000 ms at 0.5 gives (300000+500)/1000, which truncates to 300. The tips
                // and drag end multiply it back by 1000.
                long progressMs = (long) (((mediaEndTimeMs - mediaBeginTimeMs) * progress + 500.0F) / 1000.0F);
                if (_lastProgress != progressMs) {
                    _lastProgress = progressMs;
                }
                super.setProgress(progress);
                String playMode = mp != null ? mp.getPlayMode() : null;
                // In preview mode, playback pauses once the seconds played past the window start
                // exceed freePlayTime; with a window start of 0 and freePlayTime 360, it pauses at
                // 361. The check runs on every progress update, so a resumed preview is paused
                // again.
                if ("preview".equals(playMode) && _lastProgress - mediaBeginTimeMs / 1000 > freePlayTime) {
                    getMediaPlayer().pause();// 超出免费播放时长则暂停
                }
                setProgressTips(convertPlayingPos(progressMs * 1000 + mediaBeginTimeMs));
            }

            @Override
            public void onFastForward(boolean fastForward) {
                super.onFastForward(fastForward);
                Logger.i(TAG, "onFastForward seeking: " + fastForward);
                if (fastForward) {
                    onDragStart();
                } else {
                    onDragEnd(_lastProgress * 1000);
                }
            }

            @Override
            public void onRewind(boolean rewind) {
                super.onRewind(rewind);
                Logger.i(TAG, "onRewind seeking: " + rewind);
                if (rewind) {
                    onDragStart();
                } else {
                    onDragEnd(_lastProgress * 1000);
                }
            }
        };
    }

    /**
     * Returns -1 when there is no player; getErrMessage and the event methods pass that value on
     * unchanged.
     */
    protected long getCurrentPlayPos() {
        XulMediaPlayer player = getMediaPlayer();
        if (player == null) {
            return -1;
        }
        return player.getCurrentPosition();
    }

    /**
     * Returns the start of the playable window in ms. The seek target, progress percentage, time
     * tips and preview limit all measure from it, so overriding it shifts all of them.
     */
    protected long getMediaBeginTime() {
        return 0;
    }

    @Override
    public long getMediaEndTime() {
        XulMediaPlayer player = getMediaPlayer();
        if (player == null) {
            return -1;
        }
        return player.getDuration();
    }

    public String getPageName() {
        return curPageInfo == null ? null : curPageInfo.getPage();
    }

    protected PageReportInfo curPageInfo = PageReportInfo.obtain("");
    /**
     * Captures the last page at construction time, not when the page is shown.
     */
    protected PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
    protected PageLoadOtherInfo curPageLoadOtherInfo = null;

    public PageReportInfo getCurPageInfo() {
        return curPageInfo;
    }

    @Override
    public void stop() {
        // isfinished is set first so that dialog callbacks see the page as invalid. xmp is cleared
        // so a late stall check cannot time out. The terminate event then empties the collectors
        // and stops heartbeats, and the main CDN collector is released.
        isfinished = true;
        super.stop();
        xmp = null;
        stopBufferCheck();
        fireEventTerminate(getDataNodeForEventCollect());
        stopCDNEventCollect();
    }

    /**
     * Compares exact strings, so null or any other code gives false.
     */
    protected boolean needRetry(String code) {
        return "2040321".equals(code) || "2040330".equals(code)
                || "2040302".equals(code)
                || "2040350".equals(code);
    }

    /**
     * Returns true only for "expired" or "kicked" while a user is logged in, and shows the token
     * dialog only when showDialog is set. An empty status, a logged-out user or any other status
     * gives false.
     */
    public boolean processTokenStatus(String status, boolean showDialog) {
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        boolean loginStatus = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        if (!loginStatus) {
            return false;
        }
        switch (status) {
            case "expired":
                // 登录状态过期
                if (showDialog) {
                    _mp.showUserTokenDialog("\u5c0a\u656c\u7684\u7528\u6237\uff1a\n\u60a8\u7684\u8d26\u53f7\u4fe1\u606f\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
                }
                return true;
            case "kicked":
                // 用户帐号已在其他设备登陆，被迫下线。
                if (showDialog) {
                    _mp.showUserTokenDialog("\u5c0a\u656c\u7684\u7528\u6237\uff1a\n\u60a8\u7684\u5e10\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u60a8\u5df2\u88ab\u8feb\u4e0b\u7ebf\uff0c\u5982\u679c\u4e0d\u662f\u60a8\u672c\u4eba\u7684\u64cd\u4f5c\uff0c\u8bf7\u5c3d\u5feb\u4fee\u6539\u60a8\u7684\u5bc6\u7801\u3002");
                }
                return true;
        }
        return false;
    }

    /**
     * Holds the node from the most recent code that needed re-authorization.
     */
    XulDataNode authData;

    /**
     * Returns false for an empty code or "0000", and true for every other code. Every branch
     * except the re-auth group appends a message to apiCollectInfo, so apiCollectInfo must be
     * non-null for those codes. The re-auth group only stores the node and may open the auth
     * dialog, with no error report.
     */
    public boolean processApiCode(String mediaId, String errorCode, XulDataNode nodeDlna, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo, boolean showDialog) {
        if (TextUtils.isEmpty(errorCode)) {
            return false;
        }
        switch (errorCode) {
            case "0000":
                return false;
            case "2040352":
            case "2040348":
            case "2040347":
                // 需要重新鉴权的情况
                authData = nodeDlna;
                if (showDialog) {
                    _mp.getUiSwitcher().showAllUI(false);
                    _mp.showAuthDialog(_mp.getPlayMode(), mediaId, nodeDlna, false, null);
                }
                break;
            case "2040353":
            case "2040332":
            case "2040304":
                //点播直播片源已下线
                apiCollectInfo.appendErrorMsg("点播直播片源已下线");
                // The offline and not-found groups first offer 2010261 to the player listener; if
                // the listener takes it, no report or dialog follows.
                if (dealError("2010261")) {
                    return true;
                }
                showErrorDialog(showDialog, "2010261", apiCollectInfo, playInfo);
                break;
            case "2040410":
            case "2040331":
            case "2040303":
                //点播直播片源不存在
                apiCollectInfo.appendErrorMsg("点播直播片源不存在！");
                if (dealError("2010261")) {
                    return true;
                }
                showOfflineDialog(showDialog, apiCollectInfo, playInfo);
                break;
            case "2040302":
            case "2040354":
            case "2040355":
                apiCollectInfo.appendErrorMsg("取串时，CDN返回错误");
                showErrorDialog(showDialog, "2010204", apiCollectInfo, playInfo);
                break;
            case "-1":
            case "-2":
                apiCollectInfo.appendErrorMsg("网络请求超时");
                showErrorDialog(showDialog, "2010203", apiCollectInfo, playInfo);
                break;
            case "-3":
            case "-4":
                apiCollectInfo.appendErrorMsg("参数转json错误");
                showErrorDialog(showDialog, "2010205", apiCollectInfo, playInfo);
                break;
            case "2040209":
                apiCollectInfo.appendErrorMsg("轮播播放不支持DRM内容");
                showErrorDialog(showDialog, "2010265", apiCollectInfo, playInfo);
                break;
            default:
                apiCollectInfo.appendErrorMsg("未知错误！");
                showErrorDialog(showDialog, "2010301", apiCollectInfo, playInfo);
        }
        return true;
    }

    /**
     * Returns true only when a listener exists and its onPlayError returns true.
     */
    private boolean dealError(String errorCode) {
        if (_mp.getPlayerListener() != null) {
            XulDataNode dataNode = XulDataNode.obtainDataNode("item");
            dataNode.setAttribute("errorCode", errorCode);
            return _mp.getPlayerListener().onPlayError(dataNode);
        }
        return false;
    }

    /**
     * The report is sent whether or not a dialog is shown. VOD modes get a dialog with an explicit
     * message, and other modes get the dialog for the bare code.
     */
    private void showOfflineDialog(boolean showDialog, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo) {
        String playError = "2010261";
        reportApiErrorInfo(playError, apiCollectInfo, playInfo);
        if (showDialog) {
            if (MediaPlayerBehavior.PlayMode.isVodPlayer(_mp.getPlayMode())) {
                _mp.showErrorDialog(playError, "该视频不存在。", "");
            } else {
                _mp.showErrorDialog(playError);
            }
        }
    }

    /**
     * The code is mapped through ReportHelper.filterNetError, and the mapped code is used for both
     * the report and the dialog. The dialog also receives the request URL.
     */
    private void showErrorDialog(boolean showDialog, String errorCode, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo) {
        String errorCodeMap = ReportHelper.filterNetError(errorCode);
        reportApiErrorInfo(errorCodeMap, apiCollectInfo, playInfo);
        if (showDialog) {
            _mp.showErrorDialog(errorCodeMap, "", apiCollectInfo.requestUrl);
        }
    }

    protected void reportApiErrorInfo(String errorCode, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo) {
        // A null playInfo is replaced with an empty one, so the report always carries a PlayInfo
        // object.
        if (playInfo == null) {
            playInfo = new ErrorReportData.PlayInfo();
        }
        String errCode = ReportHelper.filterNetError(errorCode);
        ErrorReportData data = new ErrorReportData();
        data.errorCode = errCode;
        data.setPageName(getPageName());
        data.setPlayInfo(playInfo);
        ReportHelper.reportApiDataError(data, apiCollectInfo);
    }

    /**
     * Set only by destroy; the heartbeat runnable checks it before each tick.
     */
    private boolean destroyed = false;

    private void notifyAuthTokenExpired() {
        XulMessageCenter.buildMessage().setTag(4131).post();
    }

    /**
     * Does nothing while the host has no UI switcher.
     */
    protected void showLoadingView(boolean show) {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showVideoLoading(show);
        }
    }

    @Override
    public void pause() {
        // Page-stay time for the main and floating pages is flushed before the base pause and the
        // page-destroy notice.
        PageStayCollector.reportStayEvent(pageStayCollector);
        PageStayCollector.reportStayEvent(floatPageStayCollector);
        super.pause();
        notifyPvPageDestroy();
        Logger.i(TAG, "pause in.");
        showLoadingView(false);
        // Stopping the active controller also clears isFirstIn and autoPlay, which makes the next
        // resume reload playback.
        if (_mp.getController() != null) {
            _mp.getController().stop();
            isFirstIn = false;
            autoPlay = false;
        }
    }

    /**
     * "1" on the first load; resume sets it to "2" when it reloads after a return.
     */
    protected String loadType = String.valueOf(1);

    @Override
    public void onVideoSizeChanged(XulMediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        XulLog.d(TAG, "setAspectRatio 1");
        // The VOD UI reapplies the ratio it already has, while every other UI forces full screen.
        if (_mp.getUiSwitcher() instanceof VodPlayerUiSwitcher) {
            _mp.setAspectRatio(_mp.getAspectRatio());
        } else {
            _mp.setAspectRatio("full");
        }
    }

    public boolean autoPlay = false;
    /**
     * onNewIntent sets it to true and pause clears it; resume reloads playback only while it is
     * false.
     */
    protected boolean isFirstIn = true;
    protected PageStayCollector pageStayCollector = new PageStayCollector(true);
    protected PageStayCollector floatPageStayCollector = new PageStayCollector(true);

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFirstIn = true;
    }

    @Override
    public void restart() {
        super.restart();
    }

    @Override
    public void resume() {
        // Clears isfinished and starts the page-stay timer before anything else, so callbacks
        // fired during the reload see a valid page.
        isfinished = false;
        PageStayCollector.collectStartTime(pageStayCollector, XulUtils.timestamp());
        Logger.i(TAG, "resume in." + isFirstIn+","+getCurrentMediaId());
        // On a return with a current media id, live mode with a LivePlayerController saves the
        // server time in seconds as roll_ad_time and refetches channels. Other modes, except
        // MgTvPlayerController, replay the media unless the small VOD UI is showing. All UI is
        // hidden afterwards in each of these cases, and the base resume runs last.
        if (!isFirstIn) {
            loadType = String.valueOf(2);
            if (!TextUtils.isEmpty(getCurrentMediaId())) {
                if (MediaPlayerBehavior.PlayMode.isLivePlayer(_mp.getPlayMode())) {
                    if (_mp.getController() instanceof LivePlayerController) {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[直播返回，开始重新获取整个频道分类和频道列表]"));
                        ProviderCacheManager.putLocalPersistentString("roll_ad_time", String.valueOf(SystemTimeManager.getCurrentServerTime() / 1000));
                        ((LivePlayerController) _mp.getController()).fetchDataAndPlay();
                    }
                } else if (!(_mp.getController() instanceof MgTvPlayerController)) {
                    if (TextUtils.isEmpty(getCurrentMediaId())) {
                        return;
                    }
                    if (!(_mp.getUiSwitcher() instanceof VodSmallUiSwitcher)) {
                        _mp.getController().doPlay(getCurrentMediaId());
                    }
                }
                _mp.getUiSwitcher().showAllUI(false);
            }
        }
        super.resume();
    }

    protected boolean isSuspended() {
        return _mp == null || _mp.isSuspended();
    }

    /**
     * Page-stay tracking starts only for pages that isVideoPv accepts, while the load report goes
     * out for any non-null page.
     */
    public void reportLoad(PageReportInfo curPageInfo, PageReportInfo lastPageInfo, PageLoadOtherInfo curPageLoadOtherInfo) {
        if (curPageInfo != null) {
            if (isVideoPv(curPageInfo)) {
                PageStayCollector.collectPageInfo(pageStayCollector, curPageInfo, curPageLoadOtherInfo, lastPageInfo);
            }
            PageReportHelper.reportLoad(curPageInfo, lastPageInfo, curPageLoadOtherInfo, true);
        }
    }

    /**
     * An empty area leaves the play source already stored in ReportInfo unchanged.
     */
    protected void updatePlaySrc() {
        if (curPageInfo != null) {
            String playsrc = curPageInfo.getArea();
            if (!TextUtils.isEmpty(playsrc)) {
                ReportInfo.getInstance().updatePlaySrc(playsrc);
            }
        }
    }

    protected void updateFpa(String fpa) {
        ReportInfo.getInstance().updateFpa(fpa);
    }

    /**
     * A page info without a page name never replaces the stored last page.
     */
    protected void updateLastPage() {
        if (curPageInfo == null || TextUtils.isEmpty(curPageInfo.getPage())) {
            return;
        }
        ReportInfo.getInstance().updateLastPageInfo(curPageInfo);
        Logger.i(TAG, "updateLastPage curPageInfo=" + curPageInfo.toString() + ",page=" + curPageInfo.getPage());
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Reads the page name from a clone of the stored last page, and returns "" when there is none.
     */
    protected String getLastPageName() {
        PageReportInfo info = ReportInfo.getInstance().getLastPageInfo();
        if (info != null) {
            info = (PageReportInfo) info.clone();
        }
        String lastpage = "";
        if (info != null) {
            Logger.i(TAG, "last page:" + info.getPage());
            lastpage = info.getPage();
        }
        return lastpage;
    }

    /**
     * Tells the page monitor about the change, then flushes the main page-stay time.
     */
    public void notifyPvPageChanged() {
        PageStateMonitor.onPageChanged(ReportInfo.getInstance().getLastPageInfo(), null);
        PageStayCollector.reportStayEvent(pageStayCollector);
    }

    protected void notifyPvPageDestroy() {
        Logger.i(TAG, "notifyPvPageDestroy page:" + ReportInfo.getInstance().getLastPageInfo());
        PageStateMonitor.onPageDestroy(ReportInfo.getInstance().getLastPageInfo());
    }

    /**
     * Compares urlNode with the saved roll_part_id node. For live types only id must match; for
     * other types both id and a non-empty part_id must match. A missing saved node, an empty saved
     * id or a null urlNode gives false.
     */
    protected boolean isSameId(XulDataNode urlNode) {
        XulDataNode inputParams = ProviderCacheManager.loadPersistentXulDataNodeFromLocal("roll_part_id");
        if (inputParams != null) {
            String id = inputParams.getChildNodeValue("id");
            Logger.i(TAG, "isSameId id:" + id);
            if (!TextUtils.isEmpty(id) && urlNode != null) {
                String type = inputParams.getChildNodeValue("type");
                boolean isLive = RollDataHelper.isLive(type);
                if (isLive) {
                    if (id.equals(urlNode.getChildNodeValue("id"))) {
                        Logger.i(TAG, "同一个直播节目 id:" + id);
                        return true;
                    }
                } else {
                    String part_id = inputParams.getChildNodeValue("part_id");
                    Logger.i(TAG, "isSameId part_id:" + part_id);
                    if (!TextUtils.isEmpty(part_id) && id.equals(urlNode.getChildNodeValue("id"))
                            && part_id.equals(urlNode.getChildNodeValue("part_id"))) {
                        Logger.i(TAG, "同一个轮播节目 id:" + id + "," + part_id);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Starts a fresh play: resets the counters and first buffer time, stops heartbeats, and
     * replaces the collectors with a player collector for videoId and a natural-buffer collector.
     * It must run before first-frame and buffer events, because those reach only collectors
     * already in the list.
     */
    protected void fireEventPrePlay(String videoId) {
        bufferCount = 0;
        firstBufferEndTime = -1;
        cancelHeartbeatMessage();
        eventCollectors.clear();
        eventCollectors.add(new PlayerEventCollector(videoId));
        eventCollectors.add(new NaturalBufferCollector());
    }

    public void clearEventCollectors() {
        eventCollectors.clear();
    }

    /**
     * Carries the two counters that saveVVReport persists and initBufferCount and
     * initHeartBeatReportCount read back.
     */
    protected XulDataNode getVVReportNode() {
        XulDataNode vvNode = XulDataNode.obtainDataNode("report");
        vvNode.appendChild("bufferCount", String.valueOf(bufferCount));
        vvNode.appendChild("heartBeatReportCount", String.valueOf(heartBeatReportCount));
        return vvNode;
    }

    /**
     * When VV reporting is off, counting continues from the saved node; a missing or unparsable
     * value gives 0.
     */
    private void initBufferCount() {
        if (!allowReportVV()) {
            XulDataNode vvNodeSave = ProviderCacheManager.loadPersistentXulDataNodeFromLocal("roll_part_id");
            if (vvNodeSave != null) {
                bufferCount = XulUtils.tryParseInt(vvNodeSave.getChildNodeValue("bufferCount"), 0);
                Logger.i(TAG, "bufferCount:" + bufferCount);
            }

        }
    }

    private void initHeartBeatReportCount() {
        if (!allowReportVV()) {
            XulDataNode vvNodeSave = ProviderCacheManager.loadPersistentXulDataNodeFromLocal("roll_part_id");
            if (vvNodeSave != null) {
                heartBeatReportCount = XulUtils.tryParseInt(vvNodeSave.getChildNodeValue("heartBeatReportCount"), 0);
                Logger.i(TAG, "heartBeatReportCount:" + heartBeatReportCount);
            }
        }
    }

    /**
     * Persists only in live mode. It runs after each buffer end and each heartbeat, so a restored
     * count is at most one event behind.
     */
    private void saveVVReport() {
        if (MediaPlayerBehavior.PlayMode.isLivePlayer(_mp.getPlayMode())) {
            ProviderCacheManager.persistentXulDataNodeInLocal("roll_part_id", getVVReportNode());
        }
    }

    protected void notifyChangeQuality() {
        for (EventCollector collector : eventCollectors) {
            collector.onQualityChanged();
        }
    }

    protected void fireEventP2pFirstFrame() {
        for (EventCollector collector : eventCollectors) {
            collector.onP2pFirstFrame();
        }
    }

    /**
     * On the first frame, counters may be restored, and the startup buffer is closed, which
     * increments bufferCount. With a body, playing is reported and the heartbeat starts: carousel
     * and VOD every five minutes, live every minute, any other type not at all. The CDN collector
     * hears of cache access success even when the body is null.
     */
    protected void fireEventFirstFrameStart(XulDataNode body) {
        initBufferCount();
        initHeartBeatReportCount();
        bufferBeginTime = -1;
        fireEventBufferEnd(body);
        if (body != null) {
            fireEventPlaying(body);
            ReportModelUtil.PlayerType playerType = ReportModelUtil.parsePlayerType(body);
            if (playerType == ReportModelUtil.PlayerType.CAROUSEL || playerType == ReportModelUtil.PlayerType.VOD) {
                Logger.i(TAG, "start vod heartbeat");
                HEARTBEAT_REPORT_INTERVAL = VOD_HEATBEAT_REPORT_INTERVAL;
            } else if (playerType == ReportModelUtil.PlayerType.LIVE) {
                Logger.i(TAG, "start live heartbeat");
                HEARTBEAT_REPORT_INTERVAL = LIVE_HEARTBEAT_REPORT_INTERVAL;
            } else {
                Logger.w(TAG, "unknown player type, won't start heartbeat.");
                HEARTBEAT_REPORT_INTERVAL = 0;
            }
            startPlayHeartbeat();
        }
        onCDNCacheAccessSuccess();
    }

    protected boolean allowReportVV() {
        return true;
    }

    /**
     * When VV reporting is off, collectors are only marked as having a first frame and get no
     * first-frame report.
     */
    protected void fireEventPlaying(XulDataNode body) {
        if (allowReportVV()) {
            for (EventCollector collector : eventCollectors) {
                collector.onFirstFrameStart(getCurrentPlayPos(), body);
            }
        } else {
            for (EventCollector collector : eventCollectors) {
                collector.setFirstFrame(true);
            }
        }
    }

    protected void fireEventBufferBegin(XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onBufferBegin(getCurrentPlayPos(), body);
        }
    }

    protected void fireEventBufferEnd(XulDataNode body) {
        // The first buffer end of each play fixes firstBufferEndTime, and later ones leave it
        // unchanged.
        if (firstBufferEndTime < 0) {
            firstBufferEndTime = XulTime.currentTimeMillis();
        }
        if (body != null) {
            // idx takes the value before the increment, so the first buffer end of a play is idx
            // 0, the next is 1, and so on.
            body.setAttribute("idx", bufferCount++);
        } else {
            bufferCount++;
        }
        // The counter is persisted before the collectors are notified.
        saveVVReport();
        for (EventCollector collector : eventCollectors) {
            collector.onBufferEnd(getCurrentPlayPos(), body);
        }
    }

    protected void fireEventDragStart(XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onDragStart(getCurrentPlayPos(), body);
        }
    }

    protected void fireEventDragEnd(long targetTime, XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onDragEnd(getCurrentPlayPos(), targetTime, body);
        }
    }

    protected void fireEventSeekTo(long targetTime, XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onSeekTo(getCurrentPlayPos(), targetTime, body);
        }
    }

    protected void fireEventSeekComplete(XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onSeekComplete(getCurrentPlayPos(), body);
        }
    }

    /**
     * After this, the list is empty, so later events are dropped until fireEventPrePlay rebuilds
     * it.
     */
    protected void fireEventComplete(XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onComplete(getCurrentPlayPos(), body);
        }
        eventCollectors.clear();
        cancelHeartbeatMessage();
        bufferCount = 0;
    }

    /**
     * Same clean-up as completion, used by stop, destroy paths and the buffer timeout, so a play
     * ends with exactly one of complete or terminate reaching the collectors.
     */
    protected void fireEventTerminate(XulDataNode body) {
        for (EventCollector collector : eventCollectors) {
            collector.onTerminate(getCurrentPlayPos(), body);
        }
        eventCollectors.clear();
        cancelHeartbeatMessage();
        bufferCount = 0;
    }

    protected void fireEventHeartbeat() {
        Logger.i(TAG, "fireEventHeartbeat");
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[心跳] HEARTBEAT_REPORT_INTERVAL： %s", HEARTBEAT_REPORT_INTERVAL));
        XulDataNode body = getDataNodeForEventCollect();
        // idx is the count before the increment, so the first heartbeat after a reset is idx 0.
        // The body is posted as message data even when it is null.
        if (body != null) {
            body.setAttribute("idx", heartBeatReportCount);
        }
        XulMessageCenter.buildMessage().setTag(6291514).setData(body).post();
        heartBeatReportCount++;
        saveVVReport();
    }

    private RemoveAbleRunnable heartBeatReportRunnable;

    /**
     * Sets the count to 0 even when no heartbeat is pending.
     */
    private void cancelHeartbeatMessage() {
        heartBeatReportCount = 0;
        if (heartBeatReportRunnable != null) {
            Logger.i(TAG, "cancelHeartbeatMessage");
            heartBeatReportRunnable.cancel();
            heartBeatReportRunnable = null;
        }
    }

    /**
     * The first heartbeat fires one interval after the first frame, then the runnable reposts
     * itself each interval; for live, that is at 60 s, 120 s and so on. Each tick checks destroyed
     * and the current interval before sending.
     */
    private void startPlayHeartbeat() {
        cancelHeartbeatMessage();
        initHeartBeatReportCount();
        if (HEARTBEAT_REPORT_INTERVAL > 0) {
            heartBeatReportRunnable = new RemoveAbleRunnable() {
                @Override
                protected void doRun() {
                    if (destroyed) {
                        return;
                    }
                    if (HEARTBEAT_REPORT_INTERVAL > 0) {
                        fireEventHeartbeat();
                        App.getInstance().postDelayToMainLooper(this, HEARTBEAT_REPORT_INTERVAL);
                    }
                }
            };
            App.getInstance().postDelayToMainLooper(heartBeatReportRunnable, HEARTBEAT_REPORT_INTERVAL);
        }
    }

    /**
     * Releases any previous collector first. VOD plays use CDNPLAYABLE mode and every other play
     * type uses CDN mode.
     */
    protected void startCDNEventCollect(PlayType playType) {
        Logger.i(TAG, "startCDNEventCollect");
        if (cdnEventCollector != null) {
            cdnEventCollector.release();
        }
        cdnEventCollector = new CDNEventCollector(playType, callBack);
        cdnEventCollector.setSuuid(suuid);
        if (PlayType.VOD == playType) {
            cdnEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDNPLAYABLE);
        } else {
            cdnEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDN);
        }
    }

    protected void stopCDNEventCollect() {
        if (cdnEventCollector != null) {
            Logger.i(TAG, "stopCDNEventCollect");
            cdnEventCollector.release();
            cdnEventCollector = null;
        }
    }

    /**
     * Marks a quality change as soon as the collector is created and gives it an empty suuid;
     * otherwise the modes match startCDNEventCollect.
     */
    protected void startQualityCDNEventCollect(PlayType playType) {
        Logger.i(TAG, "startQualityCDNEventCollect");
        if (qualityEventCollector != null) {
            qualityEventCollector.release();
        }
        qualityEventCollector = new CDNEventCollector(playType, callBack);
        qualityEventCollector.onChangeQuality();
        qualityEventCollector.setSuuid("");
        if (PlayType.VOD == playType) {
            qualityEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDNPLAYABLE);
        } else {
            qualityEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDN);
        }
    }

    protected void stopQualityCDNEventCollect() {
        if (qualityEventCollector != null) {
            Logger.i(TAG, "stopQualityCDNEventCollect");
            qualityEventCollector.release();
            qualityEventCollector = null;
        }
    }

    /**
     * This and the other on* CDN hooks below forward to their collector and do nothing when none
     * is active, for example before startCDNEventCollect or after stopCDNEventCollect.
     */
    protected void onMediaApiFinish(boolean success, boolean finalInvoke, XulDataNode data) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onMediaAPIFinish(success, finalInvoke, data);
        }
    }

    protected void onQualityMediaApiFinish(boolean success, boolean finalInvoke, XulDataNode data) {
        if (qualityEventCollector != null) {
            qualityEventCollector.onMediaAPIFinish(success, finalInvoke, data);
        }
    }

    protected void onDispatcherFinish(boolean success, boolean finalInvoke, XulDataNode data) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onDispatcherFinish(success, finalInvoke, data);
        }
    }

    /**
     * Passes the current position, which is -1 when there is no player.
     */
    protected void onBufferTimeOut(boolean finalInvoke) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onBufferTimeOut(finalInvoke, getCurrentPlayPos());
        }
    }

    protected void onCDNCacheAccessSuccess() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onCDNCacheAccessSuccess();
        }
    }

    protected void onChangeQuality() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onChangeQuality();
        }
    }

    protected void onOpenUrl(String url) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onOpenUrl(url);
        }
    }

    /**
     * Passes the media end time as the position where playback completed.
     */
    protected void onPlayCompleteEvent() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onPlayComplete(getMediaEndTime());
        }
    }

    protected void onPlayErrorEvent(boolean finalInvoke) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onPlayError(finalInvoke);
        }
    }

    /**
     * Lets the CDN collectors poll player state. Duration falls back to 0 without a host, position
     * falls back to 0 without a host or player, and playing means the host exists and is not
     * paused.
     */
    private PlayerBufferCheck.PlayerCallBack callBack = new PlayerBufferCheck.PlayerCallBack() {

        @Override
        public long getDuration() {
            return _mp != null ? getMediaEndTime() : 0;
        }

        @Override
        public long getCurPosition() {
            return (_mp == null || _mp.getMediaPlayer() == null) ? 0
                    : _mp.getMediaPlayer().getCurrentPosition();
        }

        @Override
        public boolean isPlaying() {
            return _mp != null ? !_mp.isPaused() : false;
        }
    };

    protected void onPlayStopEvent() {
        if (cdnEventCollector != null) {
            cdnEventCollector.onPlayFinish(getCurrentPlayPos());
        }
    }

    /**
     * Set when a drag ends and cleared at buffer end or stopBufferCheck; while it is set, stalls
     * are not reported as natural.
     */
    private boolean isDragged;

    protected void onNaturalBufferBegin() {
        if (isDragged) {
            return;
        }
        if (cdnEventCollector != null) {
            cdnEventCollector.onNaturalBufferBegin();
        }
    }

    /**
     * Formats the position and duration in whole seconds. Example: "timeout" at 30500 of 120000 ms
     * gives "timeout,play_pos:30/120". Without a player, both values divide to 0, giving "0/0".
     */
    protected String getErrMessage(String msg) {
        long play_pos = getCurrentPlayPos() / 1000;
        long play_end = getMediaEndTime() / 1000;
        String pos;
        if (play_end > 0 && play_pos >= 0) {
            pos = String.valueOf(play_pos) + "/" + String.valueOf(play_end);
        } else {
            pos = String.valueOf(play_pos) + "/0";
        }

        return String.format("%s,play_pos:%s", msg, pos);
    }

    protected class MediaDefinition {
        protected String definitionId;
        protected String definitionName;

        public MediaDefinition(String definition_id, String definition_name) {
            definitionId = definition_id;
            definitionName = definition_name;
        }
    }

    /**
     * Returns the supported value whatever needDrm is; subclasses override it to vary the value.
     */
    protected String getDrmVType(boolean needDrm) {
        return MgtvApiSDK.Support.SUPPORT_VALUE;// 默认给支持
    }

    /**
     * Returns "a" when DRM is needed and "n" otherwise.
     */
    protected String getDrmVTxt(boolean needDrm) {
        return needDrm ? "a" : "n";
    }

    /**
     * Accepts any page except the five listed page codes; a null pageInfo gives false.
     */
    private boolean isVideoPv(PageReportInfo pageInfo) {
        return pageInfo != null && !pageInfo.getPage().equals("IF") && !pageInfo.getPage().equals("IBF")
                && !pageInfo.getPage().equals("IBG") && !pageInfo.getPage().equals("IAF")
                && !pageInfo.getPage().equals("IAG");
    }

    /**
     * Binds the control bar to views found by id in _controlBarFrame. The player-pos view is
     * required, since its render is read in the constructor; each other update does nothing when
     * its view or the seek-bar render is missing.
     */
    public static class BasePlayerControlBarAdapter extends PlayerControlBarAdapter {
        private final XulView _playerState;
        private final XulView _playerPos;
        private final XulView _playerTimeInfoBegin;
        private final XulView _playerTimeInfoEnd;
        private final PlayerSeekBarRender _seekBarRender;

        public BasePlayerControlBarAdapter(Player player) {
            super(player);
            _playerState = _controlBarFrame.findItemById("player-state");
            _playerPos = _controlBarFrame.findItemById("player-pos");
            _playerTimeInfoBegin = _controlBarFrame.findItemById("player-time-begin");
            _playerTimeInfoEnd = _controlBarFrame.findItemById("player-time-end");

            XulViewRender render = _playerPos.getRender();
            if (render instanceof PlayerSeekBarRender) {
                _seekBarRender = (PlayerSeekBarRender) render;
            } else {
                _seekBarRender = null;
            }
        }

        @Override
        public void setProgress(float progress) {
            if (_seekBarRender != null) {
                _seekBarRender.setSeekBarPos(progress);
            }
        }

        @Override
        public void setProgressTips(String progressTipsTxt) {
            if (_seekBarRender != null) {
                _seekBarRender.setSeekBarTips(progressTipsTxt);
            }
        }

        @Override
        public void setPointInfo(float progress) {
            if (_seekBarRender != null) {
                _seekBarRender.setSeekBarPoint(progress);
            }
        }

        @Override
        public void setHeadPoint(float headProgress) {
            if (_seekBarRender != null) {
                _seekBarRender.setJumpHeadPoint(headProgress);
            }
        }

        @Override
        public void setTailPoint(float tailProgress) {
            if (_seekBarRender != null) {
                _seekBarRender.setJumpTailPoint(tailProgress);
            }
        }

        @Override
        public void onPlayPaused(boolean paused) {
            if (_playerState != null) {
                boolean needResetRender;
                if (paused) {
                    needResetRender = _playerState.addClass("player-state-paused");
                } else {
                    needResetRender = _playerState.removeClass("player-state-paused");
                }

                if (needResetRender) {
                    _playerState.resetRender();
                }
            }
        }

        @Override
        public void onRewind(boolean rewind) {
            if (_playerState != null) {
                boolean needResetRender;
                if (rewind) {
                    needResetRender = _playerState.addClass("player-state-rewind");
                } else {
                    needResetRender = _playerState.removeClass("player-state-rewind");
                }

                if (needResetRender) {
                    _playerState.resetRender();
                }
            }
        }

        @Override
        public void onFastForward(boolean fastForward) {
            if (_playerState != null) {
                boolean needResetRender;
                if (fastForward) {
                    needResetRender = _playerState.addClass("player-state-fast-forward");
                } else {
                    needResetRender = _playerState.removeClass("player-state-fast-forward");
                }

                if (needResetRender) {
                    _playerState.resetRender();
                }
            }
        }

        @Override
        public void setTimeInfo(String begin, String end) {
            if (_playerTimeInfoBegin != null) {
                String _begin = _playerTimeInfoBegin.getAttrString(XulPropNameCache.TagId.TEXT);
                if (!begin.equals(_begin)) {
                    _playerTimeInfoBegin.setAttr(XulPropNameCache.TagId.TEXT, begin);
                    _playerTimeInfoBegin.resetRender();
                }
            }
            if (_playerTimeInfoEnd != null) {
                String _end = _playerTimeInfoEnd.getAttrString(XulPropNameCache.TagId.TEXT);
                if (!end.equals(_end)) {
                    _playerTimeInfoEnd.setAttr(XulPropNameCache.TagId.TEXT, end);
                    _playerTimeInfoEnd.resetRender();
                }
            }
        }

        /**
         * Sets the start time and always redraws, without comparing to the current text.
         */
        public void setPlayerTimeInfoBegin(String begin) {
            if (_playerTimeInfoBegin != null) {
                _playerTimeInfoBegin.setAttr(XulPropNameCache.TagId.TEXT, begin);
                _playerTimeInfoBegin.resetRender();
            }
        }

        @Override
        public float getDragPercent(float _x, float _y) {
            float progress = -1;
            if (_seekBarRender != null) {
                progress = _seekBarRender.getClickSeekPoint(_x, _y);
                if (progress == -1) {
                    progress = -1;
                }
            }
            return progress;
        }
    }

    @XulSubscriber(tag = 6291539)
    protected void reportFloatPageStay(Object data) {
        PageStayCollector.reportStayEvent(floatPageStayCollector);
    }

    /**
     * Starts stay tracking for a floating page with no previous page; a null floatPageInfo records
     * nothing.
     */
    protected void recordFloatPageInfo(PageReportInfo floatPageInfo, PageLoadOtherInfo floatPageLoadOtherInfo) {
        if (floatPageInfo != null) {
            PageStayCollector.collectPageInfo(floatPageStayCollector, floatPageInfo, floatPageLoadOtherInfo, null);
        }
    }
}
