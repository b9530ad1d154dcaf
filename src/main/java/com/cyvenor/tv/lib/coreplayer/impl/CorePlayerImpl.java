/*
 * Wraps one internal player, chosen by configuration, behind the PlayerControl interface, and
 * routes each media item through DRM key preparation, a P2P task or direct playback. playInternal
 * decides whether DRM or P2P is used, picks the player type and builds the PlayParams, then
 * preparePlayback arms a 500 ms progress poll and a play timeout on a main-looper handler. Events
 * from the internal player, DrmManager and the gesture controller come back through
 * internalListeners. That object serves the single-slot listeners first and then every registered
 * PlayerListeners. When the player fails, the code tries one retry on the same path, then one
 * switch between the system and self players, and only then releases and notifies. A static slot
 * remembers the instance that last created a player, so that a new non-preload playback can stop
 * it.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.cdn.CdnAuthManager;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaData;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;
import com.cyvenor.tv.lib.coreplayer.impl.model.PlayParams;
import com.cyvenor.tv.lib.coreplayer.impl.model.PlayType2;
import com.cyvenor.tv.lib.coreplayer.impl.gesture.GestureController;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.drm.DrmErrorDialogs;
import com.cyvenor.tv.lib.coreplayer.drm.DrmManager;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.event.PlayerOperations;
import com.cyvenor.tv.lib.coreplayer.event.VisibilityListener;
import com.cyvenor.tv.lib.coreplayer.p2p.P2pManager;
import com.cyvenor.tv.lib.coreplayer.p2p.model.P2pFlowInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.CacheDownloader;
import com.cyvenor.tv.lib.coreplayer.playerutil.MediaUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlaybackPosition;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlaybackStatsListener;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerException;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handler messages, P2P callbacks and DRM error handling all run on the main looper, so fields are
 * read and written there without locking.
 */
public class CorePlayerImpl implements PlayerControl {

    // handler message codes
    private static final int CHECK_PROGRESS = 100;
    /**
     * Sent by scheduleTimeout. It is removed on the first frame, or on a PREPARED event whose
     * third argument is true. If it fires, the playback fails with a timeout error.
     */
    private static final int CHECK_TIMEOUT = 101;
    /**
     * Posted 500 ms after seekTo. Until it arrives, seeking stays true and checkProgress skips
     * media-source checks.
     */
    private static final int SEEK_COMPLETE = 102;
    /**
     * Sent 3000 ms after a delayed quality switch. handleFirstFrame removes it, so the loading
     * event reaches listeners only if no frame was rendered in those 3 seconds.
     */
    private static final int CHECK_SHOW_LOADING = 103;

    /**
     * Shared by all instances. initInternalPlayer sets it to this instance, and
     * resetInternalPlayer and releaseLastPlayer clear it. The only values ever assigned are `this`
     * and null, so it always holds a CorePlayerImpl or nothing.
     */
    private static PlayerControl lastPlayer;
    /**
     * The hash suffix tells instances apart in the logs when a preloading player and a playing
     * player exist at the same time.
     */
    private final String tag = "CorePlayerImpl" + "@" + Integer.toHexString(this.hashCode());
    private final int instanceId = 1;
    private Context context;
    private ViewGroup containerView;
    /**
     * Null before the first playInternal and after resetInternalPlayer. Most public getters then
     * return -1 or false, and commands do nothing.
     */
    private PlayerOperations player;
    /**
     * Created by initPlayer and cleared by setTrackInfo. While it is null, playInternal returns at
     * once, so initPlayer must run again before the next media item.
     */
    private FlaggedPlayerConfig playerConfig;
    private PlayerInfo.PlayerType playerType;
    /**
     * Null means there is no active playback. clearPlayback clears it, and async callbacks check
     * it so that results arriving after teardown are dropped.
     */
    private PlayParams playParams;
    /**
     * The media item's path after any CDN auth rewrite. It is used as the key for P2P duration
     * reports and as the retry URL after a P2P error.
     */
    private String currentPath;
    /**
     * True only after a non-cache key download for the current vid and quality was delivered to
     * the current internal player. While it is false, startPlayback hands the stored drmKey to the
     * player again.
     */
    private boolean drmKeyLoaded;

    /**
     * useDrm and usingP2p are set together in playInternal and setQualitySource, and usingP2p is
     * forced false whenever useDrm is true.
     */
    private boolean useDrm;
    private boolean usingP2p;
    /**
     * setMute stores its argument here. updateTouchListeners reads it to decide whether the
     * gesture controller is attached to the container.
     */
    private boolean touchEnabled = true;
    /**
     * When true, setMediaItem passes playWhenReady as true even for preload items.
     */
    private boolean autoStart = true;

    /**
     * Counts startPlayback calls for the current media item. The value is reported to the data
     * listener and to report params before it is incremented, so the first attempt reports 0 and a
     * path retry reports 1. It returns to 0 only when an item's retry index is 0.
     */
    private int sourceIndex = 0;
    /**
     * The delay last armed by scheduleTimeout. onPlayTimeout sends it as the error extra, for
     * example "15000".
     */
    private long timeoutValue;
    /**
     * The buffered position seen by the previous progress tick. startPlayback and clearPlayback
     * set it back to 0.
     */
    private int lastPosition;
    private boolean seeking;
    /**
     * Target markers tested on each progress tick. The copy-on-write list lets setAspectMode
     * remove an entry while iterating, and lets checkProgress iterate while other callers add
     * entries.
     */
    private List<MediaSource> mediaSources;
    /**
     * The key bytes from the last non-cache download that matched the current vid and quality.
     * Every download result clears it first.
     */
    private byte[] drmKey;
    private GestureController gestureController = new GestureController();
    private VisibilityListener visibilityListener;

    /**
     * doRetryPath allows one retry on the same path per media item. playInternal and
     * retryWithOtherPlayer set it back to 0.
     */
    private int pathRetryCount = 0;
    /**
     * Set from getPlayerInfo; false blocks retryWithOtherPlayer.
     */
    private boolean canSwitchPlayer = true;

    /**
     * Each of these single-slot listeners is replaced by its setter. While a slot is null, its
     * events still reach the playerListeners list.
     */
    private PlayerListeners.OnErrorListener2 errorListener;
    private PlayerListeners.OnStartListener startListener;
    private PlayerListeners.OnDecisionListener decisionListener;
    private PlayerListeners.OnSeekListener seekListener;
    private PlayerListeners.OnProgressListener progressListener;
    private PlayerListeners.OnSurfaceListener surfaceListener;
    private PlayerListeners.OnDataListener dataListener;
    private PlayerListeners.OnPlayStateListener playStateListener;
    private PlayerListeners.OnPauseListener pauseListener;
    private PlayerListeners.OnInfoListener infoListener;
    private PlayerListeners.OnCompletionListener2 completionListener;
    private PlayerListeners.OnReadyListener readyListener;
    private PlayerListeners.AbstractSwitchFilter switchFilter;
    /**
     * Created lazily by setPlayerListeners. After its own handling, internalListeners forwards
     * every event, including the ones it dispatches itself, to each entry.
     */
    private List<PlayerListeners> playerListeners;
    private List<PlayerListeners.OnPlayerChangeListener> playerChangeListeners;

    /**
     * Set by playInternal and cleared by retryWithOtherPlayer, so the player type switches at most
     * once per media item.
     */
    private boolean playStarted;
    /**
     * Runs on the main looper whatever thread posts to it. clearPlayback removes all of its
     * messages and runnables together.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_TIMEOUT: {
                    onPlayTimeout();
                    break;
                }
                // Reschedules itself, which makes a 500 ms polling loop. The loop stops when
                // scheduleCheck finds no player or when clearPlayback removes the messages.
                case CHECK_PROGRESS: {
                    checkProgress();
                    scheduleCheck();
                    break;
                }
                case SEEK_COMPLETE: {
                    seeking = false;
                    break;
                }
                case CHECK_SHOW_LOADING: {
                    internalListeners.dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_SHOW_LOADING);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Built in the constructor around the handler and downloadCallback. It fetches key data for a
     * vid and quality, and clearPlayback cancels it.
     */
    private final CacheDownloader cacheDownloader;
    /**
     * Accepts a download result only if the player and params still exist and both the quality and
     * the vid match the current playback. Anything else leaves drmKey null and drmKeyLoaded false.
     */
    private CacheDownloader.DownloadCallback2 downloadCallback = new CacheDownloader.DownloadCallback2() {
        @Override
        public void onDownloadDone(boolean isCacheDownload, String vid, int quality, byte[] data) {
            Logger.debug(tag, "-----> onDownloadDone,vid:" + vid + ",quality:" + quality);
            // Clearing first means a stale or mismatched result can never leave an older key in
            // place.
            drmKey = null;
            drmKeyLoaded = false;
            if (player == null || playParams == null) {
                return;
            }
            if (quality != playParams.getQuality()) {
                return;
            }
            if (StringUtils2.isEmpty(vid) || !vid.equals(playParams.getVid())) {
                return;
            }
            // Cache downloads come from quality switches. They are passed to the player but not
            // kept, so startPlayback never re-applies them.
            if (!isCacheDownload) {
                drmKey = data;
                drmKeyLoaded = true;
            }
            player.setDrmInfo(isCacheDownload, data, vid, quality);
        }
    };
    /**
     * The one listener handed to the internal player, the gesture controller and DrmManager. It
     * maps each event type to the matching single-slot listener or internal handler, then forwards
     * the event unchanged to all registered PlayerListeners.
     */
    private final PlayerListeners internalListeners = new PlayerListeners() {
        @Override
        public void dispatchEvent(PlayerEventType type, Object... args) {
            switch (type) {
                case EVENT_TYPE_START: {
                    if (pauseListener != null) {
                        pauseListener.onStarted();
                    }
                    notifyVisibilityShow();
                    break;
                }
                case EVENT_TYPE_PREPARED: {
                    if (usingP2p) {
                        reportVideoDuration();
                    }
                    if (surfaceListener != null) {
                        surfaceListener.onPrepared(CorePlayerImpl.this);
                    }
                    // A PREPARED event cancels the play timeout only when it carries at least
                    // three arguments and the third is Boolean true. Otherwise the timeout stays
                    // armed until the first frame.
                    if (args != null && args.length > 2 && args[2] instanceof Boolean &&
                            (boolean) args[2]) {
                        handler.removeMessages(CHECK_TIMEOUT);
                    }
                    break;
                }
                case EVENT_TYPE_VIDEO_SIZE_CHANGED: {
                    if (infoListener != null) {
                        infoListener.onVideoSizeChanged(CorePlayerImpl.this, (int) args[0], (int) args[1]);
                    }
                    break;
                }
                case EVENT_TYPE_SURFACE_CREATED: {
                    if (playStateListener != null) {
                        playStateListener.onSurfaceCreated();
                    }
                    break;
                }
                case EVENT_TYPE_SURFACE_DESTROYED: {
                    if (playStateListener != null) {
                        playStateListener.onSurfaceDestroyed();
                    }
                    break;
                }
                case EVENT_TYPE_SURFACE_CHANGED: {
                    if (playStateListener != null) {
                        playStateListener.onSurfaceChanged();
                    }
                    break;
                }
                // The raw buffering code is translated per player type before it is reported. The
                // P2P manager is told the player stopped, whether or not a progress listener
                // exists.
                case EVENT_TYPE_BUFFERING_START: {
                    if (usingP2p) {
                        P2pManager.getInstance().onPlayerStop();
                    }
                    if (progressListener != null) {
                        int code = (int) args[0];
                        int reportCode = MediaUtils.getReportPlayerCode(playerType, code);
                        progressListener.onBufferingStart(reportCode);
                    }
                    break;
                }
                case EVENT_TYPE_BUFFERING_END: {
                    if (progressListener != null) {
                        progressListener.onBufferingEnd();
                    }
                    break;
                }
                case EVENT_TYPE_BUFFERING_UPDATE: {
                    if (progressListener != null) {
                        progressListener.onBuffering((int) args[0]);
                    }
                    break;
                }
                case EVENT_TYPE_SEEK_COMPLETED: {
                    if (seekListener != null) {
                        seekListener.onSeekComplete(CorePlayerImpl.this);
                    }
                    break;
                }
                // args[0] and args[1] are the raw what and extra. The P2P manager receives extra
                // as a string along with its own error category.
                case EVENT_TYPE_BUFFERING_TIMEOUT: {
                    int what = (int) args[0];
                    int extra = (int) args[1];
                    if (usingP2p) {
                        P2pManager.getInstance().onPlayerError(10002, what, String.valueOf(extra));
                    }
                    if (progressListener != null) {
                        progressListener.onBufferingTimeout(CorePlayerImpl.this, what, extra);
                    }
                    break;
                }
                case EVENT_TYPE_FIRST_FRAME: {
                    handleFirstFrame();
                    break;
                }
                case EVENT_TYPE_SWITCH_QUALITY_PREPARED: {
                    handleQualityPrepared((int) args[0], (String) args[1]);
                    break;
                }
                case EVENT_TYPE_SWITCH_QUALITY_FAIL: {
                    handleQualityFail((int) args[0], (String) args[1], (String) args[2], (boolean) args[3]);
                    break;
                }
                case EVENT_TYPE_ONINFO: {
                    if (errorListener != null) {
                        errorListener.onInfo(CorePlayerImpl.this, (int) args[0], (int) args[1]);
                    }
                    break;
                }
                case EVENT_TYPE_COMPLETED: {
                    if (startListener != null) {
                        startListener.onPlaybackCompleted(CorePlayerImpl.this);
                    }
                    break;
                }
                // The arguments are, in order: what, extra, the current position, whether to keep
                // the seek position, whether a retry is allowed, and whether to notify on failure.
                case EVENT_TYPE_ERROR: {
                    handlePlayerError((int) args[0], (String) args[1], (int) args[2], (boolean) args[3], (boolean) args[4],
                            (boolean) args[5]);
                    break;
                }
                case EVENT_TYPE_PAUSE: {
                    if (completionListener != null) {
                        completionListener.onPause();
                    }
                    notifyVisibilityHide();
                    break;
                }
                case EVENT_TYPE_ON_PLAY_TO_TARGET_TIME: {
                    if (playerChangeListeners != null) {
                        for (PlayerListeners.OnPlayerChangeListener listener : playerChangeListeners) {
                            listener.onPlayerChanged(CorePlayerImpl.this, (MediaSource) args[0]);
                        }
                    }
                    break;
                }
                // DrmManager supplies the URL to play in args[0]. It replaces the params URL
                // before playback starts, and is dropped if the playback was cleared meanwhile.
                case EVENT_TYPE_DRM_PREPARED: {
                    if (playParams != null) {
                        playParams.setUrl((String) args[0]);
                        startPlayback();
                    }
                    break;
                }
                case EVENT_TYPE_DRM_ERROR: {
                    // Posted so that dialogs and the teardown inside notifyPlayError run on the
                    // main thread, after the current dispatch finishes.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final Object[] params = args;
                            if (params == null || params.length <= 0) {
                                Logger.warn(tag, "EVENT_TYPE_DRM_ERROR params is null");
                                return;
                            }

                            int code = (int) params[0];
                            String msg = (String) params[1];

                            // With fallback enabled, every DRM error goes straight to the error
                            // path and no dialog is shown.
                            if (playerConfig != null && playerConfig.isFallbackEnabled()) {
                                notifyPlayErrorNow(code, msg);
                                return;
                            }

                            // The first pair of codes shows only the auth dialog and does not
                            // notify. The next code shows a dialog and notifies with forceFallback
                            // true. Any other code notifies at once.
                            if (code == -100626 || code == -100627) {
                                DrmErrorDialogs.showAuthErrorDialog(BaseActivity.currentActivity());
                            } else if (code == -50410) {
                                DrmErrorDialogs.showNoPermissionDialog(BaseActivity.currentActivity());
                                notifyPlayError(code, msg, 0, true);
                            } else {
                                notifyPlayErrorNow(code, msg);
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
            // Runs after the switch for every event type, including ones the switch ignores, such
            // as ON_SWITCH_PLAYER and SWITCH_QUALITY_NEED_RETRY.
            if (playerListeners != null && playerListeners.size() > 0) {
                for (PlayerListeners listener : playerListeners) {
                    listener.dispatchEvent(type, args);
                }
            }
        }
    };

    public CorePlayerImpl() {
        cacheDownloader = new CacheDownloader(handler, downloadCallback);
    }

    /**
     * The gesture controller reports through internalListeners. Its touch and hover hooks are
     * attached to the container later, by updateTouchListeners.
     */
    @Override
    public void attachToContainer(ViewGroup viewGroup) {
        containerView = viewGroup;
        gestureController.setPlayerListeners(internalListeners);
    }

    /**
     * Must run before setUrl or setMediaItem, because playInternal does nothing while playerConfig
     * is null. A null PlayerInfo is replaced by DefaultPlayerConfig.
     */
    @Override
    public void initPlayer(PlayerInfo playerInfo, Context context) {
        initConfig(playerInfo);
        this.context = context;
        // Only under this global setting do START and PAUSE events, and clearPlayback, reach the
        // shared stats listener's show and hide calls.
        if (PlayerConfigHolder.isAcquireWeakLock()) {
            visibilityListener = PlaybackStatsListener.INSTANCE;
        }

    }

    @Override
    public void setUrl(String url) {
        setUrlAt(url, 0);
    }

    @Override
    public void setUrlAt(String url, int position) {
        MediaItem mediaItem = new MediaItem();
        mediaItem.setPath(url);
        mediaItem.setStartPosition(position);
        setMediaItem(mediaItem);
    }

    /**
     * playWhenReady is false only for a preload item while autoStart is off.
     */
    @Override
    public void setMediaItem(MediaItem mediaItem) {
        playInternal(mediaItem, autoStart || !mediaItem.isPreLoad());
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        player.start();
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
    }

    /**
     * Releases the internal player and the per-playback state. Unlike stop, it keeps the player
     * reference, playerConfig and playerType.
     */
    @Override
    public void release() {
        if (player != null) {
            player.release();
            drmKeyLoaded = false;
        }
        clearPlayback();
    }

    @Override
    public void stop() {
        setTrackInfo(null);
    }

    /**
     * Full teardown. With playerConfig cleared, later media items are ignored until initPlayer
     * runs again, and canSwitchPlayer returns to its default.
     */
    @Override
    public void setTrackInfo(PlayerUtils.PlayEndReason reason) {
        resetInternalPlayer(reason);
        clearPlayback();
        playerConfig = null;
        playerType = null;
        canSwitchPlayer = true;
    }

    /**
     * Without an internal player, the mode is stored on the config, which initInternalPlayer
     * passes to the next player it creates.
     */
    @Override
    public void setAdjustType(AdjustType adjustType) {
        if (player == null) {
            if (playerConfig != null) {
                playerConfig.setRenderView(adjustType);
            }
        } else {
            player.setAdjustType(adjustType);
        }
    }

    /**
     * The position is handed either to a fresh P2P task or to a normal seek. SEEK_COMPLETE clears
     * seeking 500 ms later, whether or not the seek has really finished.
     */
    @Override
    public void seekTo(int position) {
        if (player == null) {
            return;
        }
        seeking = true;
        if (!trySeekP2p(position)) {
            player.seekTo(position);
        }
        Message msg = handler.obtainMessage();
        msg.what = SEEK_COMPLETE;
        msg.arg1 = position;
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public boolean hasPlayer() {
        if (player == null) {
            return false;
        }
        return player.hasPlayer();
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        if (player == null) {
            return false;
        }
        return player.isPrepared();
    }

    @Override
    public int getCurrentPosition() {
        if (player == null) {
            return -1;
        }
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (player == null) {
            return -1;
        }
        return player.getDuration();
    }

    @Override
    public int getBufferedPosition() {
        if (player == null) {
            return -1;
        }
        return player.getBufferedPosition();
    }

    @Override
    public int getCurrentSourceIndex() {
        if (player == null) {
            return -1;
        }
        return player.getCurrentPositionUnsafe();
    }

    /**
     * Starts playback of a preloaded item. First it stops any other instance's playback. If
     * preloading did not create an internal player, one is created and prepared now from the
     * stored DRM info. Otherwise this instance takes the static slot, may reload on a new P2P task
     * at the start position, turns looping off, arms the timeout and starts, unless the P2P reload
     * already set the source.
     */
    @Override
    public void reset() {
        if (playParams == null) {
            return;
        }
        playParams.setPreloading(false);
        if (lastPlayer != this) {
            releaseLastPlayer();
        }
        updateTouchListeners();
        if (player == null) {
            Logger.info(tag, "-----> startByPreload need init.");
            initInternalPlayer(context, false);
            preparePlayback(playParams.getDrmInfo().getDrmToken(), playParams.getDrmInfo().getDrmCid(),
                    playParams.getDrmInfo().isDrmRootEnable());
            return;
        }
        lastPlayer = this;
        boolean triggered = tryPreStartP2p(playParams.getStartPosition());
        player.setLooping(false);
        scheduleTimeout();
        if (!triggered) {
            player.start();
        }
    }

    @Override
    public boolean isUsingP2p() {
        return usingP2p;
    }

    @Override
    public String getUrl() {
        return playParams == null ? null : playParams.getUrl();
    }

    /**
     * P2P takes precedence over the player type. With no player type set, the result is
     * PT_UNKNOWN.
     */
    @Override
    public int getSourceIndex() {
        PlayType2 type = PlayType2.PT_UNKNOWN;
        if (usingP2p) {
            type = PlayType2.PT_P2P;
        } else if (isSelfPlayer()) {
            type = PlayType2.PT_OTT_SELF;
        } else if (isSystemPlayer()) {
            type = PlayType2.PT_ORIGINAL;
        }
        return type.getValue();
    }

    @Override
    public String getLastIP() {
        if (player == null) {
            return null;
        }
        return player.getLastIP();
    }

    /**
     * Returns {total, p2p, cdn} byte counts. For example, flow info reporting 300 P2P and 200 CDN
     * bytes gives {500, 300, 200}. Without P2P, the CDN figure comes from player.getStartTime().
     */
    @Override
    public long[] getAvailableBitrates() {
        long p2pBytes = 0;
        long cdnBytes = 0;
        if (usingP2p) {
            P2pFlowInfo flowInfo = P2pManager.getInstance().takeFlowInfo();
            p2pBytes = flowInfo == null ? 0 : flowInfo.getP2p_down_size();
            cdnBytes = flowInfo == null ? 0 : flowInfo.getCdn_down_size();
        } else if (player != null) {
            cdnBytes = player.getStartTime();
        }
        long totalBytes = p2pBytes + cdnBytes;
        return new long[]{totalBytes, p2pBytes, cdnBytes};
    }

    @Override
    public boolean isAdPlaying() {
        return player != null && player.isAdPlaying();
    }

    @Override
    public void setPlayerListeners(PlayerListeners listener) {
        if (playerListeners == null) {
            playerListeners = new CopyOnWriteArrayList<>();
        }
        // A listener already in the list is not added twice, so it never receives an event twice.
        if (playerListeners.contains(listener)) {
            return;
        }
        playerListeners.add(listener);
    }

    @Override
    public void removeListeners(PlayerListeners playerListener) {
        if (playerListeners != null && playerListeners.contains(playerListener)) {
            playerListeners.remove(playerListener);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (player == null) {
            return;
        }
        player.setVolume(left, right);
    }

    @Override
    public void setSpeed(float speed) {
        if (player == null) {
            return;
        }
        player.setSpeed(speed);
    }

    @Override
    public PlayerInfo.PlayerType getPlayerType() {
        return playerType;
    }

    /**
     * Marks the params as switching and rewrites their URL and quality, then decides DRM and P2P
     * again for the new source. The switch happens in place only when the server allows smooth
     * switching, the player is not the system player and DRM is off. Any other case tears down and
     * rebuilds the player.
     */
    @Override
    public void setQualitySource(QualitySourceInfo quality) {
        if (playParams == null || quality == null || quality.getUrl() == null) {
            return;
        }
        boolean systemPlayer = playParams.isSystemPlayer();
        playParams.setSwitching(true);
        playParams.setUrl(quality.getUrl());
        playParams.setQuality(quality.getQuality());

        useDrm = canUseDrm(quality.isDrm());
        usingP2p = useDrm ? false : isP2pEnabled(quality.getP2pFlag());
        if (playerConfig != null) {
            playerConfig.resetSwitchState();
        }

        boolean serverSmooth = PlayerConfigHolder.isSmoothSwitchQuality();
        Logger.debug(tag, "----->switchQuality,isSystemPlayer:" + systemPlayer + ",isUseDrm:" + useDrm + ",isUseP2p:" +
                usingP2p + ",isServerSmooth:" + serverSmooth);
        if (serverSmooth && !systemPlayer && !useDrm) {
            switchQualityInPlace(quality);
        } else {
            switchQualityDelayed(quality);
        }
    }

    /**
     * Builds a marker source with marker 1, width stored as its kind and height as its id. The
     * kind selects the branch checkProgress uses for it.
     */
    @Override
    public void setSize(int width, int height) {
        MediaSource mediaSource = new MediaSource();
        mediaSource.setMarker(1);
        mediaSource.setKind(width);
        mediaSource.setId(height);
        setMediaSource(mediaSource);
    }

    /**
     * Removes only the first source whose id matches. It does nothing if the list was never
     * created.
     */
    @Override
    public void setAspectMode(int id) {
        if (mediaSources == null) {
            return;
        }
        for (MediaSource source : mediaSources) {
            if (source.getId() == id) {
                mediaSources.remove(source);
                break;
            }
        }
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        if (mediaSource == null) {
            return;
        }
        if (mediaSources == null) {
            mediaSources = new CopyOnWriteArrayList<>();
        }
        mediaSources.add(mediaSource);
    }

    @Override
    public void setStartListener(PlayerListeners.OnStartListener listener) {
        startListener = listener;
    }

    @Override
    public void setSurfaceListener(PlayerListeners.OnSurfaceListener listener) {
        surfaceListener = listener;
    }

    @Override
    public void setProgressListener(PlayerListeners.OnProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setErrorListener(PlayerListeners.OnErrorListener2 listener) {
        errorListener = listener;
    }

    @Override
    public void setDecisionListener(PlayerListeners.OnDecisionListener listener) {
        decisionListener = listener;
    }

    @Override
    public void setSwitchFilter(PlayerListeners.AbstractSwitchFilter filter) {
        switchFilter = filter;
    }

    @Override
    public void setSeekListener(PlayerListeners.OnSeekListener listener) {
        seekListener = listener;
    }

    @Override
    public void setDataListener(PlayerListeners.OnDataListener listener) {
        dataListener = listener;
    }

    @Override
    public void setPauseListener(PlayerListeners.OnPauseListener listener) {
        pauseListener = listener;
    }

    @Override
    public void setInfoListener(PlayerListeners.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setStateListener(PlayerListeners.OnPlayStateListener listener) {
        playStateListener = listener;
    }

    @Override
    public void setCompletionListener(PlayerListeners.OnCompletionListener2 listener) {
        completionListener = listener;
    }

    @Override
    public void setReadyListener(PlayerListeners.OnReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Reads the field once, so the null check and the call use the same reference.
        PlayerOperations pl = player;
        if (pl != null) {
            pl.setDisplayMode(repeatMode);
        }
    }

    @Override
    public void setMute(boolean mute) {
        // Applied to the container at once, and again whenever a playback becomes active.
        touchEnabled = mute;
        updateTouchListeners();
    }

    @Override
    public PlayerInfo getPlayerProfile() {
        return playerConfig;
    }

    private void switchQualityInPlace(QualitySourceInfo quality) {
        if (player == null) {
            return;
        }
        player.setQualitySource(quality);
    }

    /**
     * Releases the current player after storing its buffered position as the seek point, then
     * prepares the new URL with the quality's DRM data. The loading event fires only if no frame
     * arrives within 3 s.
     */
    private void switchQualityDelayed(QualitySourceInfo quality) {
        if (player == null) {
            return;
        }
        prepareRetryPath(quality.getUrl());
        preparePlayback(quality.getDrmToken(), quality.getDrmCid(), quality.isDrmRootEnable());
        Message msg = handler.obtainMessage();
        msg.what = CHECK_SHOW_LOADING;
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * Needs playerConfig from initPlayer. Key download and the DRM/P2P decision happen for every
     * item. Player type selection and player creation happen only when there is no internal player
     * yet. A preload item that the self player cannot preload gets params but no player, and
     * reset() finishes its setup later.
     */
    private void playInternal(MediaItem mediaItem, boolean playWhenReady) {
        if (mediaItem == null) {
            return;
        }
        if (playerConfig == null) {
            return;
        }
        Logger.info(tag, "-----> PlayerInfo:" + mediaItem.toString());
        cacheDownloader.download(false, mediaItem.getVid(), mediaItem.getQuality(), mediaItem.getSeekFilePath());
        useDrm = canUseDrm(mediaItem.isDrm());
        usingP2p = useDrm ? false : isP2pEnabled(mediaItem.getP2pFlag());
        Logger.info(tag, "-----> isUseDrm:" + useDrm + " isUseP2p: " + usingP2p);
        if (player == null) {
            // The path is rewritten only when the config supports CDN auth and the global switch
            // is on. The rewritten path is also what currentPath records.
            if (playerConfig.isCdnAuthSupported() && PlayerConfigHolder.isCdnAuthOn()) {
                String cdnUrl = CdnAuthManager.getInstance().getCdnAuthUrl(mediaItem.getPath());
                mediaItem.setPath(cdnUrl);
            }
            playerConfig.applySource(mediaItem);
            try {
                // The pair's second value decides whether a failed playback may switch player
                // type. A null pair falls back to the system player with switching allowed, and a
                // PlayerException ends the item through the error path.
                Pair<PlayerInfo.PlayerType, Boolean> pair = playerConfig.getPlayerInfo();
                if (pair != null) {
                    playerType = pair.first;
                    canSwitchPlayer = pair.second;
                } else {
                    playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
                    canSwitchPlayer = true;
                }
            } catch (PlayerException e) {
                notifyPlayErrorNow(e.getCode(), e.getErrorMessage());
                return;
            }
            // Only a real playback stops another instance and attaches gestures. A preload must
            // not interrupt what is currently playing.
            if (!mediaItem.isPreLoad()) {
                releaseLastPlayer();
                updateTouchListeners();
            }
            if (!mediaItem.isPreLoad() || isSelfPreloadEnabled()) {
                PlayerControl previous = lastPlayer;
                initInternalPlayer(context, false);
                // initInternalPlayer puts this instance in the static slot. For a preload the
                // previous holder is restored, so that slot keeps pointing at the instance that is
                // actually playing.
                if (mediaItem.isPreLoad()) {
                    lastPlayer = previous;
                }
            }
        }
        pathRetryCount = 0;
        playStarted = true;
        currentPath = mediaItem.getPath();
        // Retry index 0 marks a fresh item, so the source counter starts again from 0. A retried
        // item keeps counting from where it left off.
        if (mediaItem.getRetryIndex() == 0) {
            sourceIndex = 0;
        }
        playParams = MediaUtils.buildPlayParams(mediaItem, playWhenReady, isSelfPreloadEnabled());
        // Both the config's player timeout and the item's own timeout go into the params.
        // scheduleTimeout later reads the resulting delay from getDelayMs.
        playParams.setTimeouts(playerConfig.getPlayerTimeout(), (int) mediaItem.getTimeout());
        playParams.setSwitching(false);
        if (player == null) {
            return;
        }
        if (!mediaItem.isPreLoad() || isSelfPreloadEnabled()) {
            preparePlayback(mediaItem.getDrmToken(), mediaItem.getDrmCid(), mediaItem.isDrmRootEnable());
        }
    }

    /**
     * DRM, P2P and direct playback are exclusive paths. DRM and P2P reach startPlayback later,
     * through DRM_PREPARED or the P2P callbacks. The poll starts in every case, but the timeout is
     * skipped when the params are already in an error state.
     */
    private void preparePlayback(String token, String cid, boolean isDrmRoot) {
        if (useDrm) {
            startDrm(token, cid, isDrmRoot, playParams);
        } else if (usingP2p) {
            startP2p();
        } else {
            startPlayback();
        }
        scheduleCheck();
        if (playParams != null && !playParams.isInErrorState()) {
            scheduleTimeout();
        }
    }

    private void initConfig(PlayerInfo playerInfo) {
        PlayerInfo info = playerInfo;
        if (info == null) {
            info = new DefaultPlayerConfig();
        }
        playerConfig = new FlaggedPlayerConfig(info);
    }

    /**
     * Falls back to the application context when none was kept, as after clearPlayback. The
     * video-view implementation is used when resetSwitchState returns true or the config asks for
     * the video-view API; otherwise the player type decides. The new player gets config, context
     * and listeners before it is attached to the container.
     */
    private void initInternalPlayer(Context context, boolean playWhenReady) {
        Context appContext = context;
        if (appContext == null) {
            appContext = AppContext.getContext();
        }
        drmKeyLoaded = false;

        player = (!playerConfig.resetSwitchState() && !playerConfig.isVideoViewApi())
                ? createInternalPlayer() : new BaseInVideoView();
        player.setMute(playWhenReady);
        player.setPlayerConfig(playerConfig);
        player.attachContext(appContext);
        player.setPlayerListeners(internalListeners);
        player.attachToContainer(containerView);
        lastPlayer = this;
        Logger.info(tag, "-----> initPlayView..." + this);
        // The switch inside internalListeners has no case for this event, so it only reaches
        // registered PlayerListeners, carrying the new player type.
        internalListeners.dispatchEvent(PlayerEventType.EVENT_TYPE_ON_SWITCH_PLAYER, playerType);
    }

    /**
     * Precondition: playerType must be set, because a switch on a null enum throws
     * NullPointerException. playInternal and retryWithOtherPlayer both set it first. Any type
     * other than SELF gets the default player.
     */
    private PlayerOperations createInternalPlayer() {
        PlayerOperations player = null;
        Logger.info(tag, "-----> getPlayer,PlayerType:" + playerType);
        switch (playerType) {
            case PLAYER_TYPE_SELF:
                player = new FlowInternalPlayer();
                break;
            case PLAYER_TYPE_SYSTEM:
            default:
                player = new DefaultInternalPlayer();
                break;
        }
        return player;
    }

    /**
     * DRM needs both the item's flag and the config's support. Without a config the result is
     * false.
     */
    private boolean canUseDrm(boolean itemDrm) {
        boolean playerDrm = playerConfig != null && playerConfig.isDrmSupported();
        Logger.info(tag, "-----> isSupportDrm:" + playerDrm + " ,isDrm video: " + itemDrm);
        if (!playerDrm || !itemDrm) {
            return false;
        }
        return true;
    }

    private void startDrm(String token, String cid, boolean useRootDrm, PlayParams params) {
        DrmManager.getInstance().prepare(token, cid, params.getUrl(), useRootDrm, playerConfig, internalListeners);
    }

    /**
     * The media flag wins over the config. "1" forces P2P on, "0" forces it off, and anything
     * else, including null, falls back to the config setting.
     */
    private boolean isP2pEnabled(String mediaFlag) {
        boolean playerP2p = playerConfig != null && playerConfig.isUseP2p();
        Logger.info(tag, "-----> isSupportP2P:" + playerP2p + " ,p2pFlag:" + mediaFlag);
        if ("1".equals(mediaFlag)) {
            return true;
        }
        if ("0".equals(mediaFlag)) {
            return false;
        }
        return playerP2p;
    }

    /**
     * Creates the P2P task asynchronously and posts each result to the main thread. playParams is
     * checked again there because the playback may have been cleared in between. On error,
     * playback goes direct with P2P off. On success, the P2P URL and the manager's current task
     * URL are stored before playback starts.
     */
    private void startP2p() {
        if (playParams == null) {
            return;
        }
        P2pManager.getInstance().createTaskAsync(playParams.getUrl(), new P2pManager.P2pCallback() {

            @Override
            public void onError(String error) {
                Logger.warn(tag, "-----> p2p onError " + error);
                final PlayParams params = playParams;
                if (params == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playParams == null) {
                            return;
                        }
                        usingP2p = false;
                        startPlayback();
                    }
                });

            }

            @Override
            public void onSuccess(final String p2pUrl, String p2pDir) {
                if (playParams == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playParams == null) {
                            return;
                        }
                        playParams.setP2pUrl(p2pUrl, P2pManager.getInstance().getCurrentTaskUrl());
                        startPlayback();
                    }
                });
            }
        });
    }

    /**
     * Does nothing without params or a player. Report params record the proxy type and the attempt
     * index before the counter advances. The stored key is re-applied only when the current player
     * has not received it yet.
     */
    private void startPlayback() {
        if (playParams == null || player == null) {
            return;
        }
        lastPosition = 0;
        playParams.setReportParams(
                MediaUtils.applyProxyType(useDrm, usingP2p, sourceIndex, playParams.getReportParams()));
        playParams.setSystemPlayer(isSystemPlayer());
        playParams.setP2pEnabled(usingP2p);
        if (dataListener != null) {
            MediaData data = new MediaData();
            data.setUrl(playParams.getUrl());
            data.setIndex(sourceIndex);
            dataListener.onData(data);
        }
        sourceIndex++;
        if (drmKey != null && !drmKeyLoaded) {
            player.setDrmInfo(false, drmKey, playParams.getVid(), playParams.getQuality());
        }
        player.setDataSource(playParams);
    }

    /**
     * Uses the current position, or the duration when the position is not positive, converted from
     * ms to whole seconds. For example, 125400 becomes 125. Nothing is reported when both are 0 or
     * less.
     */
    private void reportVideoDuration() {
        if (player == null) {
            return;
        }
        int currentPosition = player.getCurrentPosition();
        if (currentPosition <= 0) {
            currentPosition = player.getDuration();
        }
        if (currentPosition <= 0) {
            return;
        }
        P2pManager.getInstance().setVideoDuration(currentPath, currentPosition / 1000);
    }

    private void pauseP2pTask(String url) {
        P2pManager.getInstance().pauseTask(url);
    }

    /**
     * A positive totalTimeout test setting overrides the delay from playParams. A result of 0
     * or less arms no timeout.
     */
    private void scheduleTimeout() {
        PlayParams params = playParams;
        long timeout = params != null ? params.getDelayMs() : 0;
        int totalTimeout = PlaybackPosition.getTotalTimeout();
        timeoutValue = totalTimeout > 0 ? totalTimeout : timeout;
        if (timeoutValue > 0) {
            handler.sendEmptyMessageDelayed(CHECK_TIMEOUT, timeoutValue);
        }
    }

    /**
     * Goes through the full error path, which releases the player and notifies the decision and
     * switch-filter listeners.
     */
    private void onPlayTimeout() {
        notifyPlayErrorNow(7002001, String.valueOf(timeoutValue));
    }

    /**
     * Returning without a player is what ends the CHECK_PROGRESS loop after teardown.
     */
    private void scheduleCheck() {
        if (player == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = CHECK_PROGRESS;
        handler.sendMessageDelayed(msg, 500);
    }

    private void checkProgress() {
        final int bufferedPosition = getBufferedPosition();
        if (isSystemPlayer() && !isAdPlaying() && bufferedPosition > 0 && lastPosition > 0 && bufferedPosition != lastPosition) {
            player.stop();
        }
        // lastPosition is updated even while seeking, so the next tick compares against the most
        // recent value.
        lastPosition = bufferedPosition;
        if (seeking) {
            return;
        }
        if (mediaSources != null) {
            // Every source gets setLastPosition on every tick, whether or not it notifies. Each
            // notifying source produces its own ON_PLAY_TO_TARGET_TIME event.
            for (MediaSource source : mediaSources) {
                boolean needNotify = false;
                switch (source.getKind()) {
                    // Kind 3 notifies once it is overdue, unless it is pending.
                    case 3: {
                        needNotify = source.isPending() ? false : source.isOverdue(bufferedPosition);
                        break;
                    }
                    // Kind 2 notifies while it is pending and not yet overdue, or when it is
                    // neither pending, enabled, finished nor overdue.
                    case 2: {
                        boolean isOneSec =
                                source.isPending() && (!source.isOverdue(bufferedPosition));
                        needNotify =
                                isOneSec || !(source.isPending() || source.isEnabled() || source.isFinished() || source
                                        .isOverdue(bufferedPosition));
                        break;
                    }
                    // Kind 4 notifies on each tick until the position is reached, unless it is
                    // finished.
                    case 4: {
                        needNotify = source.isFinished() ? false : !source.isReached(bufferedPosition);
                        break;
                    }
                    // Kind 5 notifies while it is enabled and not reached, and sets its state from
                    // the distance to its marker. For example, marker 10000 and buffered 11500
                    // differ by 1500, which is under 2000, so the state is 2. A marker of 0 always
                    // gives 3.
                    case 5: {
                        int oldPosition = source.getMarker();
                        needNotify = source.isEnabled() ? !source.isReached(bufferedPosition) : false;
                        if (needNotify) {
                            boolean seekBack = oldPosition > 0 && (bufferedPosition - oldPosition < 2000);
                            source.setState(seekBack ? 2 : 3);
                        }
                        break;
                    }
                    // Any other kind notifies while it is enabled and its position has not been
                    // reached.
                    default: {
                        needNotify = source.isEnabled() ? !source.isReached(bufferedPosition) : false;
                        break;
                    }
                }
                source.setLastPosition(bufferedPosition);
                if (needNotify) {
                    notifyPlayToTarget(source);
                }
            }
        }
    }

    private void notifyPlayToTarget(MediaSource mediaSource) {
        internalListeners.dispatchEvent(PlayerEventType.EVENT_TYPE_ON_PLAY_TO_TARGET_TIME, mediaSource);
    }

    /**
     * The P2P task is paused only if it is still the manager's current task, so a task that
     * another playback has taken over keeps running. Removing every handler message cancels the
     * timeout, the poll, the pending seek flag and the loading event together. Context is cleared,
     * so the next player falls back to the application context.
     */
    private void clearPlayback() {
        if (usingP2p && playParams != null && playParams.getP2pUrl() != null &&
                playParams.getP2pUrl().equals(P2pManager.getInstance().getCurrentTaskUrl())) {
            pauseP2pTask(playParams.getP2pUrl());
        }
        if (useDrm) {
            DrmManager.getInstance().release();
        }
        if (mediaSources != null) {
            mediaSources.clear();
        }
        notifyVisibilityHide();
        handler.removeCallbacksAndMessages(null);
        drmKey = null;
        cacheDownloader.cancel();
        usingP2p = false;
        useDrm = false;
        timeoutValue = 0;
        context = null;
        playParams = null;
        seeking = false;
        lastPosition = 0;
    }

    /**
     * The first frame ends the timeout and loading-indicator waits, and it is the readiness signal
     * for the ready listener.
     */
    private void handleFirstFrame() {
        handler.removeMessages(CHECK_TIMEOUT);
        handler.removeMessages(CHECK_SHOW_LOADING);
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    /**
     * P2P is turned off only when the failure comes from the parser. The retry request has no
     * internal case, so it goes only to registered PlayerListeners.
     */
    private void handleQualityFail(int code, String msg, String url, boolean useParser) {
        if (usingP2p && useParser) {
            usingP2p = false;
            pauseP2pTask(url);
        }
        internalListeners.dispatchEvent(PlayerEventType.EVENT_TYPE_SWITCH_QUALITY_NEED_RETRY, code, msg);
    }

    /**
     * Requests a cache download for the current vid at the new quality. setQualitySource has
     * already updated the params quality, so downloadCallback's quality check accepts the result.
     */
    private void handleQualityPrepared(int quality, String vid) {
        final PlayParams params = playParams;
        if (params == null) {
            return;
        }
        cacheDownloader.download(true, params.getVid(), quality, vid);
    }

    /**
     * Params already in an error state mean a repeated failure. The player is torn down, and retry
     * and notification are both suppressed. A P2P failure turns P2P off and retries on the
     * original path instead of the local P2P URL. A DRM failure releases and reports DRM state
     * before any retry.
     */
    private void handlePlayerError(int what, String extra, int curPosition, boolean saveSeek, boolean canRetry,
            boolean showDialog) {
        final PlayParams params = playParams;
        if (params == null) {
            return;
        }
        if (params.isInErrorState()) {
            resetInternalPlayer(PlayerUtils.PlayEndReason.PLAY_ERR);
            canRetry = false;
            showDialog = false;
        }
        Logger.debug(tag, "-----> dealError,canRetry:" + canRetry + ",needNotifyEvent:" + showDialog);
        playParams.setSwitching(false);
        String p2pTaskUrl = null;
        if (usingP2p) {
            P2pManager.getInstance().onPlayerError(10001, what, extra);
            usingP2p = false;
            pauseP2pTask(playParams.getP2pUrl());
            p2pTaskUrl = currentPath;
        } else if (useDrm) {
            String error = "player error--> what:" + what + ", extra:" + extra;
            DrmManager.getInstance().release();
            DrmManager.getInstance().reportError(2010304, error);
        }
        String targetUrl = p2pTaskUrl == null ? getUrl() : p2pTaskUrl;
        if (canRetry && tryRetry(targetUrl, saveSeek, curPosition)) {
            return;
        }

        if (showDialog) {
            notifyPlayError(what, extra, curPosition, false);
        }
    }

    /**
     * The buffered position is read before notifyPlayError releases the player. Without a player
     * it is -1.
     */
    private void notifyPlayErrorNow(int what, String extra) {
        notifyPlayError(what, extra, getBufferedPosition(), false);
    }

    /**
     * release runs before the listeners are called, so they see a stopped player with no params
     * and no pending handler messages.
     */
    private void notifyPlayError(int what, String extra, int curPos, boolean forceFallback) {
        Logger.error(tag,
                "-----> notify play onError! what: " + what + " ,extra: " + extra + " ,curPos:" + curPos + ",showDialog:" + forceFallback);
        release();
        if (decisionListener != null) {
            decisionListener.shouldHandle(this, what, extra);
        }
        if (switchFilter != null) {
            switchFilter.shouldSwitch(this, what, extra, curPos, forceFallback);
        }
    }

    /**
     * An empty path means no retry. The buffered position is kept as the seek point only when
     * asked and when it is positive, then a same-path retry is tried before a player switch.
     */
    private boolean tryRetry(String newPath, boolean saveSeek, int bufferedPosition) {
        if (StringUtils2.isEmpty(newPath)) {
            return false;
        }
        if (saveSeek && bufferedPosition > 0) {
            playParams.setSeekPosition(bufferedPosition);
        }
        return doRetryPath(newPath) ? true : retryWithOtherPlayer();
    }

    /**
     * Never used for the self player. It allows one attempt per item: the first failure moves the
     * count from 0 to 1 and reloads, and a second failure returns false, so tryRetry moves on to a
     * player switch.
     */
    private boolean doRetryPath(String newPath) {
        if (player == null) {
            return false;
        }
        if (isSelfPlayer()) {
            return false;
        }
        Logger.error(tag, "-----> doRetryPath ,prepared: " + isPrepared());
        if (pathRetryCount >= 1) {
            return false;
        }
        pathRetryCount++;
        Logger.error(tag, "-----> doRetryPath ,mRetryIndex: " + pathRetryCount);
        prepareRetryPath(newPath);
        startPlayback();
        return true;
    }

    /**
     * Needs a non-null player and params. The buffered position is read before release so the
     * reload resumes there. drmKeyLoaded is cleared so startPlayback hands the key to the player
     * again.
     */
    private void prepareRetryPath(String newPath) {
        int bufferedPosition = player.getBufferedPosition();
        if (bufferedPosition > 0) {
            playParams.setSeekPosition(bufferedPosition);
        }
        playParams.setUrl(newPath);
        player.release();
        drmKeyLoaded = false;
    }

    /**
     * Requires switching to be allowed by the config and a playback started since the last switch.
     * The old player is torn down and the type flips from system to self; any other type becomes
     * system. The new player starts from the existing params with the application context.
     */
    private boolean retryWithOtherPlayer() {
        if (!canSwitchPlayer) {
            return false;
        }
        Logger.error(tag, "-----> doRetryChangePlayer ,prepared: " + isPrepared());
        if (!playStarted) {
            return false;
        }
        pathRetryCount = 0;
        playStarted = false;
        resetInternalPlayer(PlayerUtils.PlayEndReason.MEDIA_STOP);
        if (playerType != null && isSystemPlayer()) {
            playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
        } else {
            playerType = PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
        }
        Logger.error(tag, "-----> doRetryChangePlayer" + playerType);
        initInternalPlayer(AppContext.getContext(), true);
        startPlayback();
        return true;
    }

    private void notifyVisibilityShow() {
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    private void notifyVisibilityHide() {
        if (visibilityListener != null) {
            visibilityListener.onHide();
        }
    }

    /**
     * The end reason goes to the internal player, and touch and hover hooks are removed from the
     * container. The static slot is cleared whichever instance holds it.
     */
    private void resetInternalPlayer(PlayerUtils.PlayEndReason reason) {
        if (player == null) {
            return;
        }
        Logger.info(tag, "-----> resetInternalPlayer..." + this);
        player.setTrackInfo(reason);
        if (containerView != null) {
            containerView.setOnTouchListener(null);
            containerView.setOnHoverListener(null);
        }
        player = null;
        lastPlayer = null;
    }

    /**
     * The previous instance's setTrackInfo tears its playback down and clears its config. That
     * instance needs initPlayer again before its next media item.
     */
    private void releaseLastPlayer() {
        if (lastPlayer == null) {
            return;
        }
        Logger.warn(tag, "-----> lastPlayer not release,doing..." + lastPlayer);
        lastPlayer.setTrackInfo(PlayerUtils.PlayEndReason.MEDIA_STOP);
        lastPlayer = null;
    }

    private void updateTouchListeners() {
        if (containerView == null) {
            return;
        }
        if (touchEnabled) {
            containerView.setOnTouchListener(gestureController);
            containerView.setOnHoverListener(gestureController);
        } else {
            containerView.setOnTouchListener(null);
            containerView.setOnHoverListener(null);
        }
    }

    /**
     * Runs only when P2P is on and the params' P2P URL is no longer the manager's current task. A
     * new task is created synchronously, and the player reloads on it with the seek position
     * stored in the params. Returning false tells the caller to seek normally.
     */
    private boolean trySeekP2p(int position) {
        if (!isUsingP2p() || P2pManager.getInstance().isCurrentTask(playParams.getP2pUrl())) {
            return false;
        }
        playParams.setSeekPosition(position);
        Pair pair = P2pManager.getInstance().createTask(playParams.getUrl());
        if (pair == null || StringUtils2.isEmpty((String) pair.first)) {
            return false;
        }
        Logger.info(tag, "----->onSeek update p2p:" + (String) pair.first);
        final PlayParams params = playParams;
        if (params != null) {
            params.setP2pUrl((String) pair.first, P2pManager.getInstance().getCurrentTaskUrl());
        }
        player.release();
        player.setDataSource(playParams);
        return true;
    }

    /**
     * Same reload as trySeekP2p, but it uses the preload start position. A true result tells
     * reset() not to call start.
     */
    private boolean tryPreStartP2p(int position) {
        if (!isUsingP2p() || P2pManager.getInstance().isCurrentTask(playParams.getP2pUrl())) {
            return false;
        }
        playParams.setSeekPosition(position);
        Pair pair = P2pManager.getInstance().createTask(playParams.getUrl());
        if (pair == null || StringUtils2.isEmpty((String) pair.first)) {
            return false;
        }
        Logger.info(tag, "----->preStart update p2p:" + (String) pair.first);
        final PlayParams params = playParams;
        if (params != null) {
            params.setP2pUrl((String) pair.first, P2pManager.getInstance().getCurrentTaskUrl());
        }
        player.release();
        player.setDataSource(playParams);
        return true;
    }

    /**
     * When playerType is null, both this check and isSystemPlayer are false.
     */
    private boolean isSelfPlayer() {
        return playerType == PlayerInfo.PlayerType.PLAYER_TYPE_SELF;
    }

    private boolean isSystemPlayer() {
        return playerType == PlayerInfo.PlayerType.PLAYER_TYPE_SYSTEM;
    }

    /**
     * Controls whether preload items get an internal player and are prepared early. That happens
     * only for the self player with the global preload setting on.
     */
    private boolean isSelfPreloadEnabled() {
        return isSelfPlayer() && PlayerConfigHolder.isPlayerPreEnable();
    }

}
