/*
 * A view that owns one MgtvMediaPlayer at a time plus one render view, and keeps them in step
 * through a current state and a target state. Setting a path stores the URI and calls openVideo,
 * which releases any old player and builds, configures and prepares a new one once a surface
 * holder exists; without one it marks the open as pending until the render callback reports a
 * surface. Player events reach the inner listener fields, which update fields and state before
 * forwarding to the caller's IVideoView listeners. Surface loss pauses or releases the player and
 * records what to restore, and surface creation then rebinds, reopens or autostarts. Network, DNS
 * and cache options are stored in fields and pushed into every new player by configImgoPlayer.
 */
package com.rallerel.media.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.global.GlobalConfig;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.MgtvRenderView;
import com.rallerel.media.player.dns.DnsConfig;
import com.rallerel.media.player.filter.RenderFilters;
import com.rallerel.media.player.log.PlayerLog;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.loader.ImgoLibLoader;
import com.rallerel.media.player.loader.LibLoadException;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.ThreadUtil;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.utils.AudioFocusUtil;
import com.rallerel.media.utils.MemoryInfoUtil;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.NumberFormat;

public class MgtvVideoView extends MgtvAbstractVideoView {
    private static final String LOGMSG_PLAYER_CALLBACK = "VideoViewCallBack";

    /**
     * Display size read once in initVideoView; setStretchScreen lays the view out over its full
     * width and height, and getFullScreenVideoParams fits the video inside it.
     */
    private DisplayMetrics metrics;
    /**
     * Bounds of the aspect-fit rectangle computed by getFullScreenVideoParams; setStretchScreen
     * lays the view out to them when it leaves stretch mode.
     */
    private int fromLeft;
    private int fromRight;
    private int fromTop;
    private int fromBottom;
    /**
     * Video size as the player reported it. It is kept apart from mVideoWidth and mVideoHeight,
     * which setStretchScreen overwrites with the screen size while stretched and later restores
     * from these two.
     */
    private int originalVideoWidth;
    private int originalVideoHeight;
    /**
     * True while setStretchScreen has the view laid out over the whole display; each call to
     * setStretchScreen flips it.
     */
    private boolean isStretchScreen;


    /**
     * Video size last given to the render view. autoStartByStateAndSize and onPrepared compare it
     * with the surface size to decide whether playback may start without waiting for a resize.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Surface size recorded by autoStartByStateAndSize, from onSurfaceChanged or from bindHolder.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Holder of the live surface, set in postSurfaceCreated and cleared in postSurfaceDestroyed.
     * openVideo creates no player while it is null and marks the open as pending instead.
     */
    private IMgtvRenderView.ISurfaceHolder mSurfaceHolder = null;
    /**
     * Makes setStretchScreen compute the fit rectangle on its first call only, from the video size
     * at that moment.
     */
    private boolean shouldGetVideoParams = true;
    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * Together with STATE_ERROR and STATE_PREPARING, this is a state in which isInPlaybackState
     * reports false, so start, pauseInner, seeks and duration queries do not reach the player.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;


    // mCurrentState is a MgtvVideoView object's current state.
    // mTargetState is the state that a method caller intends to reach.
    // For instance, regardless the MgtvVideoView object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    private int mCurrentState = STATE_IDLE;
    /**
     * Read by onPrepared and autoStartByStateAndSize: playback begins by itself only when this is
     * STATE_PLAYING, so a start() made before preparation is carried out once the player is ready
     * and the surface fits.
     */
    private int mTargetState = STATE_IDLE;

    // All the stuff we need for playing and showing a video
    private int mSeekWhenPrepared; // recording the seek position while
    // preparing
    private boolean mMgtvMediaPlayerHardwareMode = true;
    /**
     * Passed to configForceHW on each new player in configImgoPlayer; setForceDecodeMode only
     * stores it.
     */
    private boolean mForceDecodeMode = false;
    /**
     * Set when a surface is lost on a player without isSupportAMCKeyFrameBackup; bindHolder then
     * seeks back to mFromSurfaceDestroyPlayPosition once a new surface arrives, provided the
     * player is in hardware mode.
     */
    private boolean mFromSurfaceDestroyToPlay = false;
    /**
     * Position in ms saved at surface loss. While the flag above is set, seekTo overwrites it, so
     * a seek made without a surface is the one restored later.
     */
    private int mFromSurfaceDestroyPlayPosition = 0;
    private boolean mMgtvMediaPlayerAudioMode = false;
    /**
     * Reset to empty at the start of each openVideo and filled with the failure text of the open
     * or of surface checks; getErrorMsg returns it.
     */
    private String mErrorMsg = "";
    /**
     * surface(view)销毁时，标记已经销毁过
     */
    private boolean mHasSurfaceHolderDestroy = false;

    /**
     * Render view type. initVideoView turns texture off for type 1, and getRenderViewName reports
     * 1 as surface and every other value as texture.
     */
    private int mRenderViewType = 1;
    private boolean mLogCallBackOpen = true;

    /**
     * Passed with every setDataSource and setP2pDataSource call; stays -1 until setStreamKey is
     * called.
     */
    private int mStreamKey = -1;

    private IVideoView.OnRecordListener mOnRecordListener;
    private IVideoView.OnBufferingUpdateListener mOnBufferringUpdateListener;
    private IVideoView.OnChangeSourceListener mOnChangeSourceListener;
    private IVideoView.OnCompletionListener mOnCompletionListener;
    private IVideoView.OnErrorListener mOnErrorListener;
    private IVideoView.OnInfoListener mOnInfoListener;
    private IVideoView.OnLoadDataListener mOnLoadDataListener;
    private IVideoView.OnPauseListener mOnPauseListener;
    private IVideoView.OnPreparedListener mOnPreparedListener;
    private IVideoView.OnSeekCompleteListener mOnSeekCompleteListener;
    private IVideoView.OnStartListener mOnStartListener;
    private IVideoView.OnUpdateStatusListener mOnUpdateStatusListener;
    private IVideoView.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private MgtvPlayerListener.OnWarningListener mOnWarningListener;

    /**
     * Set from info 801 (extra 1 means live) and cleared in resetDataBefore. postSurfaceDestroyed
     * uses it to choose between a plain pause and a pause that also records what to restore.
     */
    private boolean mIsLive = false;

    private MgtvMediaPlayer.AddrinfoType mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
    /**
     * Raw netAddrinfoType from the last setNetAddrinfo call, after the ad clamp; reported through
     * mReportParams in configImgoPlayer and returned by getAddrInfoTypeInt.
     */
    private int mAddrInfoTypeInt = 0;
    /**
     * Whether the default address-info setup is in force. setNetAddrinfo clears it and
     * defaultNetAddr sets it again for DNS family 1; only while it is true does
     * updateVodDefaultDnsType move VOD playback to the DNS cache.
     */
    private boolean mOpenAddrDefaultConfig = true;


    private DnsConfig.DnsType mJavaDnsType = DnsConfig.DnsType.NORMAL;

    /**
     * DNS switches rewritten on each setNetAddrinfo call and handed to each new player in
     * configImgoPlayer.
     */
    private boolean mNativeDnsAsyncEnable = true;
    private boolean mBackJavaDns = false;
    private boolean mEnableHttpDnsRetry = false;
    private boolean mEnableDnsNoNetStrategy = true;
    private boolean mEnableP2pHttpDns = false;

    /**
     * Value for setHlsCheckMD5: setNetAddrinfo resets it to 0 and sets 1 for type 11 or 2 for type
     * 12.
     */
    private int mHlsMD5CheckValue = 0;

    private boolean mEnableMgtvMediaCodec = false;
    private boolean mEnableJavaIPCache = false;
    /**
     * Makes bindHolder call setPlaybackStep when a surface is reattached. configImgoPlayer sets it
     * false in live mode, and only setLastFrameRecovery sets it true again.
     */
    private boolean mLastFrameRecovery = true;
    /**
     * Weak-network tuning; configImgoPlayer applies each of these only when it is above zero.
     */
    private int mWeakNetSpeed = 0;
    private int mWeakBufferTimeoutMs = 0;

    private boolean mTsNotSkip = false;
    private int mLoadMaxRetryTime = 0;

    /**
     * Both are raised by setVideoPath and resetVideoPath. The first render-start info (code 3)
     * lowers them, and while mIsFirstPlay is set that frame also sends info 900 to the caller,
     * once per path.
     */
    private boolean mIsFirstPlay = false;
    private boolean mBeforeFirstFrame = false;

    /**
     * Degrees from info 10001, applied to the current render view and again to each one built by
     * setRenderView.
     */
    private int mVideoRotationDegree = 0;
    /**
     * -1 means no volume was set; configImgoPlayer applies volume to a new player only when both
     * sides are at least zero.
     */
    private float mLeftVolume = -1f;
    private float mRightVolume = -1f;

    /**
     * The caller's wish is kept apart from the effective flag: configImgoPlayer turns core
     * start/pause callbacks on only when the new player reports isMgtvCore. When on, the play
     * state changes in the core's onStart and onPause rather than in start() and pauseInner().
     */
    private boolean mUserEnableCoreStartPauseListen = false;
    private boolean mEnableCoreStartPauseListen = false;

    private boolean mIsScreenOnWhilePlaying = true;
    /**
     * Stored so every new player gets the same speed in configImgoPlayer.
     */
    private float mPlaySpeed = 1.0f;
    private int mLiveStartIndex = 0;
    private boolean mIsSecure = false;
    /**
     * -1 leaves the render view's own ratio; setRenderView reapplies only positive values.
     */
    private int mAspectRatio = -1;
    private IVideoView.RenderFilter mRenderFilter = IVideoView.RenderFilter.NORMAL;

    /**
     * mIsLiveConfig picks the player type argument in openVideo (1 for live, 0 otherwise);
     * mEnableLiveMode picks the live player mode in configImgoPlayer. setLiveMode and the
     * Configuration constructor set both together.
     */
    private boolean mIsLiveConfig = false;
    private boolean mEnableLiveMode = false;

    /**
     * Read type applied in configImgoPlayer and returned by getReadDataSourceType while there is
     * no player.
     */
    private int mReadDataSourceTypeConfig = 0;
    /**
     * Time a surface was lost while an unfinished, error-free URI was set. onSurfaceCreated
     * measures the absence from it; a release for reason OUT sets it back to 0.
     */
    private long mStartLeaveTimestamp;
    /**
     * Time an open was deferred for lack of a surface. configImgoPlayer passes the elapsed ms to
     * setNetdSVCTimeMs, or 0 when this is zero.
     */
    private long mNonSurfaceHolderPVTimestamp;

    /**
     * Start position given to setPlayerSeekAtStartPosMs when above zero. bindHolder sets it to the
     * current position before a rebinding reopen; a release for reason OUT clears it.
     */
    private int mStartPosMs = 0;
    private FlowDataStatistic mFlowDataStatistic = new FlowDataStatistic();
    /**
     * Set when openVideo had a URI but no surface; the next surface creation then reopens rather
     * than reattaching. configImgoPlayer and resetDataBefore clear it.
     */
    private boolean mOpenVideoWhenSurfaceCreate;

    private boolean mAccurateSeekEnable;
    private int mBufferTimeoutMs;
    private boolean mEnableTsSkipError;
    private int mRenderType;
    private int mEnhanceQualityType;
    private IP2pTask mMainP2pTask;
    /**
     * Set by setVideoPath (with texture on) and resetVideoPath on SDK 22 or lower. With it, a
     * surface recreated after loss makes bindHolder reopen the player at its current position
     * instead of reattaching it.
     */
    private boolean mRebindTexture;
    private boolean mEnableOpengl;

    /**
     * Zero or less leaves the player's data keep size untouched.
     */
    private int mDataCacheSizeKB;

    private MgtvMediaPlayer.SkipLoopFilterType mSkipLoopFilterType = MgtvMediaPlayer.SkipLoopFilterType.TYPE_SKIPLOOPFILTER_ALL;

    private boolean mCacheEnable;
    private String mCacheM3u8Path;
    private String[] mCacheTsPaths;

    /**
     * Callbacks from the current render view. Each handler first drops events whose holder belongs
     * to a render view other than mRenderView, such as one already replaced by setRenderView.
     */
    IMgtvRenderView.IRenderCallback mSHCallback = new IMgtvRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IMgtvRenderView.ISurfaceHolder holder, int format, final int w, final int h) {
            PlayerLog.debug(getLogTag(), "-----------surface changed.w:" + w + ",h:" + h);
            if (mRenderView != null && holder.getRenderView() != mRenderView.getRenderView()) {
                PlayerLog.warn(getLogTag(), "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Records the new surface size and starts playback if the caller already asked to
            // play.
            autoStartByStateAndSize(w,h);

            if (mSurfaceHolderListener != null) {
                mSurfaceHolderListener.surfaceChanged();
            }
        }

        @Override
        public void onSurfaceCreated(final IMgtvRenderView.ISurfaceHolder holder, final int w, final int h) {
            // An absence of more than 540 s since the surface loss raises warning 800010 carrying
            // the current state and records the leave time. Example: a loss 600000 ms ago gives
            // 600 s and both happen; 300 s does neither.
            if (mStartLeaveTimestamp > 0) {
                long tempTime = (System.currentTimeMillis() - mStartLeaveTimestamp) / 1000;
                if (tempTime > 540) { // 9 * 60
                    if (mOnWarningListener != null) {
                        mOnWarningListener.onWarning(800010, "" + mCurrentState, "", null);
                    }
                    if (mReportParams != null) {
                        mReportParams.setLeaveTimeS(tempTime);
                    }
                }
            }

            PlayerLog.warn(getLogTag(), "-----------surface create");
            if (mRenderView != null && holder.getRenderView() != mRenderView.getRenderView()) {
                PlayerLog.warn(getLogTag(), "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            // From API 21 the binding runs inline; on older versions it is posted to the UI
            // thread, so mSurfaceHolderListener.surfaceCreated below runs before the holder is
            // bound.
            if (BuildHelper.isApi21_LollipopOrLater()) {
                postSurfaceCreated(holder, w, h);
            } else {
                ThreadUtil.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postSurfaceCreated(holder, w, h);
                    }
                });
            }
            if (mSurfaceHolderListener != null) {
                mSurfaceHolderListener.surfaceCreated();
            }
        }

        // Stores the holder first, so openVideo can see it. For render type 1 it then checks that
        // the Surface exists and is valid; an invalid one reports error 7000009 with extra 1 and
        // nothing is bound.
        private void postSurfaceCreated(IMgtvRenderView.ISurfaceHolder holder, int w, int h){
            PlayerLog.debug(getLogTag(), "onSurfaceCreated " + holder + ".w:" + w + ",h:" + h);
            mSurfaceHolder = holder;
            if (mRenderView != null && mRenderView.getRenderViewType() == 1) {
                SurfaceHolder surfaceHolder = mSurfaceHolder.getSurfaceHolder();
                if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                    bindHolder(holder, w, h);
                } else {
                    mErrorListener.onError(7000009, 1);
                    mErrorMsg = "surfaceCreated surface is invalid";
                }
            } else {
                bindHolder(holder, w, h);
            }
        }

        // True when openVideo had to defer for lack of a surface and a URI is still set.
        private boolean needOpenVideo() {
            return mOpenVideoWhenSurfaceCreate && mCurrentUri != null;
        }

        // Without a player, opens one. With a player, takes one of three paths: reopen at the
        // current position when a surface was lost under texture rebinding, reopen when an open
        // was deferred, or reattach the surface to the existing player, restore position and size,
        // and try to autostart.
        private void bindHolder(IMgtvRenderView.ISurfaceHolder holder, int w, int h) {
            if (mMediaPlayer != null) {
                if (mHasSurfaceHolderDestroy && mRebindTexture && mCurrentUri != null) {
                    // openVideo releases the old player, so its position is saved first;
                    // configImgoPlayer then starts the new player there.
                    setStartPosMs(mMediaPlayer.getCurrentPosition());
                    openVideo();
                } else if (needOpenVideo()) {
                    openVideo();
                } else {
                    mMediaPlayer.setSurfaceHolder(holder);
                    if (mCurrentUri != null) {
                        // The saved position is replayed only in hardware mode; the flag and
                        // position are cleared first so the seek happens once.
                        if (mFromSurfaceDestroyToPlay && mMgtvMediaPlayerHardwareMode) {
                            mFromSurfaceDestroyToPlay = false;
                            mMediaPlayer.seekTo(mFromSurfaceDestroyPlayPosition, false, true);
                            mFromSurfaceDestroyPlayPosition = 0;
                        }
                        if (mLastFrameRecovery) {
                            // Applied only while a URI is set; live mode turns mLastFrameRecovery
                            // off in configImgoPlayer.
                            mMediaPlayer.setPlaybackStep();
                        }
                    }

                    // Replays the player's size through the size listener so the render view and
                    // mVideoWidth match before autostart compares sizes.
                    mSizeChangedListener.onVideoSizeChanged(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    autoStartByStateAndSize(w, h);
                }
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(final IMgtvRenderView.ISurfaceHolder holder,final boolean hardUnbind) {
            PlayerLog.warn(getLogTag(), "-----------surface destroy");
            if (mRenderView != null && holder.getRenderView() != mRenderView.getRenderView()) {
                PlayerLog.warn(getLogTag(), "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            PlayerLog.debug(getLogTag(), "onSurfaceDestroyed " + holder);
            if (mSurfaceHolderListener != null) {
                mSurfaceHolderListener.surfaceDestroyed();
            }
            if (BuildHelper.isApi21_LollipopOrLater()) {
                postSurfaceDestroyed(hardUnbind);
            } else {
                ThreadUtil.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postSurfaceDestroyed(hardUnbind);
                    }
                });
            }

        }

        // hardUnbind also releases the old holder's surface. The player always loses its surface
        // here. A prepared player stops loading and is paused, with restore data chosen by stream
        // kind and render type; an unprepared one is released as an inner retry and marked so in
        // the report.
        private void postSurfaceDestroyed(boolean hardUnbind){
            if (hardUnbind && mSurfaceHolder != null) {
                mSurfaceHolder.releaseSurface();
            }
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurfaceHolder(null);
                // isPrepared also counts PAUSED and PLAYBACK_COMPLETED, so a finished item is
                // paused here, not released.
                if (isPrepared()) {
                    pauseLoadData();
                    // Live streams are only paused; with texture on, the destroy flag makes the
                    // next surface creation or resetVideoPath rebuild the output.
                    if (mIsLive) {
                        PlayerLog.warn(getLogTag(), "-----------surface destroy to pause");
                        pauseInner();
                        if(mEnableTexture) {
                            mHasSurfaceHolderDestroy = true;
                        }
                    } else {
                        PlayerLog.warn(getLogTag(), "-----------surface destroy to pause");
                        // Render type 1, and type 2 without texture, remember the position for a
                        // seek after the surface returns unless the player can back up key frames
                        // itself. Type 2 with texture only marks the destroy.
                        if (mRenderView != null && mRenderView.getRenderViewType() == 1) {
                            if (!mMediaPlayer.isSupportAMCKeyFrameBackup()) {
                                mFromSurfaceDestroyToPlay = true;
                                mFromSurfaceDestroyPlayPosition = mMediaPlayer.getCurrentPosition();
                            }
                        } else if (mRenderView != null && mRenderView.getRenderViewType() == 2) {
                            if (mEnableTexture) {
                                mHasSurfaceHolderDestroy = true;
                            } else if (!mMediaPlayer.isSupportAMCKeyFrameBackup()) {
                                mFromSurfaceDestroyToPlay = true;
                                mFromSurfaceDestroyPlayPosition = mMediaPlayer.getCurrentPosition();
                            }
                        }
                        pauseInner();
                    }
                } else {
                    try{
                        if(mReportParams != null) {
                            mReportParams.getEnd().setInnerRetry(true);
                        }
                        release(true, true);
                    }catch (Exception e){
                    }
                }
                // The leave timer starts only when a URI is set and playback has neither failed
                // nor finished, so onSurfaceCreated measures an interrupted session.
                if(mCurrentUri!=null&&mCurrentState!=STATE_ERROR&&mCurrentState!=STATE_PLAYBACK_COMPLETED){
                    mStartLeaveTimestamp = System.currentTimeMillis();
                }
            }
        }
    };

    /**
     * Stores render info from the render view: code 1 gives the render type and code 3 the
     * enhance-quality type, each also copied into the report params. Other codes are ignored.
     */
    private RenderFilters.FilterCallback mFilterCallback = new RenderFilters.FilterCallback(){
        @Override
        public void onInfo(int what, int extra, String msg) {
            switch (what){
                case 1:
                    mRenderType = extra;
                    if(mReportParams != null) {
                        mReportParams.setRenderType(mRenderType);
                    }
                    break;
                case 3:
                    mEnhanceQualityType = extra;
                    if(mReportParams != null) {
                        mReportParams.setEnhanceQualityType(mEnhanceQualityType);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards render-view warnings to the caller's warning listener; the render view's TS-skip
     * events have an empty handler.
     */
    private MgtvPlayerListener.OnWarningListener mRenderWarning = new MgtvPlayerListener.OnWarningListener(){
        @Override
        public void onWarning(int what, String extra, String msg, Object obj) {
            PlayerLog.debug(getLogTag(), "opengl render warning:" + what + ",extra:" + extra + ",msg:" + msg);
            if (mOnWarningListener != null) {
                mOnWarningListener.onWarning(what, extra, msg, obj);
            }
        }

        @Override
        public void onTsSkip(String tsUrl, int errType, int errOrder) {

        }
    };


    /**
     * Reads the size from the player rather than the arguments, stores it as both current and
     * original, resizes the render view and relayouts only for a nonzero size, and passes the
     * callback's own width and height to the caller.
     */
    MgtvPlayerListener.OnVideoSizeChangedListener mSizeChangedListener = new MgtvPlayerListener.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            PlayerLog.debug(getLogTag(), "onVideoSizeChanged width:" + width + ",height:" + height);
            originalVideoWidth = mVideoWidth = mMediaPlayer.getVideoWidth();
            originalVideoHeight = mVideoHeight = mMediaPlayer.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                }
                requestLayout();
            }
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        }
    };

    /**
     * Marks the player prepared, applies a seek stored while preparing, loads the video size,
     * starts playback if the target is PLAYING and no resize is pending, then tells the caller.
     */
    MgtvPlayerListener.OnPreparedListener mPreparedListener = new MgtvPlayerListener.OnPreparedListener() {
        @Override
        public void onPrepared() {
            changeCurrentState(STATE_PREPARED);
            if (mSeekWhenPrepared != 0) {
                // Uses the single-argument seek; a deferred seek applied through
                // autoStartByStateAndSize uses the non-precise form instead.
                seekTo(mSeekWhenPrepared);
            }
            // Get the capabilities of the player for this stream
            originalVideoWidth = mVideoWidth = mMediaPlayer.getVideoWidth();
            originalVideoHeight = mVideoHeight = mMediaPlayer.getVideoHeight();

            if (mVideoWidth != 0 && mVideoHeight != 0) {
                PlayerLog.debug("@@@@", "video size: " + mVideoWidth + "/" + mVideoHeight);
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                }
                // Because && binds tighter than ||, this starts when the render view needs no
                // resize, or when the surface already matches the video, e.g. a 1280x720 surface
                // for a 1280x720 video, even if mRenderView is null.
                if (mRenderView != null && !mRenderView.shouldWaitForResize() || (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight)) {
                    // We didn't actually change the size (it was already at the
                    // size
                    // we need), so we won't get a "surface changed" callback,
                    // so
                    // start the video here instead of in the callback.
                    if (mTargetState == STATE_PLAYING) {
                        start();
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        }
    };


    /**
     * A nonzero extra stops the player first. Clearing both URIs keeps a later surface creation or
     * resumeLoadData from reopening the finished item.
     */
    private MgtvPlayerListener.OnCompletionListener mCompletionListener = new MgtvPlayerListener.OnCompletionListener() {
        @Override
        public void onCompletion(int extra,int type) {
            if(extra != 0){
                stopInner();
            }
            changeCurrentState(STATE_PLAYBACK_COMPLETED);
            mTargetState = STATE_PLAYBACK_COMPLETED;
            mCurrentUri = null;
            mProxyUri = null;
            PlayerLog.debug(getLogTag(), "-------------on onCompletion what:"+extra+",extra:"+type);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(extra,type);
            }
        }
    };

    /**
     * Interprets player info codes, updating view state for some, then forwards each code to the
     * caller. Code 3 is the exception: it returns before forwarding and sends 900 instead, only
     * for the first frame after a path is set.
     */
    private MgtvPlayerListener.OnInfoListener mInfoListener = new MgtvPlayerListener.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            switch (what) {
                case 1:
                    PlayerLog.info(getLogTag(), "Unknown info, extra is " + extra);
                    break;
                case 3:
                    PlayerLog.info(getLogTag(), "video decode succeeded, start rendering");
                    onVideoRenderStart();

                    if (mBeforeFirstFrame) {
                        mBeforeFirstFrame = false;
                    }

                    if (mIsFirstPlay) {
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(900, extra);
                        }

                        mIsFirstPlay = false;
                    }

                    return true;
                case 4:
                    PlayerLog.info(getLogTag(), "audio decode succeeded, start rendering");
                    break;
                case 5:
                    break;
                case 6:
                    // Extra 0 records software decoding and 1 hardware; other extras leave the
                    // mode unchanged.
                    if (extra == 0) {
                        mMgtvMediaPlayerHardwareMode = false;
                    } else if (extra == 1) {
                        mMgtvMediaPlayerHardwareMode = true;
                    }
                    PlayerLog.info(getLogTag(), "video decoder open,extra is " + extra);
                    break;
                case 7:
                    // Code 7 reaches the caller rewritten as 700001.
                    what = 700001;
                    break;
                case 700:
                    PlayerLog.info(getLogTag(), "It's too complex for the decoder, extra is " + extra);
                    break;

                case 701:
                    PlayerLog.info(getLogTag(), "buffer start speed:" + getDLSpeedFormat());
                    break;
                case 702:
                    PlayerLog.info(getLogTag(), "buffer end speed:" + getDLSpeedFormat());
                    break;
                case 800:
                    PlayerLog.warn(getLogTag(),
                            "Bad interleaving of media file, audio/video are not well-formed, extra is "
                                    + extra);
                    break;
                case 801:
                    PlayerLog.info(getLogTag(), "The stream not seekable status, extra is "
                            + extra);
                    // Extra 1 marks the stream live; any other value marks it seekable and not
                    // live.
                    if (extra == 1) {
                        mIsLive = true;
                        PlayerLog.info(getLogTag(), "The stream is live stream,can not seekable ");
                    } else {
                        mIsLive = false;
                        PlayerLog.info(getLogTag(), "The stream is not live stream,can seekable ");
                    }
                    break;
                case 802:
                    PlayerLog.info(getLogTag(),
                            "A new set of metadata is available, extra is " + extra);
                    break;
                case 2803:
                    PlayerLog.info(getLogTag(), "data source type is " + extra);
                    if (mMediaPlayer != null) {
                        // The type is read from the player, not taken from extra.
                        mDataSourceType = mMediaPlayer.getDataSourceType();
                    }
                    break;
                case 2804:
                    PlayerLog.info(getLogTag(), "accurate seek complete,time is " + extra);
                    break;
                case 2805:
                    PlayerLog.info(getLogTag(), "acodec reconfigure ret is " + extra);
                    break;
                case 2806:
                    PlayerLog.verbose(getLogTag(), "stream format type is " + extra);
                    break;
                case 2810:
                    PlayerLog.info(getLogTag(), "video fps is " + extra);
                    break;
                case 2820:
                    switch (extra) {
                        case 82001:
                            PlayerLog.info(getLogTag(), "prepare av data: open input steam");
                            break;
                        case 82002:
                            PlayerLog.info(getLogTag(), "prepare av data: find steam info");
                            break;
                        case 82003:
                            PlayerLog.info(getLogTag(), "prepare av data: av stream component open");
                            break;
                        case 82004:
                            PlayerLog.info(getLogTag(), "prepare av data: video decoded start");
                            break;
                        case 82005:
                            PlayerLog.info(getLogTag(), "prepare av data: audio decoded start");
                            break;
                        default:
                            PlayerLog.info(getLogTag(), "prepare av data: " + extra);
                            break;
                    }
                    break;
                case 2830:
                    PlayerLog.debug(getLogTag(), "MEDIA_INFO_PLAYBACK_STATE_CHANGED:" + extra);
                    if (mOnUpdateStatusListener != null) {
                        mOnUpdateStatusListener.onUpdateStatus();
                    }
                    break;
                case 10001:
                    PlayerLog.info(getLogTag(), "video rotation changed,extra(degree) is "
                            + extra);
                    // Stored so a render view built later by setRenderView gets the same rotation.
                    mVideoRotationDegree = extra;
                    if (mRenderView != null)
                        mRenderView.setVideoRotation(mVideoRotationDegree);
                    break;
                case 200001:
                    // Extra 1 marks software mode and any other value hardware. convertRender then
                    // releases the player and rebuilds a render view of the same type, so playback
                    // resumes through a fresh surface and a new player in that mode.
                    if (extra == 1) {
                        mMgtvMediaPlayerHardwareMode = false;
                    } else {
                        mMgtvMediaPlayerHardwareMode = true;
                    }
                    convertRender(mRenderViewType);
                    break;
                default:
                    PlayerLog.verbose(getLogTag(), "Unknown info code: " + what + ", extra is " + extra);
                    break;
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(what, extra);
            }
            return true;
        }
    };

    /**
     * Logs string-valued info and returns false for every code, 2860 included; nothing is
     * forwarded to the caller.
     */
    private MgtvPlayerListener.OnInfoStringListener mInfoStringListener = new MgtvPlayerListener.OnInfoStringListener(){
        @Override
        public boolean onInfo(int what, String extra) {
            switch (what) {
                case 2860:
                    PlayerLog.debug(getLogTag(), "MEDIA_INFO_SEI_SYS_TIMESTAMP: " + extra);
                    break;
                default:
                    PlayerLog.debug(getLogTag(), "OnInfoStringListener what: " + what + ", extra is " + extra);
                    break;
            }
            return false;
        }
    };

    /**
     * Code 7000006 releases the player and returns to IDLE so a later open starts clean; any other
     * code stops a player not already in ERROR and enters ERROR. Both paths drop the URIs, so no
     * surface event reopens the failed item. The result is the caller's listener's, or false
     * without one.
     */
    private MgtvPlayerListener.OnErrorListener mErrorListener = new MgtvPlayerListener.OnErrorListener() {
        @Override
        public boolean onError(int what, int extra) {
            PlayerLog.info(getLogTag(), "onError what:" + what + ",extra:" + extra);
            if (mMediaPlayer != null && what == 7000006) {
                releaseNoStatus();
                changeCurrentState(STATE_IDLE);
                mTargetState = STATE_IDLE;
            } else {
                if (mMediaPlayer != null && mCurrentState != STATE_ERROR) {
                    mMediaPlayer.stop();
                }
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
            }
            mCurrentUri = null;
            mProxyUri = null;
            return mOnErrorListener != null && mOnErrorListener.onError(what, extra);
        }
    };

    /**
     * The target time and error code are only logged, and only when a caller listener is set; the
     * caller gets no arguments.
     */
    private MgtvPlayerListener.OnSeekCompleteListener mSeekCompleteListener = new MgtvPlayerListener.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(int msec, int what) {
            if (mOnSeekCompleteListener != null) {
                PlayerLog.debug(getLogTag(), "onSeekComplete seekTargetTime:" + msec + ",errorCode:" + what);
                mOnSeekCompleteListener.onSeekComplete();
            }
        }
    };

    private MgtvPlayerListener.OnBufferingUpdateListener mBufferingUpdateListener = new MgtvPlayerListener.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            if (mOnBufferringUpdateListener != null) {
                mOnBufferringUpdateListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Treats a buffering timeout as final: stops, enters ERROR, clears the URIs, notifies
     * mOnBufferingTimeoutListener if set, and returns true either way.
     */
    private MgtvPlayerListener.OnBufferingTimeoutListener mBufferingTimeoutListener = new MgtvPlayerListener.OnBufferingTimeoutListener() {
        @Override
        public boolean onBufferingTimeout(int what, int extra) {
            stopImpl();
            changeCurrentState(STATE_ERROR);
            mTargetState = STATE_ERROR;
            mCurrentUri = null;
            mProxyUri = null;
            if (mOnBufferingTimeoutListener != null) {
                mOnBufferingTimeoutListener.onBufferingTimeout(what, extra);
            }
            return true;
        }

    };

    private MgtvPlayerListener.OnSwitchSourceListener mSwitchSourceListener = new MgtvPlayerListener.OnSwitchSourceListener() {

        @Override
        public void onSwitchSourceInfo(String url, int info, int time) {
            PlayerLog.warn(getLogTag(), "onSwitchSourceInfo url:" + url + ",event:" + info + ",time:" + time);
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceInfo(url, info, time);
            }
        }

        @Override
        public void onSwitchSourceComplete(String url, int type, int time) {
            PlayerLog.warn(getLogTag(), "onSwitchSourceComplete url:" + url + ",type:" + type + ",time:" + time);
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceSuccess(url, type, time);
            }
        }

        @Override
        public void onSwitchSourceFailed(String url, int what, int extra) {
            PlayerLog.warn(getLogTag(), "onSwitchSourceFailed url:" + url + ",what:" + what + ",extra:" + extra);
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceFailed(url, what, extra);
            }
        }

    };

    private MgtvPlayerListener.OnWarningListener mPlayerWarning = new MgtvPlayerListener.OnWarningListener(){
        @Override
        public void onTsSkip(String tsUrl, int errType, int errOrder) {
            PlayerLog.debug(getLogTag(), "onTsSkip tsUrl:" + tsUrl);
            if (mOnWarningListener != null) {
                mOnWarningListener.onTsSkip(tsUrl, errType, errOrder);
            }
        }

        @Override
        public void onWarning(int what, String extra, String msg, Object obj) {
            PlayerLog.debug(getLogTag(), "player render warning:" + what + ",extra:" + extra + ",msg:" + msg);
            if (mOnWarningListener != null) {
                mOnWarningListener.onWarning(what, extra, msg, obj);
            }
        }
    };

    /**
     * One GIF recorder for the view's whole life, bound to each new player in configImgoPlayer and
     * returned by getGifRecorder.
     */
    private GifRecorder mGifRecorder = new GifRecorder();

    /**
     * Core start and pause callbacks drive the state only while mEnableCoreStartPauseListen is on;
     * otherwise start() and pauseInner() do it right after calling the player.
     */
    private MgtvPlayerListener.OnStartListener mStartListener = new MgtvPlayerListener.OnStartListener(){
        @Override
        public void onStart() {
            PlayerLog.verbose(getLogTag(), "mgtvcore onStart");
            if (mEnableCoreStartPauseListen) {
                callbackOnStart();
            }
        }
    };

    private MgtvPlayerListener.OnPauseListener mPauseListener = new MgtvPlayerListener.OnPauseListener(){
        @Override
        public void onPause() {
            PlayerLog.verbose(getLogTag(), "mgtvcore onPause");
            if (mEnableCoreStartPauseListen) {
                callbackOnPause();
            }
        }
    };

    /**
     * Code 20 reports a start with the path last given to startRecord and code 30 a stop; every
     * code, those two included, also goes out as raw record info.
     */
    private MgtvPlayerListener.OnRecordVideoListener mRecordVideoListener = new MgtvPlayerListener.OnRecordVideoListener() {

        @Override
        public void onRecordVideoInfo(int what, int extra) {
            PlayerLog.debug(getLogTag(), "onRecordVideoInfo what:" + what + ",extra:" + extra);
            if(mOnRecordListener != null) {
                switch (what) {
                    case 20:
                        mOnRecordListener.onRecordStart(mRecordFilePath);
                        break;
                    case 30:
                        mOnRecordListener.onRecordStop();
                }
                mOnRecordListener.onRecordInfo(what, extra);
            }
        }

        @Override
        public void onRecordVideoErr(int what, int extra) {
            PlayerLog.warn(getLogTag(), "onRecordVideoErr what:" + what + ",extra:" + extra);
            if(mOnRecordListener != null) {
                mOnRecordListener.onRecordError(what, extra);
            }
        }

    };
    /**
     * Passes data-loading pause and resume events straight to the caller's listener.
     */
    private MgtvPlayerListener.OnLoadDataListener mLoadDataListener = new MgtvPlayerListener.OnLoadDataListener() {
        @Override
        public void onBeforeLoadDataResume() {
            if(mOnLoadDataListener != null) {
                mOnLoadDataListener.onBeforeLoadDataResume();
            }
        }

        @Override
        public void onAfterLoadDataPaused() {
            if(mOnLoadDataListener != null) {
                mOnLoadDataListener.onAfterLoadDataPaused();
            }
        }
    };
    private String mRecordFilePath;

    /**
     * Every constructor ends in initVideoView; those without a render type use type 1.
     */
    public MgtvVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MgtvVideoView(Context context, int renderType) {
        super(context);
        initVideoView(context, renderType);
    }

    public MgtvVideoView(Context context, int renderType, boolean enableTexture){
        super(context);
        // Set before initVideoView, which clears it again for render type 1.
        this.mEnableTexture = enableTexture;
        initVideoView(context, renderType);
    }

    public MgtvVideoView(Context context, int renderType, boolean enableTexture, boolean openGL){
        super(context);
        this.mEnableTexture = enableTexture;
        this.mEnableOpengl = openGL;
        initVideoView(context, renderType);
    }

    public MgtvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MgtvVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * A null configuration falls back to the defaults of the one-argument constructor, including
     * render type 1.
     */
    public MgtvVideoView(Context context, IVideoView.Configuration configuration) {
        super(context, configuration);
        if (configuration != null) {
            this.mEnableTexture = configuration.enableTexture;
            this.mEnableOpengl = configuration.opengl;
            this.mIsLiveConfig = configuration.isLiveMode;
            this.mEnableLiveMode = configuration.isLiveMode;
            initVideoView(context, configuration.renderViewType);
        } else {
            initVideoView(context);
        }
    }

    /**
     * The surface size is recorded on every call. Playback starts only with a player, a PLAYING
     * target and a usable size. A seek stored before preparation is applied first, non-precise,
     * once the player is prepared; until then it waits for onPrepared.
     */
    private void autoStartByStateAndSize(int width, int height){
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        boolean isValidState = (mTargetState == STATE_PLAYING);
        // E.g. a 1920x1080 surface for a 1920x1080 video passes even while the render view still
        // waits for a resize.
        boolean hasValidSize = (mRenderView != null && !mRenderView.shouldWaitForResize()) || (mVideoWidth == width && mVideoHeight == height);
        if (mMediaPlayer != null && isValidState && hasValidSize) {
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared, false);
            }
            start();
        }
    }

    /**
     * Records the type so convertRender and info 200001 reuse it, then rebuilds the render view.
     */
    public void toggleRenders(int type) {
        mRenderViewType = type;
        setRender(type);
    }

    @Override
    public int getRenderViewType(){
        return mRenderViewType;
    }

    /**
     * Types 0 to 2 are built as asked; any other value is logged, mRenderViewType is corrected to
     * 1, and type 1 is built.
     */
    private void setRender(int render) {
        PlayerLog.debug(getLogTag(), "setRender render:" + render);
        switch (render) {
            case 0:
            case 1:
            case 2:
                // For type 2 with a player and URI, the current holder and video size go to the
                // render view about to be replaced, before setRenderView swaps it.
                if (render == 2) {
                    if (mMediaPlayer != null && mCurrentUri != null) {
                        mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
                        if (mRenderView != null) {
                            mRenderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                        }
                    }
                }
                setRenderView(render);
                break;
            default:
                PlayerLog.warn(getLogTag(), "invalid render:" + render + ", change to surfaceview");
                mRenderViewType = 1;
                setRenderView(1);
                break;
        }
    }

    /**
     * Tears down the old render view and detaches it from the player, then creates a new one of
     * the given type, binds it to the player, copies every stored display setting onto it and adds
     * it at the old child position.
     */
    private void setRenderView(int render) {
        int rindex = -1;
        if (mRenderView != null) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurfaceHolder(null);
            }
            if (mRenderView != null) {
                View rview = mRenderView.getView();
                if (rview != null) {
                    PlayerLog.debug(getLogTag(), "setRenderView removeRenderView");
                    // The old view's child index is kept so the new view is inserted at the same
                    // place among the siblings.
                    rindex = indexOfChild(rview);
                    removeView(rview);
                }
            }
            removeDecorateLayout();
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView.release();
            mRenderView = null;
        }
        // Render and enhance types describe the old view; they restart at 0 and are reported so
        // until the new view's filter callback sends fresh values.
        mRenderType = 0;
        mEnhanceQualityType = 0;
        if(mReportParams != null) {
            mReportParams.setRenderType(mRenderType);
            mReportParams.setEnhanceQualityType(mEnhanceQualityType);
        }

        // The player, if any, is bound to the new view before settings are copied, so it renders
        // to the replacement.
        mRenderView = new MgtvRenderView(getContext(), render, mEnableOpengl, mRenderWarning, mFilterCallback);
        if (mMediaPlayer != null) {
            mMediaPlayer.bindRenderView((mRenderView != null) ? mRenderView.getRenderView() : null);
        }
        if (mRenderView == null) return;
        // Reapplies the stored settings, so a change of render type keeps the float rect, filter,
        // rotation, anti-shake, a positive aspect ratio and a known video size.
        mRenderView.setDisplayFloatRect(mDisplayFloatRect);
        setRenderFilter(mRenderFilter);
        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);
        mRenderView.setAntiShake(mAntiViewShake);
        if(mAspectRatio > 0) {
            mRenderView.setAspectRatio(mAspectRatio);
        }
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
        }

        View rview = mRenderView.getView();
        if (rview != null) {
            // Wrap-content and centred within this view.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            rview.setLayoutParams(lp);
            // The secure flag is applied before the view is attached; setSecureImpl acts only on a
            // SurfaceView.
            setSecureImpl(mIsSecure);
            PlayerLog.debug(getLogTag(), "setRenderView addRenderView");
            if (rindex >= 0) {
                addView(rview, rindex);
            } else {
                addView(rview);
            }
        }

        addDecorateLayout();
    }

    private void initVideoView(Context context) {
        initVideoView(context, 1);
    }

    /**
     * Stores the context and display metrics, builds the render view, sets up audio focus
     * handling, checks memory and starts in IDLE with an IDLE target.
     */
    private void initVideoView(Context context, int renderType) {

        mContext = context;

        metrics = mContext.getResources().getDisplayMetrics();

        mRenderViewType = renderType;
        if (mRenderViewType == 1) {
            mEnableTexture = false;
        }
        toggleRenders(mRenderViewType);
        mVideoWidth = 0;
        mVideoHeight = 0;

        AudioFocusUtil.init(mContext);

        // When GlobalConfig.isOtt is false the view makes itself focusable and requests focus;
        // otherwise focus is left alone.
        if(!GlobalConfig.isOtt){
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        // Volume keys in the hosting Activity then adjust the music stream, the same stream
        // openVideo gives the player.
        if (mContext instanceof Activity) {
            ((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // Runs before any player exists, so a low-memory warning can only reach a warning listener
        // set in a superclass constructor, if any.
        checkMemoryStatus(mContext);
        changeCurrentState(STATE_IDLE);
        mTargetState = STATE_IDLE;
    }

    @Override
    public void convertRender(int render) {
        PlayerLog.debug(getLogTag(), "convertRender to " + render);
        try{
            release(true, true);
        }catch (Exception e){
        }
        toggleRenders(render);
    }

    @Override
    public void setVideoPath(String path) {
        setVideoPath(path, null, null);
    }

    @Override
    public void resetVideoPath(String path) {
        resetVideoPath(path, null, null);
    }

    @Override
    public void setVideoPath(String path, IP2pTask mainP2pTask, String proxyUrl) {
        PlayerLog.debug(getLogTag(), "setVideoPath:" + path);
        mBeforeFirstFrame = true;
        mIsFirstPlay = true;
        if (mEnableTexture) {
            int sdk = Build.VERSION.SDK_INT;
            // SDK 22 and below with texture on need a reopen after surface loss; see bindHolder.
            if (sdk <= 22) {
                PlayerLog.debug(getLogTag(), "setVideoPath need rebindTexture");
                mRebindTexture = true;
            } else {
                mRebindTexture = false;
            }
        } else {
            mRebindTexture = false;
        }
        mMainP2pTask = mainP2pTask;
        // An empty proxy URL clears any earlier proxy; otherwise it is trimmed and parsed.
        if (StringUtil.isEmpty(proxyUrl)) {
            mProxyUri = null;
        } else {
            mProxyUri = Uri.parse(proxyUrl.trim());
        }

        // A null path reports error 7000011 with extra 11; the error listener then clears both
        // URIs.
        if (path == null) {
            mErrorListener.onError(7000011, 11);
        } else {
            setVideoURI(Uri.parse(path.trim()));
        }
    }

    /**
     * Replaces the URI, drops any deferred seek and opens; without a surface openVideo only marks
     * the open as pending.
     */
    private void setVideoURI(Uri uri) {
        mNonSurfaceHolderPVTimestamp = 0;

        mCurrentUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void resetVideoPath(String path, IP2pTask mainP2pTask, String proxyUrl) {

        mNonSurfaceHolderPVTimestamp = 0;
        mBeforeFirstFrame = true;
        mIsFirstPlay = true;
        if (path == null) {
            mErrorListener.onError(7000011, 12);
            return;
        } else {
            mCurrentUri = Uri.parse(path.trim());
        }
        mMainP2pTask = mainP2pTask;
        if (StringUtil.isEmpty(proxyUrl)) {
            mProxyUri = null;
        } else {
            mProxyUri = Uri.parse(proxyUrl.trim());
        }

        if (mMediaPlayer != null) {
            int sdk = Build.VERSION.SDK_INT;
            // Unlike setVideoPath, this depends only on the SDK level, not on mEnableTexture.
            if (sdk <= 22) {
                PlayerLog.debug(getLogTag(), "resetVideoPath need rebindTexture");
                mRebindTexture = true;
            } else {
                mRebindTexture = false;
            }

            // After a surface loss, convertRender releases the player and recreates the render
            // view; the new surface's creation then opens the stored URI.
            if(mHasSurfaceHolderDestroy){
                convertRender(mRenderViewType);
            } else {
                // The surface is detached before the reset and reattached just before
                // prepareAsync.
                mMediaPlayer.setSurfaceHolder(null);
                // With a player present, resetImpl returns RESET_OK or RESET_ERR; RESET_ERR takes
                // neither branch below, so nothing new is prepared.
                ResetResult result = resetImpl(true);
                if(result==ResetResult.NONE){// 空白状态重新执行声明周期
                    setVideoPath(path, mainP2pTask, proxyUrl);
                }else if(result==ResetResult.RESET_OK){ // 已准备
                    if (mSurfaceHolder != null) {
                        try {
                            PlayerLog.warn(getLogTag(),
                                    "------tracer----reprepare MgtvMediaPlayer mMgtvMediaPlayerHardwareMode:"
                                            + mMgtvMediaPlayerHardwareMode + " url:"
                                            + mCurrentUri.toString());

                            // Same configuration steps as openVideo except listeners, which the
                            // reset player keeps from when it was created.
                            mMediaPlayer.setReportParams(mReportParams);
                            configImgoPlayer();

                            mFromSurfaceDestroyToPlay = false;
                            mHasSurfaceHolderDestroy = false;
                            PlayerLog.debug(getLogTag(), "resetVideoPath streamKey:" + mStreamKey);
                            if (mMainP2pTask != null
                                    || mProxyUri != null) {
                                mMediaPlayer.setP2pDataSource(mCurrentUri.toString(),
                                        mMainP2pTask, mProxyUri != null ?
                                        mProxyUri.toString() : null, mStreamKey);
                            } else {
                                mMediaPlayer.setReadDataSourceType(0);
                                mMediaPlayer.setDataSource(mCurrentUri.toString(), mStreamKey);
                            }
                            mMediaPlayer.setSurfaceHolder(mSurfaceHolder);

                            mMediaPlayer.prepareAsync();
                            changeCurrentState(STATE_PREPARING);
                        } catch (InvalidParameterException ipe) {
                            mErrorMsg = ipe.getMessage();
                            mErrorListener.onError(7000009, 2);
                            ipe.printStackTrace();
                        } catch (Exception ex) {
                            mErrorMsg = ex.getMessage();
                            mErrorListener.onError(7000012, 0);
                            ex.printStackTrace();
                        }
                    } else {
                        // Without a surface, preparation waits; the new surface's creation then
                        // reopens the URI through openVideo.
                        mNonSurfaceHolderPVTimestamp= System.currentTimeMillis();
                        mOpenVideoWhenSurfaceCreate = true;
                    }
                }
            }
        } else {
            setVideoPath(path, mainP2pTask, proxyUrl);
        }

    }

    @Override
    public void stop() {
        stopImpl();
    }

    @Override
    public void reset() {
        resetImpl(false);
    }

    private enum ResetResult{
        /**不存在的播放器*/
        NONE,
        /**播放器存在,成功执行了reset*/
        RESET_OK,
        /**播放器存在,但执行reset错误*/
        RESET_ERR
    }
    /**
     * Resets the player in place, bracketed by the before and after data hooks for reason
     * DEFAULT_INNER or OUT. The states fall to IDLE only if the reset succeeds; a failed reset
     * leaves them as they were.
     */
    private ResetResult resetImpl(boolean inner) {
        if (mMediaPlayer != null) {
            resetDataBefore(inner ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);
            boolean resetRet = mMediaPlayer.reset();
            if (resetRet) {
                changeCurrentState(STATE_IDLE);
                mTargetState = STATE_IDLE;
            }
            resetDataAfter(inner ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);
            return resetRet ? ResetResult.RESET_OK : ResetResult.RESET_ERR;
        }
        return ResetResult.NONE;
    }

    @Override
    public void resetRender() {
        // Under GlobalConfig.isOtt with texture on, marks the surface as destroyed so the next
        // resetVideoPath goes through convertRender.
        if(GlobalConfig.isOtt && mEnableTexture){
            mHasSurfaceHolderDestroy = true;
        }
    }

    @Override
    public void release() {
        super.release();
        if(mUseSystemPlayer){
            // With the system player on KitKat MR1 or older, the surface is detached before the
            // player is released.
            if(BuildHelper.getSDKVersion() <= BuildHelper.KITKAT_MR1 && mMediaPlayer != null){
                mMediaPlayer.setSurfaceHolder(null);
            }
        }
        release(true, false);
        afterRelease();
    }

    /**
     * Maps the inner-retry flag to a reason: true gives DEFAULT_INNER, false gives OUT.
     */
    private void release(boolean clearTargetState, boolean isInnerRetry) {
        release(clearTargetState,isInnerRetry?ReleaseReason.DEFAULT_INNER:ReleaseReason.OUT);
    }
    /**
     * clearTargetState stops the player first and resets the target to IDLE; without it the target
     * survives, which openVideo relies on to autostart the replacement. Audio focus is abandoned
     * only for reason OUT, so inner retries keep it, even when there is no player to release.
     */
    private void release(boolean clearTargetState, ReleaseReason reason) {
        PlayerLog.debug(getLogTag(), "release player.clear.cleartargetstate:" + clearTargetState);
        if (mMediaPlayer != null) {
            if(clearTargetState) {
                stopImpl();
            }
            resetDataBefore(reason);
            releaseNoStatus();
            changeCurrentState(STATE_IDLE);
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            resetDataAfter(reason);
        }
        if (reason == ReleaseReason.OUT) {
            abandonAudioFocus();
        }
    }

    @Override
    public void setTimeout(int connTimeout, int readTimeout) {
        mConnectTimeOut = connTimeout;
        mReciveDataTimeOut = readTimeout;
    }

    @Override
    public void setBufferTimeout(int bufferTimeout) {
        mBufferTimeoutMs = bufferTimeout;
    }

    @Override
    public void setReadDataSourceType(int readDataSourceType){
        mReadDataSourceTypeConfig = readDataSourceType;
    }

    @Override
    public int getReadDataSourceType(){
        if(mMediaPlayer != null ){
            return mMediaPlayer.getReadDataSourceType();
        } else {
            return mReadDataSourceTypeConfig;
        }
    }

    /**
     * Opens with the decoder mode recorded in mMgtvMediaPlayerHardwareMode, which decoder info
     * from the previous player may have changed.
     */
    private void openVideo() {
        openVideo(mMgtvMediaPlayerHardwareMode);
    }

    /**
     * Releases any current player, then, given a URI and a surface holder, builds a new player,
     * configures it, installs the listeners, sets the data source and surface and starts
     * asynchronous preparation. Each failure maps to its own error code; without a URI or surface
     * the open is deferred.
     */
    private void openVideo(boolean isHardware) {
        mErrorMsg = "";
        // The old player is released as an inner retry with its target kept, so a pending play
        // request carries over to the new player.
        release(false, true);
        if (mCurrentUri != null && mSurfaceHolder != null) {
            if (mRenderView == null) {
                if (mErrorListener != null) {
                    mErrorListener.onError(7000005, 0);
                }
                mErrorMsg = "openVideo renderView is null";
                PlayerLog.warn(getLogTag(), mErrorMsg);
                return;
            }
            // Only render type 1 checks the surface itself; an invalid one reports 7000009 with
            // extra 0 and no player is created.
            if (mRenderView.getRenderViewType() == 1) {
                SurfaceHolder surfaceHolder = mSurfaceHolder.getSurfaceHolder();
                if (surfaceHolder == null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
                    if (mErrorListener != null) {
                        mErrorListener.onError(7000009, 0);
                    }
                    mErrorMsg = "openVideo surface is invalid";
                    if (surfaceHolder != null) {
                        PlayerLog.warn(getLogTag(), "openVideo surface is invalid " + surfaceHolder.getSurface());
                    }
                    return;
                }
            }
            requestAudioFocus();
            try {
                Bundle playerParams = new Bundle();
                playerParams.putString("BUNDLE_KEY_LOG_TAG_KEY", this.getLogTagKey());
                // The player type argument is 1 for a live configuration and 0 otherwise; the
                // system player is built without it.
                int type = mIsLiveConfig ? 1 : 0;
                // The first constructor argument is 2 for hardware, 1 for software and 0 for the
                // system player. Software also forces mEnableTexture off for this view, so later
                // opens stay without texture too.
                if (!mUseSystemPlayer) {
                    if (isHardware) {
                        mMediaPlayer = new MgtvMediaPlayer(2, mContext, mEnableTexture, type, playerParams);
                    } else {
                        mEnableTexture = false;
                        mMediaPlayer = new MgtvMediaPlayer(1, mContext, mEnableTexture, type, playerParams);
                    }
                }else{
                    mMediaPlayer = new MgtvMediaPlayer(0, mContext, false, playerParams);
                }
                // The same statistic object passes from player to player unless
                // setFlowDataStatistic replaces it.
                mMediaPlayer.setFlowDataStatistic(mFlowDataStatistic);
                if(mFlowDataStatistic != null) {
                    mFlowDataStatistic.setLogTag(getLogTag());
                }
                mMediaPlayer.setReportParams(mReportParams);
                configImgoPlayer();

                // Listeners go on before the data source and prepareAsync, so no callback from
                // preparation is missed.
                super.initListener(mMediaPlayer);
                // listeners
                mMediaPlayer.setOnPreparedListener(mPreparedListener);
                mMediaPlayer.setOnStartListener(mStartListener);
                mMediaPlayer.setOnPauseListener(mPauseListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
                mMediaPlayer.setOnCompletionListener(mCompletionListener);
                mMediaPlayer.setOnInfoListener(mInfoListener);
                mMediaPlayer.setOnInfoStringListener(mInfoStringListener);
                mMediaPlayer.setOnErrorListener(mErrorListener);
                mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
                mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mMediaPlayer.setOnBufferingTimeoutListener(mBufferingTimeoutListener);
                mMediaPlayer.setOnSwitchSourceListener(mSwitchSourceListener);
                mMediaPlayer.setOnWarningListener(mPlayerWarning);
                mMediaPlayer.setOnRecordVideoListener(mRecordVideoListener);
                mMediaPlayer.setOnLoadDataListener(mLoadDataListener);

                // A new player has no surface history; clearing these keeps bindHolder from
                // replaying a seek or reopen meant for the old one.
                mFromSurfaceDestroyToPlay = false;
                mHasSurfaceHolderDestroy = false;
                // P2P path when a task or proxy is set; otherwise a direct source with read type
                // 0, replacing the read type configImgoPlayer applied.
                if (mMainP2pTask != null || mProxyUri != null) {
                    mMediaPlayer.setP2pDataSource(mCurrentUri.toString(),
                            mMainP2pTask, mProxyUri != null ? mProxyUri.toString()
                                    : null, mStreamKey);
                } else {
                    mMediaPlayer.setReadDataSourceType(0);
                    mMediaPlayer.setDataSource(mCurrentUri.toString(), mStreamKey);
                }
                mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setScreenOnWhilePlaying(mIsScreenOnWhilePlaying);
                mMediaPlayer.prepareAsync();
                changeCurrentState(STATE_PREPARING);
                PlayerLog.debug(getLogTag(), "openVideo is over");
            } catch (InvalidParameterException ipe) {
                PlayerLog.info(getLogTag(), "Unable to open content: " + mCurrentUri);
                mErrorMsg = ipe.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000009, 3);
                return;
            } catch (IOException ex) {
                PlayerLog.info(getLogTag(), "Unable to open content: " + mCurrentUri);
                mErrorMsg = ex.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7001004, 0);
                return;
            } catch (IllegalArgumentException ex) {
                PlayerLog.info(getLogTag(), "Unable to open content: "
                        + mCurrentUri + ",details:" + ex.getMessage());
                mErrorMsg = ex.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000001, 0);
                return;
            } catch (IllegalStateException ex) {
                PlayerLog.info(getLogTag(), "Unable to open content: " + mCurrentUri);
                mErrorMsg = ex.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000002, 0);
                return;
            } catch (SecurityException ex) {
                PlayerLog.debug(getLogTag(), "SecurityException: " + mCurrentUri
                        + ",details:" + ex.getMessage());
                mErrorMsg = ex.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000004, 0);
                return;
            } catch (NullPointerException ex) {
                PlayerLog.debug(getLogTag(), "NullPointerException: " + mCurrentUri
                        + ",details:" + ex.getMessage());
                mErrorMsg = ex.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000005, 0);
                return;
            } catch (Exception e) {
                PlayerLog.info(getLogTag(), "Unable to open content: "
                        + mCurrentUri + ",details:" + e.getMessage());
                mErrorMsg = e.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000003, 0);
                return;
            } catch (LibLoadException le) {
                PlayerLog.warn(getLogTag(), "LibLoaderError: " + mCurrentUri
                        + "details:" + le.getMessage()
                        + ",extra:" + le.getErrorCode());
                mErrorMsg = le.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000010, le.getErrorCode());
                return;
            } catch (UnsatisfiedLinkError le) {
                PlayerLog.debug(getLogTag(), "UnsatisfiedLinkError: " + mCurrentUri
                        + ",details:" + le.getMessage());
                mErrorMsg = le.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000010, 0);
                return;
            }catch (OutOfMemoryError oom){
                PlayerLog.debug(getLogTag(), "OutOfMemoryError: " + mCurrentUri
                        + ",details:" + oom.getMessage());
                mErrorMsg = oom.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000006,0);
            } catch (Throwable tr) {
                PlayerLog.debug(getLogTag(), "Throwable: " + mCurrentUri
                        + ",details:" + tr.getMessage());
                mErrorMsg = tr.getMessage();
                changeCurrentState(STATE_ERROR);
                mTargetState = STATE_ERROR;
                mErrorListener.onError(7000003, 1);
                return;
            }
        } else {
            PlayerLog.warn(getLogTag(),"imgo openVideo: not ready for playback just yet, will try again later, mCurrentUri:"
                    +mCurrentUri + ", mSurfaceHolder:"+mSurfaceHolder);
            // A URI without a surface becomes a pending open with its time recorded; with no URI
            // there is nothing to open later.
            if(mCurrentUri != null && mSurfaceHolder == null){
                mNonSurfaceHolderPVTimestamp = System.currentTimeMillis();
                mOpenVideoWhenSurfaceCreate = true;
            }
        }
    }

    /**
     * Runs only while not all player libraries are loaded. Under low memory it sends warning
     * 800600 through mPlayerWarning with free memory in MiB, e.g. availMem 536870912 gives 512,
     * plus a bracketed available, low-flag and threshold summary.
     */
    private void checkMemoryStatus(Context context) {
        if (!ImgoLibLoader.getInstance().isAllPlayerLibLoaded()) {
            ActivityManager.MemoryInfo memoryInfo = MemoryInfoUtil
                    .getMemoryInfo(context);
            if (memoryInfo != null && memoryInfo.lowMemory) {
                mPlayerWarning
                        .onWarning(
                                800600,
                                ""
                                        + (memoryInfo.availMem >> 20),
                                "["
                                        + memoryInfo.availMem
                                        + "-"
                                        + memoryInfo.lowMemory
                                        + "-"
                                        + memoryInfo.threshold
                                        + "]", null);
            }
        }
    }

    @Override
    public boolean isPrepared() {
        return isInPlaybackState();
    }

    @Override
    public boolean isRendered() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isRendered();
        } else {
            return false;
        }

    }

    @Override
    public boolean isCompletion() {
        return mCurrentState == STATE_PLAYBACK_COMPLETED;
    }

    public boolean isStretchScreen() {
        return isStretchScreen;
    }

    public void setStretchScreen() {
        // Toggles between filling the whole display and the aspect-fit rectangle. The rectangle is
        // computed on the first call only, from the video size then known, so a later video size
        // change does not move it. The render view is told the size used in each mode.
        if (shouldGetVideoParams) {
            PlayerLog.debug("@@@", "getFullScreenVideoParams");
            getFullScreenVideoParams();
            shouldGetVideoParams = false;
        }
        if (!isStretchScreen) {
            layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            mVideoWidth = metrics.widthPixels;
            mVideoHeight = metrics.heightPixels;
            isStretchScreen = true;
        } else {
            mVideoWidth = originalVideoWidth;
            mVideoHeight = originalVideoHeight;
            layout(fromLeft, fromTop, fromRight, fromBottom);
            isStretchScreen = false;
        }
        if (mRenderView != null) {
            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * Fits the video into the display by the tighter dimension and centres it. Both branches
     * assume a nonzero video width and height. Example: display 1080x1920, video 1920x1080; 0.5625
     * is below 1.777, so width is filled: height 1080*1080/1920 = 607, padding (1920-607)/2 = 656,
     * rectangle 0,656 to 1080,1263.
     */
    private void getFullScreenVideoParams() {
        float videoRatio = (float)mVideoWidth / mVideoHeight;
        float screenRatio = (float)metrics.widthPixels / metrics.heightPixels;

        if (screenRatio < videoRatio) {
            // 填满宽度（左右顶到边缘）
            int dispHeight = metrics.widthPixels * mVideoHeight / mVideoWidth; // 根据屏幕宽度计算出对应高度
            int paddingHeight = (metrics.heightPixels - dispHeight) / 2; // 处理上下黑边

            fromLeft = 0; // 左右顶到边缘
            fromTop = paddingHeight;
            fromRight = metrics.widthPixels;
            fromBottom = dispHeight + paddingHeight;
        } else {
            // 填满高度（上下顶到边缘）
            int dispWidth = metrics.heightPixels * mVideoWidth / mVideoHeight;
            int paddingWidth = (metrics.widthPixels - dispWidth) / 2;

            fromLeft = paddingWidth;
            fromTop = 0;
            fromRight = dispWidth + paddingWidth;
            fromBottom = metrics.heightPixels;
        }

        PlayerLog.debug(getLogTag(),"fromLeft:" + fromLeft + "/fromTop:" + fromTop + "/fromRight:" + fromRight + "/fromBottom:" + fromBottom);
    }

    @Override
    public String getDLSpeedFormat() {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        float curDLSpeed = 0.0f;
        if (mMediaPlayer != null) {
            // 1K = 1000B
            curDLSpeed = mMediaPlayer.getCurDLSpeed() / 1000f;
        }
        return format.format(curDLSpeed) + "KB/S";
    }

    @Override
    public int getDLSpeedB() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurDLSpeed();
        } else {
            return 0;
        }

    }

    @Override
    public void setOnBufferingUpdateListener(IVideoView.OnBufferingUpdateListener l){
        mOnBufferringUpdateListener = l;
    }

    @Override
    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener l) {
        mOnWarningListener = l;
    }

    @Override
    public void setOnChangeSourceListener(IVideoView.OnChangeSourceListener lis) {
        mOnChangeSourceListener = lis;
    }

    @Override
    public void setOnRecordListener(IVideoView.OnRecordListener lis) {
        mOnRecordListener = lis;
    }

    @Override
    public void setOnUpdateStatusListener(IVideoView.OnUpdateStatusListener listener) {
        mOnUpdateStatusListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IVideoView.OnVideoSizeChangedListener lis) {
        mOnVideoSizeChangedListener = lis;
    }

    @Override
    public void setOnLoadDataListener(IVideoView.OnLoadDataListener l) {
        mOnLoadDataListener = l;
    }

    @Override
    public void setOnPreparedListener(IVideoView.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(IVideoView.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    @Override
    public void setOnInfoListener(IVideoView.OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void setOnErrorListener(IVideoView.OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(IVideoView.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    @Override
    public void setOnStartListener(IVideoView.OnStartListener l) {
        mOnStartListener = l;
    }

    @Override
    public void setOnPauseListener(IVideoView.OnPauseListener l) {
        mOnPauseListener = l;
    }

    private boolean isInPlaybackState() {
        // Null player, ERROR, IDLE and PREPARING all count as not ready; this guards every call
        // that needs a prepared player.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            requestAudioFocus();
            if (mCurrentState != STATE_PLAYING) {
                if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                    PlayerLog.warn(getLogTag(), "play video direct after complete");
                }
                resumeLoadData();
                mMediaPlayer.start();
                PlayerLog.debug(getLogTag(), "start play");
                // With core callbacks on, the PLAYING state and start listener wait for the core's
                // onStart.
                if (!mEnableCoreStartPauseListen) {
                    callbackOnStart();
                }
            }
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * The single place that moves the view to PLAYING and notifies the caller's start listener.
     */
    private void callbackOnStart(){
        changeCurrentState(STATE_PLAYING);
        if (mOnStartListener != null) {
            mOnStartListener.onStart();
        }
    }
    /**
     * The single place that moves the view to PAUSED and notifies the caller's pause listener.
     */
    private void callbackOnPause(){
        changeCurrentState(STATE_PAUSED);
        if (mOnPauseListener != null) {
            mOnPauseListener.onPause();
        }
    }

    @Override
    public void pause() {
        pauseInner();
        mTargetState = STATE_PAUSED;
    }

    /**
     * Pauses only a ready player that is actually playing; used by pause() and by surface loss,
     * which leaves the target untouched.
     */
    private void pauseInner() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                PlayerLog.debug(getLogTag(), "pause play");
                mMediaPlayer.pause();
                if (!mEnableCoreStartPauseListen) {
                    callbackOnPause();
                }
            }
        }
    }

    @Override
    public void resume() {
        openVideo();
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }

        // -1 means not ready.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        // Unlike isInPlaybackState, this also reads the position in ERROR, as long as a player
        // exists.
        if (mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getCurrentPositionUnsafe() {
        if (mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING) {
            return mMediaPlayer.getCurrentPositionUnSafe();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec, boolean precise) {
        seekTo(msec,precise,false);
    }

    public void seekTo(int msec, boolean precise, boolean isFirstFrame) {
        // Seeks a ready player to a nonnegative position and clears any deferred seek; before the
        // player is ready the position is stored for onPrepared or autoStartByStateAndSize.
        if (isInPlaybackState()) {
            if (msec >= 0) {
                if(mFromSurfaceDestroyToPlay){
                    mFromSurfaceDestroyPlayPosition = msec;
                }
                PlayerLog.debug(getLogTag(), "seekTo msec:" + msec);
                mMediaPlayer.seekTo(msec, precise,isFirstFrame);
                // When enabled, a seek after completion counts as a restart: the state moves to
                // PLAYING and the start listener fires.
                if (mSeekAutoStartAfterCompleteEnable && mCurrentState == STATE_PLAYBACK_COMPLETED) {
                    callbackOnStart();
                }
            }

            mSeekWhenPrepared = 0;
        } else {
            // A negative value stored here fails the msec >= 0 check when replayed, and is then
            // cleared.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            if (msec >= 0) {
                if(mFromSurfaceDestroyToPlay){
                    mFromSurfaceDestroyPlayPosition = msec;
                }
                mMediaPlayer.seekTo(msec);
                if (mSeekAutoStartAfterCompleteEnable && mCurrentState == STATE_PLAYBACK_COMPLETED) {
                    callbackOnStart();
                }
            }

            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferingPercentage() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getBufferingPercent();
        }
        return 0;
    }

    @Override
    public int getTotalBuffering() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public void setPlayerHardwareMode(boolean isHardware) {
        mMgtvMediaPlayerHardwareMode = isHardware;
    }

    @Override
    public void setForceDecodeMode(boolean isForce) {
        mForceDecodeMode = isForce;
    }

    @Override
    public boolean isHardware() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isHardware();
        }
        return false;
    }

    @Override
    public void setPlayerAudioMode(boolean isAudioMode) {
        mMgtvMediaPlayerAudioMode = isAudioMode;

    }

    @Override
    public String getPlayerVersion() {
        return getVersion();
    }

    @Override
    public int getVideoWidth() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getBitRate() {
        if (mMediaPlayer != null) {
            // The player's bit rate is narrowed to int.
            return (int) mMediaPlayer.getVideoBitRate();
        }
        return 0;
    }

    @Override
    public int getFPS() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getVideoFPS();
        }
        return 0;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String getErrorUrl(){
        if (mMediaPlayer != null) {
            String errorUrl = mMediaPlayer.getErrorUrl();
            if (errorUrl != null) {
                return errorUrl;
            }
        }
        return "";
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if(mRenderView != null && mRenderView.getView() != null && mRenderView.getView() instanceof SurfaceView){
            ((SurfaceView)mRenderView.getView()).setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        mPlaySpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlaybackSpeed(mPlaySpeed);
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return mPlaySpeed;
    }

    @Override
    public void changeSourceAsync(String path, int type, int src, int dst) {
        changeSourceAsync(new IVideoView.MediaSource().setReadType(0).setUrl(path), type, src, dst);
    }

    @Override
    public void changeSourceAsync(IVideoView.MediaSource source, int type, int src, int dst) {
        if (source == null) {
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceFailed(null, 7000001, 0);
            }
            return;
        }
        int readType = source.readType;
        String path = source.url;
        IP2pTask mainP2pTask = source.p2pTask;
        String proxyUrl = source.proxyUrl;

        if (mMediaPlayer != null) {
            try {
                if (readType != 0 && (mainP2pTask != null || !StringUtil.isEmpty(proxyUrl))) {
                    mMediaPlayer.switchP2pVideoSource(readType, path, mainP2pTask, proxyUrl, type, src, dst);
                } else {
                    // The caller's MediaSource object is changed to read type 0 here.
                    source.readType = 0;
                    if (StringUtil.isEmpty(path)) {
                        if (mOnChangeSourceListener != null) {
                            mOnChangeSourceListener.onChangeSourceFailed(path, 7000001, 0);
                        }
                        return;
                    }
                    mMediaPlayer.switchVideoSource(path, type, src, dst);
                }
                PlayerLog.debug(getLogTag(), "changeSourceAsync url:" + path);
                PlayerLog.debug(getLogTag(), "changeSourceAsync p2pTask:" + mainP2pTask);
                PlayerLog.debug(getLogTag(), "changeSourceAsync proxyUrl:" + proxyUrl);
                PlayerLog.debug(getLogTag(), "changeSourceAsync type:" + type + "src:" + src + ",dst:" + dst);
            } catch (IOException e) {
                e.printStackTrace();
                if (mOnChangeSourceListener != null) {
                    mOnChangeSourceListener.onChangeSourceFailed(path, 7000001, 0);
                }
            } catch (Exception e) {
                if (mOnChangeSourceListener != null) {
                    mOnChangeSourceListener.onChangeSourceFailed(path, 7000003, 0);
                }
            }

        }
    }

    @Override
    public void openImgoDSModule(boolean isImgo) {
        if (mDataSourceInfo != null) {
            PlayerLog.debug(getLogTag(), "openImgoDSModule fileFormat:" + mDataSourceInfo.getFileFormat());
        }
        if (isImgo) {
            mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_IMGO;
        } else {
            mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_DEFAULT;
        }
    }

    @Override
    public boolean isImgoSourceModuleOpen() {
        return ImgoLibLoader.getInstance().isDsLibLoaded()
                && mDataSourceType == MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_IMGO;
    }

    @Override
    protected void configImgoPlayer() {
        super.configImgoPlayer();
        mOpenVideoWhenSurfaceCreate = false;

        if (mReportParams != null) {
            mReportParams.setAddrInfoInt(mAddrInfoTypeInt);
        }
        // DNS family 1 may upgrade VOD to the DNS cache; any other family resets the address-info
        // options to defaults through setNetAddrinfo(0, -1), which keeps the timeout because -1 is
        // not above zero.
        if (mDnsFamilyType == 1) {
            updateVodDefaultDnsType();
        } else {
            setNetAddrinfo(0, -1);
        }

        if (mMediaPlayer != null) {
            // Rebinds the current render view, which may have been rebuilt since the player was
            // created.
            mMediaPlayer.bindRenderView((mRenderView != null) ? mRenderView.getRenderView() : null);
            mMediaPlayer.setTimeout(mConnectTimeOut, mReciveDataTimeOut, mBufferTimeoutMs);
            mMediaPlayer.setDataSourceType(mDataSourceType);
            mMediaPlayer.setAccurateSeekEnable(mAccurateSeekEnable);
            mMediaPlayer.setNetAddrinfo(mAddrInfoType, mAddrInfoTimeoutMs, mJavaDnsEnable, mJavaDnsType, mNativeDnsAsyncEnable, mBackJavaDns);

            mMediaPlayer.configTsNotSkip(mTsNotSkip);

            if (mLoadMaxRetryTime > 0) {
                mMediaPlayer.configLoadMaxRetryTime(mLoadMaxRetryTime);
            }

            if (mWeakNetSpeed > 0) {
                mMediaPlayer.configWeakBufferSpeed(mWeakNetSpeed);
            }

            if (mWeakBufferTimeoutMs > 0) {
                mMediaPlayer.configWeakBufferTimeout(mWeakBufferTimeoutMs);
            }

            mMediaPlayer.enableM3u8Cache(mCacheEnable);
            mMediaPlayer.setM3u8Caches(mCacheM3u8Path, mCacheTsPaths);

            if (mLeftVolume >= 0 && mRightVolume >= 0) {
                mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            }
            // Core start/pause callbacks need both the caller's request and a player reporting
            // isMgtvCore; otherwise start() and pauseInner() update the state.
            if (mMediaPlayer.isMgtvCore() && mUserEnableCoreStartPauseListen) {
                mEnableCoreStartPauseListen = true;
            } else {
                mEnableCoreStartPauseListen = false;
            }
            mMediaPlayer.configForceHW(mForceDecodeMode);
            mMediaPlayer.bindGifRecorder(mGifRecorder);


            mMediaPlayer.setPlaybackSpeed(mPlaySpeed);
            mMediaPlayer.setLiveStartIndex(mLiveStartIndex);

            // Live mode wins over smooth switching; smooth switching also sets mSmoothModeOpen.
            if (mEnableLiveMode) {
                mLastFrameRecovery = false; // 直播是不需要lastframeresume的
                mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_LIVE);
            } else if (mSmoothModeSwitch) {
                mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_SMOOTH);
                mSmoothModeOpen = true;
            } else {
                mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_NORMAL);
            }

            if (mStartPosMs > 0) {
                mMediaPlayer.setPlayerSeekAtStartPosMs(mStartPosMs);
                PlayerLog.debug(getLogTag(), "configImgoPlayer mStartPosMs:" + mStartPosMs);
            }
            mMediaPlayer.setReadDataSourceType(mReadDataSourceTypeConfig);

            updateDataCacheSizeKB();

            updateSkipLoopFilter();

            mMediaPlayer.enableJAVAIPCacheMap(mEnableJavaIPCache);
            mMediaPlayer.enableTsSkipError(mEnableTsSkipError);
            mMediaPlayer.setHlsCheckMD5(mHlsMD5CheckValue);

            mMediaPlayer.enableMgtvMediaCodec(mEnableMgtvMediaCodec);
            mMediaPlayer.setHttpDnsNeedRetry(mEnableHttpDnsRetry);

            mMediaPlayer.setP2pHttpDns(mEnableP2pHttpDns,false);
            mMediaPlayer.setEnableDnsNoNetStrategy(mEnableDnsNoNetStrategy);

            PlayerLog.debug(getLogTag(), "configImgoPlayer 1 mConnectTimeOut:" + mConnectTimeOut +
                    ",mReciveDataTimeOut:" + mReciveDataTimeOut +
                    ",mBufferTimeoutMs:" + mBufferTimeoutMs +
                    ",mDataSourceType:" + mDataSourceType +
                    ",mAccurateSeekEnable:" + mAccurateSeekEnable +
                    ",mAddrInfoType:" + mAddrInfoType +
                    ",mAddrInfoTimeoutMs:" + mAddrInfoTimeoutMs +
                    ",mJavaDnsEnable:" + mJavaDnsEnable +
                    ",mJavaDnsType:" + mJavaDnsType +
                    ",mPlaySpeed:" + mPlaySpeed +
                    ",mLiveStartIndex:" + mLiveStartIndex +
                    ",mEnableLiveMode:" + mEnableLiveMode);
            PlayerLog.debug(getLogTag(), "configImgoPlayer " +
                    "mReadDataSourceTypeConfig:" + mReadDataSourceTypeConfig +
                    ",mNativeDnsAsyncEnable:" + mNativeDnsAsyncEnable +
                    ",mEnableTsSkipError:" + mEnableTsSkipError +
                    ",mHlsMD5CheckValue:" + mHlsMD5CheckValue +
                    ",mEnableMgtvMediaCodec:" + mEnableMgtvMediaCodec +
                    ",mEnableHttpDnsRetry:" + mEnableHttpDnsRetry +
                    ",mEnableP2pHttpDns:" + mEnableP2pHttpDns +
                    ",mEnableDnsNoNetStrategy:" + mEnableDnsNoNetStrategy);

            // Passes how long the open waited for a surface, e.g. deferred 350 ms ago gives 350; 0
            // when there was no wait.
            if(mNonSurfaceHolderPVTimestamp>0){
                mMediaPlayer.setNetdSVCTimeMs(System.currentTimeMillis()-mNonSurfaceHolderPVTimestamp);
            } else {
                mMediaPlayer.setNetdSVCTimeMs(0);
            }
        }
    }

    @Override
    public void setPlayerDebug(boolean d) {
        MgtvMediaPlayer.setPlayerDebug(d);
    }

    @Override
    public void setStreamKey(int streamKey) {
        mStreamKey = streamKey;
    }

    @Override
    protected void resetDataBefore(ReleaseReason reason){
        super.resetDataBefore(reason);
        mIsLive = false;
        if (mRenderView != null) {
            mRenderView.reset();
        }
        if(reason == ReleaseReason.OUT) {
            mStartLeaveTimestamp = 0;
            mCacheM3u8Path = null;
            mCacheTsPaths = null;
            mStartPosMs = 0;
            if(mFlowDataStatistic != null && mFlowDataStatistic.isBindPlayerLifecycle()) {
                mFlowDataStatistic.reset();
            }
            mNonSurfaceHolderPVTimestamp = 0;
        }
        // Only a release by pauseLoadData before preparation sets this, which lets resumeLoadData
        // reopen; every other reset clears it.
        if(reason == ReleaseReason.PAUSE_DATA_BEFORE_PREPEAD){
            mReleasedByPauseLoadData = true;
        }else{
            mReleasedByPauseLoadData = false;
        }
        mOpenVideoWhenSurfaceCreate = false;
    }

    /**
     * Set by resetDataBefore when pauseLoadData released an unprepared player; resumeLoadData
     * consumes it.
     */
    private boolean mReleasedByPauseLoadData;
    @Override
    public void pauseLoadData() {
        PlayerLog.debug(getLogTag(), "call pauseLoadData. waiting call native pauseLoadData");
        if(isPrepared()){
            if(mMediaPlayer != null) {
                mMediaPlayer.pauseLoadData();
            }
        }else{
            PlayerLog.debug(getLogTag(), "called pauseLoadData before preapred. release player");
            try{
                if(mReportParams != null) {
                    mReportParams.getEnd().setInnerRetry(true);
                }
                release(true, ReleaseReason.PAUSE_DATA_BEFORE_PREPEAD);
            }catch (Exception e){
            }
        }

    }

    @Override
    public void resumeLoadData() {
        PlayerLog.debug(getLogTag(), "call resumeLoadData. waiting call native resumeLoadData");
        if(mReleasedByPauseLoadData) {
            mReleasedByPauseLoadData = false;
            if (mCurrentUri != null) {
                PlayerLog.debug(getLogTag(), "call resumeLoadData. player release by call pauseLoadData.reopen it");
                resume();
            } else {
                PlayerLog.debug(getLogTag(), "call resumeLoadData. mCurrentUri == null waiting setVideoPath");
            }
        } else{
            if(mMediaPlayer != null) {
                mMediaPlayer.resumeLoadData();
            }
        }
    }
    @Override
    public void reBindTexture() {

    }

    @Override
    public void setDisplayFloatRect(IMgtvRenderView.FloatRect rect) {

    }

    @Override
    public void cleanUri(){
        PlayerLog.debug(getLogTag(), "cleanUri");
        mCurrentUri = null;
        mProxyUri = null;
    }

    @Override
    public void setRenderViewVisible(int  visible){

        if(mRenderView != null
                && mRenderView.getView() != null) {
            mRenderView.getView().setVisibility(visible);
        }
    }

    @Override
    public void useSystemPlayer(boolean useSystemPlayer){
        mUseSystemPlayer = useSystemPlayer;
    }

    @Override
    public boolean isSupportedSnapshot(){
        return mMediaPlayer!=null ? mMediaPlayer.isSupportedSnapshot():false;
    }

    @Override
    public Bitmap getSnapshot(int timeoutMs, int flags){
        return mMediaPlayer!=null ? mMediaPlayer.getSnapshot(timeoutMs,flags):null;
    }

    @Override
    public void setAccurateSeekEnable(boolean enable){
        mAccurateSeekEnable = enable;
    }

    @Override
    public boolean isAccurateSeekEnable(){
        return mAccurateSeekEnable;
    }

    @Override
    public void setNetAddrinfo(int netAddrinfoType, int timeout){
        setNetAddrinfo(netAddrinfoType,timeout,false);
    }

    @Override
    public void setNetAddrinfo(int netAddrinfoType, int timeout, boolean isPreDns) {
        mNativeDnsAsyncEnable = true;
        mBackJavaDns = false;

        if (mReportParams != null
                && (mReportParams.getVideoType() == ReportParams.VideoType.AD_PRE
                || mReportParams.getVideoType() == ReportParams.VideoType.AD_MID
                || mReportParams.getVideoType() == ReportParams.VideoType.AD_BOOT)) {
            // For pre, mid and boot ad videos any type above 3 is clamped to 3, so e.g. 31 becomes
            // 3 and only the no-net DNS strategy and defaults apply.
            if (netAddrinfoType > 3) {
                netAddrinfoType = 3;
            }
        }

        PlayerLog.debug(getLogTag(), "setNetAddrinfo " + netAddrinfoType + ",timeout:" + timeout + ",enablePreDns:" + false);

        mAddrInfoTypeInt = netAddrinfoType;
        mHlsMD5CheckValue = 0;
        mEnableMgtvMediaCodec = false;
        mEnableHttpDnsRetry = false;
        mEnableP2pHttpDns = false;
        mEnableDnsNoNetStrategy = false;

        // Cleared here, so codes that do not call defaultNetAddr below, such as 1, 2 or 9, keep
        // updateVodDefaultDnsType from moving VOD to the DNS cache.
        mOpenAddrDefaultConfig = false;
        if (mDnsFamilyType == 1) {
            switch (netAddrinfoType) {
                case 1:
                    mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_THREAD;
                    break;
                case 2:
                    mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_ONE_BY_ONE;
                    break;
                case 3:
                case 23:
                    mEnableDnsNoNetStrategy = true;
                    defaultNetAddr();
                    break;
                case 4:
                    mEnableP2pHttpDns = true;
                    mEnableHttpDnsRetry = true;
                    defaultNetAddr();
                    break;
                case 5:
                    mEnableHttpDnsRetry = true;
                    defaultNetAddr();
                    break;
                case 9:
                    mNativeDnsAsyncEnable = false;
                    break;
                case 11:
                    mEnableJavaIPCache = true;
                    mHlsMD5CheckValue = 1;
                    break;
                case 12:
                    mEnableJavaIPCache = true;
                    mHlsMD5CheckValue = 2;
                    break;
                case 29:
                    mEnableMgtvMediaCodec = false;
                    defaultNetAddr();
                    break;
                case 30:
                    setMgtvFastMode(0);
                    mEnableDefaultFileStartTime = false;
                    break;
                case 31:
                case 32:
                case 33:
                    // The fast mode is the last digit: 31 gives 1, 32 gives 2, 33 gives 3.
                    setMgtvFastMode(netAddrinfoType % 30);
                    break;
                case 39:
                    mKeyInfoSetEnable = false;
                    break;
                case 40:
                    setMgtvFastMode(0);
                    mEnableDefaultFileStartTime = false;
                    mKeyInfoSetEnable = false;
                    break;
                case 999:
                    break;
                default:
                    defaultNetAddr();
                    break;
            }
        } else {
            defaultNetAddr();
        }

        // Seconds to ms: a timeout of 5 gives 5000; zero or less keeps the earlier value.
        if (timeout > 0) {
            mAddrInfoTimeoutMs = timeout * 1000;
        }

        //关闭java DNS开关
        mJavaDnsEnable = false;
    }

    @Override
    public void setNetAddrinfo(String url, int timeout, boolean isLive){
        super.setNetAddrinfo(url,timeout,isLive);


        if (NetPlayConfig.sConfigFastMode != 0) {
            setMgtvFastMode(NetPlayConfig.sConfigFastMode == 9 ? 0:NetPlayConfig.sConfigFastMode);
        }
        if (NetPlayConfig.sConfigP2pHttpDns != 0) {
            mEnableP2pHttpDns = (NetPlayConfig.sConfigP2pHttpDns != 9);
        }
        if (NetPlayConfig.sConfigMgtvMediaCodec != 0) {
            mEnableMgtvMediaCodec = (NetPlayConfig.sConfigMgtvMediaCodec != 9);
        }
        PlayerLog.debug(getLogTag(), "setNetAddrinfo mMgtvFastMode:" + mMgtvFastMode
                + ",mEnableP2pHttpDns:" + mEnableP2pHttpDns
                + ",mEnableMgtvMediaCodec:" + mEnableMgtvMediaCodec);
    }

    @Override
    protected void defaultNetAddr() {
        super.defaultNetAddr();

        if (mDnsFamilyType == 1) {
            mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
            mOpenAddrDefaultConfig = true;
            updateVodDefaultDnsType();
        } else {
            mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
        }

    }

    private void updateVodDefaultDnsType() {
        // Only VOD report params under the default setup move to the DNS cache, turn on the Java
        // DNS fallback and use the load-data prepared-to-start mode.
        if (mOpenAddrDefaultConfig && mReportParams != null
                && mReportParams.getVideoType() == ReportParams.VideoType.VOD) {
            mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_DNS_CACHE;
            mBackJavaDns = true;
            mPrepared4StartMode = MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA;
        }
    }

    @Override
    public int getAddrInfoTypeInt() {
        return mAddrInfoTypeInt;
    }

    @Override
    public void setStartPosMs(int startPosMs) {
        mStartPosMs = startPosMs;
    }

    @Override
    public MgtvMediaPlayer.PlayerExtraInfo getPlayerExtraInfo() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlayerExtraInfo();
        }
        return null;
    }

    @Override
    public String getLastErrorTypeCode() {
        if(mMediaPlayer != null){
            return mMediaPlayer.getLastErrorTypeCode();
        }
        return null;
    }

    @Override
    public FlowDataStatistic getFlowDataStatistic() {
        return mFlowDataStatistic;
    }

    @Override
    public void setFlowDataStatistic(FlowDataStatistic flowDataStatistic) {
        mFlowDataStatistic = flowDataStatistic;
    }

    @Override
    public void configDataCacheSizeKB(int sizeKB) {
        mDataCacheSizeKB = sizeKB;
        updateDataCacheSizeKB();
    }

    private void updateDataCacheSizeKB() {
        if (mDataCacheSizeKB > 0 && mMediaPlayer != null) {
            mMediaPlayer.configDSMemoryKeepSize(mDataCacheSizeKB, mDataCacheSizeKB);
        }
    }

    @Override
    public void setSkipLoopFilter(MgtvMediaPlayer.SkipLoopFilterType skipLoopFilterType) {
        mSkipLoopFilterType = skipLoopFilterType;
        updateSkipLoopFilter();
    }

    @Override
    public void enableTsSkipError(boolean enable) {
        mEnableTsSkipError = enable;
    }

    @Override
    public boolean isTsSkipErrorEnable() {
        return mEnableTsSkipError;
    }

    private void updateSkipLoopFilter() {
        if (mMediaPlayer != null) {
            PlayerLog.debug(getLogTag(), "updateSkipLoopFilter:" + mSkipLoopFilterType);
            mMediaPlayer.setSkipLoopFilter(mSkipLoopFilterType);
        }
    }

    @Override
    public void setLastFrameRecovery(boolean recovery) {
        mLastFrameRecovery = recovery;
    }

    @Override
    public void setReportParams(ReportParams params) {
        mReportParams = params;
        if (mReportParams != null) {
            mReportParams.setRenderType(mRenderType);
            mReportParams.setEnhanceQualityType(mEnhanceQualityType);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setReportParams(mReportParams);
        }
    }

    @Override
    public void configTsNotSkip(boolean tsNotSkip) {
        mTsNotSkip = tsNotSkip;
    }

    @Override
    public void configLoadMaxRetryTime(int maxRetry) {
        mLoadMaxRetryTime = maxRetry;
    }

    @Override
    public void configWeakNetSpeed(int speedLimitKB) {
        mWeakNetSpeed = speedLimitKB;
    }

    @Override
    public void configWeakBufferTimeout(int timeoutMs) {
        mWeakBufferTimeoutMs = timeoutMs;
    }

    @Override
    public void setRenderFilter(IVideoView.RenderFilter filter) {
        mRenderFilter = filter;
        int filterCode = 0;
        switch (filter) {
            case UNSHARP_EDGE:
                filterCode = 1;
                break;
            case UNSHARP_EDGE_COMPARE:
                filterCode = 2;
                break;
            default:
                break;
        }
        if (mRenderView != null) {
            mRenderView.setRenderFilter(filterCode);
        }
    }

    @Override
    public IVideoView.RenderFilter getRenderFilter() {
        return mRenderFilter;
    }

    @Override
    public void setLiveMode(boolean enable) {
        mIsLiveConfig = enable;
        mEnableLiveMode = enable;
    }

    @Override
    public void setLiveStartIndex(int index) {
        mLiveStartIndex = index;
    }

    @Override
    public void setLiveReopen() {
        if (mEnableLiveMode && mMediaPlayer != null) {
            mMediaPlayer.setLiveReopen();
        }
    }

    @Override
    public void nativeCrashTest(int soNo) {
        MgtvMediaPlayer.NativeSoType type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOFFMPEG;
        switch (soNo) {
            case 1:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOHELP;
                break;
            case 2:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOMEDIAPLAYER;
                break;
            case 3:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGODS;
                break;
            case 0:
            default:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOFFMPEG;
                break;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.nativeCrashTest(type);
        }
    }

    private IVideoView.SurfaceHolderListener mSurfaceHolderListener;

    @Override
    public void setSurfaceHolderListener(IVideoView.SurfaceHolderListener listener) {
        mSurfaceHolderListener = listener;
    }

    @Override
    public void setM3u8Caches(String m3u8Path, String[] tsPaths) {
        mCacheM3u8Path = m3u8Path;
        mCacheTsPaths = tsPaths;
        if (mMediaPlayer != null) {
            mMediaPlayer.setM3u8Caches(mCacheM3u8Path, mCacheTsPaths);
        }
    }

    @Override
    public void enableM3u8Cache(boolean enable) {
        mCacheEnable = enable;
    }

    @Override
    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public boolean isDataLoadPaused() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.isLoadDataPaused();
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentStatus() {
        return mCurrentState;
    }

    @Override
    public String getLogTagKey(){
        String videoType = ReportParams.getVideoTypeName(ReportParams.VideoType.NONE);
        if(mReportParams != null){
            videoType=ReportParams.getVideoTypeName(mReportParams.getVideoType());
        }
        return (sAutoNativeStack?"STACK-":"")+videoType+"-"+hashCode()+"-"+getRenderViewName();
    }

    public String getRenderViewName(){
        if(mRenderViewType == 1){
            return "surface";
        }else{
            return "texture";
        }
    }

    @Override
    public void startRecord(String recordFilePath) {
        mRecordFilePath = recordFilePath;
        if(mMediaPlayer != null) {
            mMediaPlayer.startRecVideo(recordFilePath);
        }
    }

    @Override
    public void stopRecord() {
        if(mMediaPlayer != null) {
            mMediaPlayer.stopRecVideo();
        }
    }

    @Override
    public boolean isRecording() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.isRecording();
        }
        return false;
    }

    @Override
    public GifRecorder getGifRecorder() {
        return mGifRecorder;
    }

    @Override
    public void enableCoreStartPauseListen(boolean enable) {
        mUserEnableCoreStartPauseListen = enable;
    }

    @Override
    public String getLogTag(){
        return "["+getLogTagKey()+"]"
                +"["+getClass().getSimpleName()+"]";
    }

    @Override
    public void setScreenOnWhilePlaying(boolean onWhilePlaying) {
        mIsScreenOnWhilePlaying = onWhilePlaying;
    }

    @Override
    public void setSecure(boolean isSecure) {
        mIsSecure = isSecure;
        setSecureImpl(mIsSecure);
    }

    private void setSecureImpl(boolean isSecure){
        // Acts only on a SurfaceView render view on API 17 or later; setRenderView calls it again
        // for each new view.
        if (mRenderView != null && mRenderView.getView() instanceof SurfaceView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PlayerLog.debug(getLogTag(), "setSecure " + isSecure);
            ((SurfaceView) mRenderView.getView()).setSecure(isSecure);
        }
    }

    @Override
    public View getRenderView() {
        if (mRenderView != null) {
            return mRenderView.getView();
        }
        return null;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        if (mRenderView != null) {
            PlayerLog.debug(getLogTag(), "setAspectRatio:" + aspectRatio);
            mRenderView.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Each change notifies the status listener, even when the state is unchanged.
     */
    private void changeCurrentState(int state) {
        mCurrentState = state;
        PlayerLog.debug(getLogTag(), "changeCurrentState:" + state);
        if (mOnUpdateStatusListener != null) {
            mOnUpdateStatusListener.onUpdateStatus();
        }
    }

    @Override
    public void setSmoothSwitchMode(int switchMode){
        super.setSmoothSwitchMode(switchMode);
        if (switchMode == 0) {
            mSmoothModeSwitch = false;
        } else {
            mSmoothModeSwitch = true;
        }
    }

    public static String getVersion() {
        return "MGTV_3.10.0";
    }
}
