/*
 * Plays video in a FrameLayout through an OpenGL render view (surface or texture type) drawn by an
 * AlphaRenderer, and reports half of the decoded frame width as the video width. Playback needs
 * both a URI and the renderer's Surface. setVideoPath stores the URI. The renderer's
 * surface-prepared callback stores the Surface and posts openVideo to the UI thread. openVideo
 * builds a new MgtvMediaPlayer, configures it, wires the listeners and calls prepareAsync. All
 * playback calls share mCurrentState and mTargetState: player callbacks advance the first, and the
 * second records what the caller last asked for so onPrepared can start on its own. Most setters
 * only store values that configImgoPlayer pushes into each new player.
 */
package com.rallerel.media.alpha;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.global.GlobalConfig;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.dns.JavaDnsConfig;
import com.rallerel.media.player.log.PlayerLog;
import com.rallerel.media.player.loader.ImgoLibLoader;
import com.rallerel.media.player.loader.LibLoadException;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.ThreadUtil;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.utils.AppContextUtil;
import com.rallerel.media.utils.MemoryInfoUtil;
import com.rallerel.media.widget.IVideoView;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.NumberFormat;

/**
 * Besides its own fields it uses inherited members such as mMediaPlayer, mGLView, mCurrentUri,
 * mProxyUri and mReportParams. This class sets mCurrentState to 0 after reset or release, 1 right
 * after prepareAsync, 2 in onPrepared, 3 in callbackOnStart, 4 in callbackOnPause, 5 on completion
 * and -1 on a failure.
 */
public class MgtvAlphaVideoView extends MgtvAlphaAbstractVideoView {
    private static final String LOGMSG_PLAYER_CALLBACK = "VideoViewCallBack";
    private boolean mEnableOpengl;
    private boolean mBeforeFirstFrame;
    private boolean mRebindTexture;
    private boolean mIsFirstPlay;
    private AlphaRenderer mTransRender;
    /**
     * Set only by the renderer's surface-prepared callback. openVideo and resetVideoPath attach no
     * player until it is non-null, and openVideo also refuses it when isValid() is false.
     */
    private Surface mSurface = null;
    public static final int MGTV_RENDER_NONE = 0;
    public static final int MGTV_RENDER_SURFACE_VIEW = 1;
    public static final int MGTV_RENDER_TEXTURE_VIEW = 2;
    private static final int GL_CONTEXT_VERSION = 2;
    private int mCurrentState = 0;
    /**
     * The state the caller last asked for: start sets 3 and pause sets 4, while completion,
     * errors, a successful reset and a clearing release overwrite it. onPrepared reads it to
     * decide whether to start playback itself.
     */
    private int mTargetState = 0;
    /**
     * Chooses the decoder in the next openVideo. Info codes 6 and 200001 from the player update
     * it, and 200001 also rebuilds the render view.
     */
    private boolean mMgtvMediaPlayerHardwareMode = true;
    private boolean mForceDecodeMode = false;
    /**
     * Cleared whenever a player is opened or re-prepared. While it is true, each accepted seek
     * also records its target in mFromSurfaceDestroyPlayPosition.
     */
    private boolean mFromSurfaceDestroyToPlay = false;
    private int mFromSurfaceDestroyPlayPosition = 0;
    private boolean mMgtvMediaPlayerAudioMode = false;
    private String mErrorMsg = "";
    private boolean mHasSurfaceHolderDestroy = false;
    private int mRenderViewType = 1;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private IVideoView.SurfaceHolderListener mSurfaceHolderListener;
    private int mVideoWidth;
    private int mVideoHeight;
    private int originalVideoWidth;
    private int originalVideoHeight;
    private boolean isStretchScreen;
    private int mVideoRotationDegree;
    private boolean shouldGetVideoParams;
    private DisplayMetrics metrics;
    private int fromLeft;
    private int fromTop;
    private int fromRight;
    private int fromBottom;
    private boolean mLogCallBackOpen = true;
    /**
     * Passed with every setDataSource and setP2pDataSource call; it stays -1 until setStreamKey is
     * called.
     */
    private int mStreamKey = -1;
    /**
     * Set from info 801 with extra 1, cleared by that info with any other extra and by every
     * resetDataBefore.
     */
    private boolean mIsLive = false;
    /**
     * Wall-clock time at which an open was put off for lack of a Surface. configImgoPlayer hands
     * the elapsed time to the player, and 0 means no wait is being timed.
     */
    private long mNonSurfaceHolderPVTimestamp;
    private long mStartLeaveTimestamp;
    private IP2pTask mMainP2pTask;
    /**
     * A seek asked for before the player reached a playback state. onPrepared performs it when it
     * is non-zero, and setVideoURI clears it for each new path.
     */
    private int mSeekWhenPrepared;
    /**
     * Stored by startRecord so that the record callback can hand the path to onRecordStart.
     */
    private String mRecordFilePath;
    private IVideoView.OnPreparedListener mOnPreparedListener;
    private IVideoView.OnChangeSourceListener mOnChangeSourceListener;
    private IVideoView.OnUpdateStatusListener mOnUpdateStatusListener;
    private IVideoView.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IVideoView.OnBufferingUpdateListener mOnBufferringUpdateListener;
    private MgtvPlayerListener.OnWarningListener mOnWarningListener;
    private IVideoView.OnRecordListener mOnRecordListener;
    private IVideoView.OnLoadDataListener mOnLoadDataListener;
    private IVideoView.OnCompletionListener mOnCompletionListener;
    private IVideoView.OnInfoListener mOnInfoListener;
    private IVideoView.OnErrorListener mOnErrorListener;
    private IVideoView.OnSeekCompleteListener mOnSeekCompleteListener;
    private IVideoView.OnStartListener mOnStartListener;
    private IVideoView.OnPauseListener mOnPauseListener;
    private int mDataCacheSizeKB;
    private boolean mEnableTsSkipError;
    private MgtvMediaPlayer.SkipLoopFilterType mSkipLoopFilterType = MgtvMediaPlayer.SkipLoopFilterType.TYPE_SKIPLOOPFILTER_ALL;
    private boolean mLastFrameRecovery = true;
    /**
     * Marks an open that is waiting for a Surface. Both configImgoPlayer and resetDataBefore clear
     * it, so it only survives until the next player is configured or released.
     */
    private boolean mOpenVideoWhenSurfaceCreate;
    private int mRenderType;
    private int mEnhanceQualityType;
    private int mReadDataSourceTypeConfig = 0;
    private int mStartPosMs = 0;
    /**
     * Handed to every player this view creates. An outside release resets it only when it reports
     * being bound to the player lifecycle.
     */
    private FlowDataStatistic mFlowDataStatistic = new FlowDataStatistic();
    private boolean mEnableDnsNoNetStrategy = true;
    private int mHlsMD5CheckValue = 0;
    private boolean mEnableMgtvMediaCodec = false;
    private boolean mEnableHttpDnsRetry = false;
    private boolean mEnableP2pHttpDns = false;
    private boolean mEnableJavaIPCache = false;
    private int mWeakNetSpeed = 0;
    private int mWeakBufferTimeoutMs = 0;
    private boolean mTsNotSkip = false;
    private int mLoadMaxRetryTime = 0;
    private int mBufferTimeoutMs;
    private boolean mCacheEnable;
    private String mCacheM3u8Path;
    private String[] mCacheTsPaths;
    /**
     * -1 means no volume has been chosen. configImgoPlayer applies the pair to a new player only
     * when both values are at least 0.
     */
    private float mLeftVolume = -1.0F;
    private float mRightVolume = -1.0F;
    private boolean mUserEnableCoreStartPauseListen = false;
    /**
     * Effective value of mUserEnableCoreStartPauseListen. configImgoPlayer turns it on only when
     * the player also reports isMgtvCore. While it is on, state changes and the start and pause
     * callbacks come from the core listeners instead of start() and pauseInner(), so they are not
     * sent twice.
     */
    private boolean mEnableCoreStartPauseListen = false;
    private boolean mIsScreenOnWhilePlaying = true;
    private MgtvMediaPlayer.AddrinfoType mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
    private int mAddrInfoTypeInt = 0;
    private boolean mOpenAddrDefaultConfig = true;
    private JavaDnsConfig.JavaDnsType mJavaDnsType = JavaDnsConfig.JavaDnsType.NORMAL;
    private boolean mNativeDnsAsyncEnable = true;
    private boolean mBackJavaDns = false;
    /**
     * True only after a release caused by pauseLoadData before prepare. In that case
     * resumeLoadData reopens the player instead of resuming its loading.
     */
    private boolean mReleasedByPauseLoadData;
    /**
     * mIsLiveConfig picks the live flag given to the player constructor, and mEnableLiveMode picks
     * the player mode in configImgoPlayer. setLiveMode and the Configuration constructor always
     * set both together.
     */
    private boolean mIsLiveConfig = false;
    private boolean mEnableLiveMode = false;
    private float mPlaySpeed = 1.0F;
    private int mLiveStartIndex = 0;
    private boolean mIsSecure = false;
    private int mAspectRatio = -1;
    private IVideoView.RenderFilter mRenderFilter = IVideoView.RenderFilter.NORMAL;

    /**
     * Stores half of the decoded width, but the user listener still receives the raw decoder size.
     * For example, a 1440x1280 frame stores 720x1280 and reports 1440x1280. The GL view size and
     * the layout request are updated only when both stored values are non-zero.
     */
    MgtvPlayerListener.OnVideoSizeChangedListener mSizeChangedListener = new MgtvPlayerListener.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // the frame holds color and alpha side by side, so the visible width is half
            MgtvAlphaVideoView.this.originalVideoWidth = MgtvAlphaVideoView.this.mVideoWidth = width / 2;
            MgtvAlphaVideoView.this.originalVideoHeight = MgtvAlphaVideoView.this.mVideoHeight = height;
            if (MgtvAlphaVideoView.this.mVideoWidth != 0 && MgtvAlphaVideoView.this.mVideoHeight != 0) {
                if (MgtvAlphaVideoView.this.mGLView != null) {
                    MgtvAlphaVideoView.this.mGLView.setVideoSize(MgtvAlphaVideoView.this.mVideoWidth, MgtvAlphaVideoView.this.mVideoHeight);
                }

                MgtvAlphaVideoView.this.requestLayout();
            }

            if (MgtvAlphaVideoView.this.mOnVideoSizeChangedListener != null) {
                MgtvAlphaVideoView.this.mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }

        }
    };
    MgtvPlayerListener.OnPreparedListener mPreparedListener = new MgtvPlayerListener.OnPreparedListener() {
        // Moves to state 2 first so that seekTo and start, which check isInPlaybackState, act on
        // the player instead of deferring. The width here comes from getVideoWidth, which is
        // already halved, while the height is read raw from the player. The user's onPrepared runs
        // last, after any pending seek and auto-start.
        @Override
        public void onPrepared() {
            MgtvAlphaVideoView.this.changeCurrentState(2);
            int seekToPosition = MgtvAlphaVideoView.this.mSeekWhenPrepared;
            // A seek asked for before prepare runs now. seekTo then clears mSeekWhenPrepared, so
            // the seek is not repeated on a later prepare of the same player.
            if (seekToPosition != 0) {
                MgtvAlphaVideoView.this.seekTo(seekToPosition);
            }
            MgtvAlphaVideoView.this.originalVideoWidth = MgtvAlphaVideoView.this.mVideoWidth = MgtvAlphaVideoView.this.getVideoWidth();
            MgtvAlphaVideoView.this.originalVideoHeight = MgtvAlphaVideoView.this.mVideoHeight = MgtvAlphaVideoView.this.mMediaPlayer.getVideoHeight();
            if (MgtvAlphaVideoView.this.mVideoWidth != 0 && MgtvAlphaVideoView.this.mVideoHeight != 0) {
                PlayerLog.debug("@@@@","video size: "+MgtvAlphaVideoView.this.mVideoWidth+"/"+MgtvAlphaVideoView.this.mVideoHeight);

                if (MgtvAlphaVideoView.this.mGLView != null) {
                    MgtvAlphaVideoView.this.mGLView.setVideoSize(MgtvAlphaVideoView.this.mVideoWidth, MgtvAlphaVideoView.this.mVideoHeight);
                }
            }

            // The renderer's surface takes the decoder's frames at their own size and no surface
            // change follows, so auto-start runs once the caller asked for playback (target 3),
            // whether or not the size is known.
            if (MgtvAlphaVideoView.this.mTargetState == 3) {
                MgtvAlphaVideoView.this.start();
            }

            if (MgtvAlphaVideoView.this.mOnPreparedListener != null) {
                MgtvAlphaVideoView.this.mOnPreparedListener.onPrepared();
            }

        }
    };
    private MgtvPlayerListener.OnCompletionListener mCompletionListener = new MgtvPlayerListener.OnCompletionListener() {
        // A non-zero errorCode stops the player before the state changes. Either way the view ends
        // in state 5 with target 5. Because isInPlaybackState accepts 5, a later start() restarts
        // the same player.
        @Override
        public void onCompletion(int errorCode, int extra) {
            if (errorCode != 0) {
                MgtvAlphaVideoView.this.stopInner();
            }

            MgtvAlphaVideoView.this.changeCurrentState(5);
            MgtvAlphaVideoView.this.mTargetState = 5;
            PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "-------------on onCompletion what:" + errorCode + ",extra:" + extra);
            if (MgtvAlphaVideoView.this.mOnCompletionListener != null) {
                MgtvAlphaVideoView.this.mOnCompletionListener.onCompletion(errorCode, extra);
            }

        }
    };
    private MgtvPlayerListener.OnInfoListener mInfoListener = new MgtvPlayerListener.OnInfoListener() {
        // Logs each code and records its side effects, then forwards the code to the user
        // listener. Only code 7 is changed on the way, to 700001; the other reassignments keep the
        // same value. Every path returns true.
        @Override
        public boolean onInfo(int what, int extra) {
            switch(what) {
                case 1:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "Unknown info, extra is " + extra);
                    what = 1;
                    break;
                // Returns before the common forwarding, so the user listener never receives code
                // 3. Instead it gets 900 once per setVideoPath or resetVideoPath, because those
                // are the places that set mIsFirstPlay.
                case 3:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "video decode succeeded, start rendering");
                    MgtvAlphaVideoView.this.onVideoRenderStart();
                    if (MgtvAlphaVideoView.this.mBeforeFirstFrame) {
                        MgtvAlphaVideoView.this.mBeforeFirstFrame = false;
                    }

                    if (MgtvAlphaVideoView.this.mIsFirstPlay) {
                        if (MgtvAlphaVideoView.this.mOnInfoListener != null) {
                            MgtvAlphaVideoView.this.mOnInfoListener.onInfo(900, extra);
                        }

                        MgtvAlphaVideoView.this.mIsFirstPlay = false;
                    }

                    return true;
                case 4:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "audio decode succeeded, start rendering");
                    break;
                case 5:
                    break;
                case 6:
                    // Extra 0 marks software decoding and extra 1 marks hardware; any other extra
                    // leaves the flag unchanged. The flag only affects the next openVideo.
                    if (extra == 0) {
                        MgtvAlphaVideoView.this.mMgtvMediaPlayerHardwareMode = false;
                    } else if (extra == 1) {
                        MgtvAlphaVideoView.this.mMgtvMediaPlayerHardwareMode = true;
                    }

                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "video decoder open,extra is " + extra);
                    break;
                case 7:
                    what = 700001;
                    break;
                case 700:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "It's too complex for the decoder, extra is " + extra);
                    what = 700;
                    break;
                case 701:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "buffer start speed:" + MgtvAlphaVideoView.this.getDLSpeedFormat());
                    what = 701;
                    break;
                case 702:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "buffer end speed:" + MgtvAlphaVideoView.this.getDLSpeedFormat());
                    what = 702;
                    break;
                case 800:
                    PlayerLog.error(MgtvAlphaVideoView.this.getLogTag(), "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                    what = 800;
                    break;
                case 801:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "The stream not seekable status, extra is " + extra);
                    what = 801;
                    // Extra 1 marks a live stream, and any other value marks a seekable one.
                    // resetDataBefore clears the flag on the next release.
                    if (extra == 1) {
                        MgtvAlphaVideoView.this.mIsLive = true;
                        PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "The stream is live stream,can not seekable ");
                    } else {
                        MgtvAlphaVideoView.this.mIsLive = false;
                        PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "The stream is not live stream,can seekable ");
                    }
                    break;
                case 802:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "A new set of metadata is available, extra is " + extra);
                    what = 802;
                    break;
                case 2803:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "data source type is " + extra);
                    // Reads the type from the player instead of using extra, and only when a
                    // player exists.
                    if (MgtvAlphaVideoView.this.mMediaPlayer != null) {
                        MgtvAlphaVideoView.this.mDataSourceType = MgtvAlphaVideoView.this.mMediaPlayer.getDataSourceType();
                    }
                    break;
                case 2804:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "accurate seek complete,time is " + extra);
                    break;
                case 2805:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "acodec reconfigure ret is " + extra);
                    break;
                case 2806:
                    PlayerLog.warn(MgtvAlphaVideoView.this.getLogTag(), "stream format type is " + extra);
                    break;
                case 2810:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "video fps is " + extra);
                    break;
                case 2820:
                    switch(extra) {
                        case 82001:
                            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "prepare av data: open input steam");
                            break;
                        case 82002:
                            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "prepare av data: find steam info");
                            break;
                        case 82003:
                            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "prepare av data: av stream component open");
                            break;
                        case 82004:
                            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "prepare av data: video decoded start");
                            break;
                        case 82005:
                            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "prepare av data: audio decoded start");
                            break;
                        default:
                            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "prepare av data: " + extra);
                    }
                    break;
                case 2830:
                    PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "MEDIA_INFO_PLAYBACK_STATE_CHANGED:" + extra);
                    // Notifies the status listener here, and the code is then also forwarded to
                    // the info listener below.
                    if (MgtvAlphaVideoView.this.mOnUpdateStatusListener != null) {
                        MgtvAlphaVideoView.this.mOnUpdateStatusListener.onUpdateStatus();
                    }
                    break;
                case 10001:
                    PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "video rotation changed,extra(degree) is " + extra);
                    MgtvAlphaVideoView.this.mVideoRotationDegree = extra;
                    break;
                case 200001:
                    // Extra 1 switches to software decoding and any other value switches to
                    // hardware. convertRender then releases the player and rebuilds a render view
                    // of the same type, so the next open uses the new mode.
                    if (extra == 1) {
                        MgtvAlphaVideoView.this.mMgtvMediaPlayerHardwareMode = false;
                    } else {
                        MgtvAlphaVideoView.this.mMgtvMediaPlayerHardwareMode = true;
                    }

                    MgtvAlphaVideoView.this.convertRender(MgtvAlphaVideoView.this.mRenderViewType);
                    break;
                default:
                    PlayerLog.warn(MgtvAlphaVideoView.this.getLogTag(), "Unknown info code: " + what + ", extra is " + extra);
                    break;
            }

            if (MgtvAlphaVideoView.this.mOnInfoListener != null) {
                MgtvAlphaVideoView.this.mOnInfoListener.onInfo(what, extra);
            }

            return true;
        }
    };
    private MgtvPlayerListener.OnInfoStringListener mInfoStringListener = new MgtvPlayerListener.OnInfoStringListener() {
        // Only logs. Returning false leaves the string info unconsumed for the player.
        @Override
        public boolean onInfo(int what, String extra) {
            if (what == 2860) {
                PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "MEDIA_INFO_SEI_SYS_TIMESTAMP: " + extra);
            } else {
                PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "OnInfoStringListener what: " + what + ", extra is " + extra);
            }

            return false;
        }
    };
    private MgtvPlayerListener.OnErrorListener mErrorListener = new MgtvPlayerListener.OnErrorListener() {
        // Code 7000006 releases the player outright and returns to state 0. Any other code stops a
        // player that is not already in state -1, then moves to -1. Both paths clear the URIs, so
        // resume() has nothing to open until a new path is set. The result is the user listener's
        // answer, or false when no listener is set.
        @Override
        public boolean onError(final int what, final int extra) {
            PlayerLog.info(MgtvAlphaVideoView.this.getLogTag(), "onError what:" + what + ",extra:" + extra);
            if (MgtvAlphaVideoView.this.mMediaPlayer != null && what == 7000006) {
                MgtvAlphaVideoView.this.releaseNoStatus();
                MgtvAlphaVideoView.this.changeCurrentState(0);
                MgtvAlphaVideoView.this.mTargetState = 0;
            } else {
                if (MgtvAlphaVideoView.this.mMediaPlayer != null && MgtvAlphaVideoView.this.mCurrentState != -1) {
                    MgtvAlphaVideoView.this.mMediaPlayer.stop();
                }

                MgtvAlphaVideoView.this.changeCurrentState(-1);
                MgtvAlphaVideoView.this.mTargetState = -1;
            }

            MgtvAlphaVideoView.this.mCurrentUri = null;
            MgtvAlphaVideoView.this.mProxyUri = null;
            return MgtvAlphaVideoView.this.mOnErrorListener != null && MgtvAlphaVideoView.this.mOnErrorListener.onError(what, extra);
        }
    };
    private MgtvPlayerListener.OnSeekCompleteListener mSeekCompleteListener = new MgtvPlayerListener.OnSeekCompleteListener() {
        // The target time and error code are only logged, and only when a listener is set. The
        // user callback takes no arguments.
        @Override
        public void onSeekComplete(int sec, int what) {
            if (MgtvAlphaVideoView.this.mOnSeekCompleteListener != null) {
                PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "onSeekComplete seekTargetTime:" + sec + ",errorCode:" + what);
                MgtvAlphaVideoView.this.mOnSeekCompleteListener.onSeekComplete();
            }

        }
    };
    private MgtvPlayerListener.OnBufferingUpdateListener mBufferingUpdateListener = new MgtvPlayerListener.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            if (MgtvAlphaVideoView.this.mOnBufferringUpdateListener != null) {
                MgtvAlphaVideoView.this.mOnBufferringUpdateListener.onBufferingUpdate(percent);
            }
        }
    };
    private MgtvPlayerListener.OnBufferingTimeoutListener mBufferingTimeoutListener = new MgtvPlayerListener.OnBufferingTimeoutListener() {
        // Stops playback, moves the state and target to -1 and clears both URIs before asking the
        // user listener. It returns true whatever that listener answers, or when no listener is
        // set.
        @Override
        public boolean onBufferingTimeout(int errorcode, int istimeout) {
            MgtvAlphaVideoView.this.stopImpl();
            MgtvAlphaVideoView.this.changeCurrentState(-1);
            MgtvAlphaVideoView.this.mTargetState = -1;
            MgtvAlphaVideoView.this.mCurrentUri = null;
            MgtvAlphaVideoView.this.mProxyUri = null;
            if (MgtvAlphaVideoView.this.mOnBufferingTimeoutListener != null && MgtvAlphaVideoView.this.mOnBufferingTimeoutListener.onBufferingTimeout(errorcode, istimeout)) {
                return true;
            } else {
                return true;
            }
        }
    };
    /**
     * Forwards each of the three source-switch events to the matching onChangeSource method, after
     * logging it at error level.
     */
    private MgtvPlayerListener.OnSwitchSourceListener mSwitchSourceListener = new MgtvPlayerListener.OnSwitchSourceListener() {
        @Override
        public void onSwitchSourceInfo(String videoUrl, int retryCount, int timeUsedMillisecond) {
            PlayerLog.error(MgtvAlphaVideoView.this.getLogTag(), "onSwitchSourceInfo url:" + videoUrl + ",event:" + retryCount + ",time:" + timeUsedMillisecond);
            if (MgtvAlphaVideoView.this.mOnChangeSourceListener != null) {
                MgtvAlphaVideoView.this.mOnChangeSourceListener.onChangeSourceInfo(videoUrl, retryCount, timeUsedMillisecond);
            }

        }

        @Override
        public void onSwitchSourceComplete(String url, int event, int currentPosition) {
            PlayerLog.error(MgtvAlphaVideoView.this.getLogTag(), "onSwitchSourceComplete url:" + url + ",type:" + event + ",time:" + currentPosition);
            if (MgtvAlphaVideoView.this.mOnChangeSourceListener != null) {
                MgtvAlphaVideoView.this.mOnChangeSourceListener.onChangeSourceSuccess(url, event, currentPosition);
            }

        }

        @Override
        public void onSwitchSourceFailed(String url, int errorType, int errorCode) {
            PlayerLog.error(MgtvAlphaVideoView.this.getLogTag(), "onSwitchSourceFailed url:" + url + ",what:" + errorType + ",extra:" + errorCode);
            if (MgtvAlphaVideoView.this.mOnChangeSourceListener != null) {
                MgtvAlphaVideoView.this.mOnChangeSourceListener.onChangeSourceFailed(url, errorType, errorCode);
            }

        }
    };
    /**
     * Forwards player warnings to the user listener. checkMemoryStatus also calls it directly to
     * raise warning 800600.
     */
    private MgtvPlayerListener.OnWarningListener mPlayerWarning = new MgtvPlayerListener.OnWarningListener() {
        @Override
        public void onTsSkip(String url, int ret, int httpcode) {
            PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "onTsSkip tsUrl:" + url);
            if (MgtvAlphaVideoView.this.mOnWarningListener != null) {
                MgtvAlphaVideoView.this.mOnWarningListener.onTsSkip(url, ret, httpcode);
            }

        }

        @Override
        public void onWarning(int warning, String info, String msg, Object object) {
            PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "player render warning:" + warning + ",extra:" + info + ",msg:" + msg);
            if (MgtvAlphaVideoView.this.mOnWarningListener != null) {
                MgtvAlphaVideoView.this.mOnWarningListener.onWarning(warning, info, msg, object);
            }

        }
    };
    /**
     * One recorder for the life of the view. configImgoPlayer binds it to each new player.
     */
    private GifRecorder mGifRecorder = new GifRecorder();
    private MgtvPlayerListener.OnStartListener mStartListener = new MgtvPlayerListener.OnStartListener() {
        // Acts only when core start and pause callbacks are enabled; otherwise start() reports the
        // start itself.
        @Override
        public void onStart() {
            PlayerLog.warn(MgtvAlphaVideoView.this.getLogTag(), "mgtvcore onStart");
            if (MgtvAlphaVideoView.this.mEnableCoreStartPauseListen) {
                MgtvAlphaVideoView.this.callbackOnStart();
            }

        }
    };
    private MgtvPlayerListener.OnPauseListener mPauseListener = new MgtvPlayerListener.OnPauseListener() {
        @Override
        public void onPause() {
            PlayerLog.warn(MgtvAlphaVideoView.this.getLogTag(), "mgtvcore onPause");
            if (MgtvAlphaVideoView.this.mEnableCoreStartPauseListen) {
                MgtvAlphaVideoView.this.callbackOnPause();
            }

        }
    };
    private MgtvPlayerListener.OnRecordVideoListener mRecordVideoListener = new MgtvPlayerListener.OnRecordVideoListener() {
        @Override
        public void onRecordVideoInfo(int recordVideoMsgInfoType, int recordVideoResult) {
            PlayerLog.debug(MgtvAlphaVideoView.this.getLogTag(), "onRecordVideoInfo what:" + recordVideoMsgInfoType + ",extra:" + recordVideoResult);
            if (MgtvAlphaVideoView.this.mOnRecordListener != null) {
                switch(recordVideoMsgInfoType) {
                    case 20:
                        MgtvAlphaVideoView.this.mOnRecordListener.onRecordStart(MgtvAlphaVideoView.this.mRecordFilePath);
                        break;
                    case 30:
                        MgtvAlphaVideoView.this.mOnRecordListener.onRecordStop();
                }

                MgtvAlphaVideoView.this.mOnRecordListener.onRecordInfo(recordVideoMsgInfoType, recordVideoResult);
            }

        }

        @Override
        public void onRecordVideoErr(int err, int recordVideoResult) {
            PlayerLog.error(MgtvAlphaVideoView.this.getLogTag(), "onRecordVideoErr what:" + err + ",extra:" + recordVideoResult);
            if (MgtvAlphaVideoView.this.mOnRecordListener != null) {
                MgtvAlphaVideoView.this.mOnRecordListener.onRecordError(err, recordVideoResult);
            }

        }
    };
    private MgtvPlayerListener.OnLoadDataListener mLoadDataListener = new MgtvPlayerListener.OnLoadDataListener() {
        @Override
        public void onBeforeLoadDataResume() {
            if (MgtvAlphaVideoView.this.mOnLoadDataListener != null) {
                MgtvAlphaVideoView.this.mOnLoadDataListener.onBeforeLoadDataResume();
            }

        }

        @Override
        public void onAfterLoadDataPaused() {
            if (MgtvAlphaVideoView.this.mOnLoadDataListener != null) {
                MgtvAlphaVideoView.this.mOnLoadDataListener.onAfterLoadDataPaused();
            }

        }
    };

    /**
     * Each constructor ends in initVideoView, which builds the render view. With no render type
     * given, the view is a surface view (type 1).
     */
    public MgtvAlphaVideoView(Context context) {
        super(context);
        this.initVideoView(context);
    }

    public MgtvAlphaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initVideoView(context);
    }

    public MgtvAlphaVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initVideoView(context);
    }

    /**
     * The configuration's flags are copied before initVideoView, because that method may still
     * clear mEnableTexture for render type 1. A null configuration falls back to a surface view.
     */
    public MgtvAlphaVideoView(Context context, IVideoView.Configuration configuration) {
        super(context, configuration);
        if (configuration != null) {
            this.mEnableTexture = configuration.enableTexture;
            this.mEnableOpengl = configuration.opengl;
            this.mEnableLiveMode = this.mIsLiveConfig = configuration.isLiveMode;
            this.initVideoView(context, configuration.renderViewType);
        } else {
            this.initVideoView(context);
        }

    }

    public MgtvAlphaVideoView(Context context, int renderType) {
        super(context);
        this.initVideoView(context, renderType);
    }

    /**
     * For render type 1, initVideoView overrides enableTexture to false.
     */
    public MgtvAlphaVideoView(Context context, int renderType, boolean enableTexture) {
        super(context);
        this.mEnableTexture = enableTexture;
        this.initVideoView(context, renderType);
    }

    public MgtvAlphaVideoView(Context context, int renderType, boolean enableTexture, boolean enableOpengl) {
        super(context);
        this.mEnableTexture = enableTexture;
        this.mEnableOpengl = enableOpengl;
        this.initVideoView(context, renderType);
    }

    /**
     * Records the type before the rebuild, so getRenderViewType and getRenderViewName match the
     * view that is built.
     */
    public void toggleRenders(int type) {
        this.mRenderViewType = type;
        this.setRender(type);
    }

    @Override
    public int getRenderViewType() {
        return this.mRenderViewType;
    }

    private void setRender(int render) {
        PlayerLog.debug(this.getLogTag(), "setRender render:" + render);
        this.setRenderView(render);
    }

    /**
     * Detaches the player from any surface holder and removes the old view while remembering its
     * child index. The new view goes back at that index, so siblings above it stay above. Type 1
     * builds an MgtvGLSurfaceView and any other value an MgtvGLTextureView. Every rebuild resets
     * the render and enhance types, locally and in the report, to 0.
     */
    private void setRenderView(int render) {
        int index = -1;
        View oldView;
        if (this.mGLView != null) {
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.setSurfaceHolder(null);
            }

            oldView = this.mGLView.getView();
            if (oldView != null) {
                PlayerLog.debug(this.getLogTag(), "setRenderView removeRenderView");
                index = this.indexOfChild(oldView);
                this.removeView(oldView);
            }

            this.mGLView = null;
        }

        this.mRenderType = 0;
        this.mEnhanceQualityType = 0;
        if (this.mReportParams != null) {
            this.mReportParams.setRenderType(0);
            this.mReportParams.setEnhanceQualityType(0);
        }

        if (render == 1) {
            this.mGLView = new MgtvGLSurfaceView(this.getContext());
        } else {
            this.mGLView = new MgtvGLTextureView(this.getContext());
        }

        if (this.mGLView != null) {
            // Asks for a GLES 2 context with 8 bits per RGBA channel, a 16-bit depth buffer and no
            // stencil. The 8-bit alpha channel matters because the view is made non-opaque below.
            this.mGLView.setEGLContextClientVersion(2);
            this.mGLView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // A size known from an earlier player is applied at once, so a rebuilt view keeps the
            // picture's proportions before the next size callback.
            if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
                this.mGLView.setVideoSize(this.mVideoWidth, this.mVideoHeight);
            }

            oldView = this.mGLView.getView();
            if (oldView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                oldView.setLayoutParams(lp);
                // Applied before the view is added, so a rebuilt view keeps any secure flag set
                // earlier.
                this.setSecureImpl(this.mIsSecure);
                PlayerLog.debug(this.getLogTag(), "setRenderView addRenderView");
                if (index >= 0) {
                    this.addView(oldView, index);
                } else {
                    this.addView(oldView);
                }
            }

            // The renderer is created once and reused by every later view, so these two callbacks
            // stay registered across convertRender.
            if (this.mTransRender == null) {
                this.mTransRender = new AlphaRenderer();

                this.mTransRender.setOnSurfacePrepareListener(new AlphaRenderer.OnSurfacePrepareListener() {
                    @Override
                    public void surfacePrepared(Surface surface) {
                        MgtvAlphaVideoView.this.mSurface = surface;
                        ThreadUtil.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MgtvAlphaVideoView.this.openVideo();
                            }
                        });
                    }
                });

                this.mTransRender.setOnSurfaceErrorListener(new AlphaRenderer.OnSurfaceErrorListener() {
                    @Override
                    public void surfaceError(final int state, String description) {
                        ThreadUtil.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MgtvAlphaVideoView.this.stop();
                                MgtvAlphaVideoView.this.mErrorListener.onError(7000110, state);
                            }
                        });
                    }
                });
            }

            if (this.mGLView != null) {
                // Keeps the EGL context when the GL view pauses. The view is non-opaque and draws
                // with the shared renderer.
                this.mGLView.setPreserveEGLContextOnPause(true);
                this.mGLView.setOpaque(false);
                this.mGLView.setRenderer(this.mTransRender);
            }
        }

    }

    private void initVideoView(Context context) {
        this.initVideoView(context, 1);

    }

    /**
     * Runs once per constructor: builds the render view, zeroes the video size, and starts in
     * state 0 with target 0. Render type 1 forces mEnableTexture off before the view is built.
     */
    private void initVideoView(Context context, int renderType) {
        this.mContext = context;
        this.metrics = this.mContext.getResources().getDisplayMetrics();
        this.mRenderViewType = renderType;
        if (this.mRenderViewType == 1) {
            this.mEnableTexture = false;
        }

        this.toggleRenders(this.mRenderViewType);
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        AppContextUtil.init(this.mContext);
        if (!GlobalConfig.sFocusDisabled) {
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            this.requestFocus();
        }

        // Uses stream type 3, the same value openVideo passes to setAudioStreamType.
        if (context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(3);
        }

        // Only warns when the player libraries are not all loaded yet and the system reports low
        // memory.
        this.checkMemoryStatus(this.mContext);
        this.changeCurrentState(0);
        this.mTargetState = 0;
    }

    @Override
    public void convertRender(int render) {
        PlayerLog.debug(this.getLogTag(), "convertRender to " + render);
        try {
            this.release(true, true);
        } catch (Exception e) {
        }
        this.toggleRenders(render);
    }

    @Override
    public void setVideoPath(String path) {
        this.setVideoPath(path, (IP2pTask)null, (String)null);
    }

    @Override
    public void resetVideoPath(String path) {
        this.resetVideoPath(path, (IP2pTask)null, (String)null);
    }

    @Override
    public void setVideoPath(String path, IP2pTask p2pTask, String proxyUrl) {
        PlayerLog.debug(this.getLogTag(), "setVideoPath:" + path);
        this.mBeforeFirstFrame = true;
        this.mIsFirstPlay = true;
        if (this.mEnableTexture) {
            if (Build.VERSION.SDK_INT <= 22) {
                PlayerLog.debug(this.getLogTag(), "setVideoPath need rebindTexture");
                this.mRebindTexture = true;
            } else {
                this.mRebindTexture = false;
            }
        } else {
            this.mRebindTexture = false;
        }

        this.mMainP2pTask = p2pTask;
        if (StringUtil.isEmpty(proxyUrl)) {
            this.mProxyUri = null;
        } else {
            this.mProxyUri = Uri.parse(proxyUrl.trim());
        }

        if (path == null) {
            this.mErrorListener.onError(7000011, 11);
        } else {
            this.setVideoURI(Uri.parse(path.trim()));
        }

    }

    private void setVideoURI(Uri uri) {
        // Clears the wait timestamp and any pending seek. openVideo then either starts preparing
        // or, without a Surface, marks the open as waiting.
        this.mNonSurfaceHolderPVTimestamp = 0L;
        this.mCurrentUri = uri;
        this.mSeekWhenPrepared = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Tries to reuse the current player. A null path is reported with extra 12 and nothing more
     * is done. With no player this falls back to setVideoPath.
     */
    @Override
    public void resetVideoPath(String pathUrl, IP2pTask p2pTask, String proxy) {
        // Unlike setVideoPath, the rebind flag below depends only on the API level, not on
        // mEnableTexture.
        this.mNonSurfaceHolderPVTimestamp = 0L;
        this.mBeforeFirstFrame = true;
        this.mIsFirstPlay = true;
        if (pathUrl == null) {
            this.mErrorListener.onError(7000011, 12);
            return;
        } else {
            this.mCurrentUri = Uri.parse(pathUrl.trim());
        }

        this.mMainP2pTask = p2pTask;
        if (StringUtil.isEmpty(proxy)) {
            this.mProxyUri = null;
        } else {
            this.mProxyUri = Uri.parse(proxy.trim());
        }

        // With a player, a surface marked destroyed leads to convertRender, and the reopen waits
        // for the renderer. Otherwise the same player is reset in place. resetImpl returns NONE
        // only when there is no player. RESET_ERR ends the call without a report, and RESET_OK
        // feeds the new source to the same player.
        if (this.mMediaPlayer != null) {
            if (Build.VERSION.SDK_INT <= 22) {
                PlayerLog.debug(this.getLogTag(), "resetVideoPath need rebindTexture");
                this.mRebindTexture = true;
            } else {
                this.mRebindTexture = false;
            }

            if (this.mHasSurfaceHolderDestroy) {
                this.convertRender(this.mRenderViewType);
            } else {
                this.mMediaPlayer.setSurfaceHolder(null);
                ResetResult ret = this.resetImpl(true);
                if (ret == ResetResult.NONE) {
                    this.setVideoPath(pathUrl, p2pTask, proxy);
                    return;
                }

                if (ret == ResetResult.RESET_ERR) {
                    return;
                }

                // Reuses the Surface already held. Without one, the open is marked as waiting and
                // the wait start is recorded for configImgoPlayer.
                if (this.mSurface != null) {
                    try {
                        PlayerLog.error(this.getLogTag(), "------chodison----reprepare MgtvMediaPlayer mMgtvMediaPlayerHardwareMode:" + this.mMgtvMediaPlayerHardwareMode + " url:" + this.mCurrentUri.toString());
                        this.mMediaPlayer.setReportParams(this.mReportParams);
                        this.configImgoPlayer();
                        this.mFromSurfaceDestroyToPlay = false;
                        this.mHasSurfaceHolderDestroy = false;
                        PlayerLog.debug(this.getLogTag(), "resetVideoPath streamKey:" + this.mStreamKey);
                        // A plain source is used when there is neither a p2p task nor a proxy.
                        // Otherwise the p2p source gets the proxy string, or null when only a task
                        // exists.
                        if (this.mMainP2pTask == null && this.mProxyUri == null) {
                            this.mMediaPlayer.setReadDataSourceType(0);
                            this.mMediaPlayer.setDataSource(this.mCurrentUri.toString(), this.mStreamKey);
                        } else {
                            this.mMediaPlayer.setP2pDataSource(this.mCurrentUri.toString(), this.mMainP2pTask, this.mProxyUri != null ? this.mProxyUri.toString() : null, this.mStreamKey);
                        }

                        this.mMediaPlayer.setSurface(this.mSurface);
                        this.mMediaPlayer.prepareAsync();
                        this.changeCurrentState(1);
                    } catch (InvalidParameterException e) {
                        this.mErrorMsg = e.getMessage();
                        this.mErrorListener.onError(7000009, 2);
                        e.printStackTrace();
                    } catch (Exception e) {
                        this.mErrorMsg = e.getMessage();
                        this.mErrorListener.onError(7000012, 0);
                        e.printStackTrace();
                    }
                } else {
                    this.mNonSurfaceHolderPVTimestamp = System.currentTimeMillis();
                    this.mOpenVideoWhenSurfaceCreate = true;
                }
            }
        } else {
            this.setVideoPath(pathUrl, p2pTask, proxy);
        }

    }

    @Override
    public void stop() {
        this.stopImpl();
    }

    @Override
    public void reset() {
        this.resetImpl(false);
    }

    /**
     * resetDataBefore and resetDataAfter get DEFAULT_INNER for internal resets and OUT for
     * reset(). State and target go to 0 only when the player's reset succeeds; a failed reset
     * leaves both as they were and returns RESET_ERR.
     */
    private ResetResult resetImpl(boolean inner) {
        if (this.mMediaPlayer != null) {
            this.resetDataBefore(inner ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);
            boolean reset = this.mMediaPlayer.reset();
            if (reset) {
                this.changeCurrentState(0);
                this.mTargetState = 0;
            }

            this.resetDataAfter(inner ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);
            return reset ? ResetResult.RESET_OK : ResetResult.RESET_ERR;
        } else {
            return ResetResult.NONE;
        }
    }

    @Override
    public void resetRender() {
        if (GlobalConfig.sFocusDisabled && this.mEnableTexture) {
            this.mHasSurfaceHolderDestroy = true;
        }

    }

    @Override
    public void release() {
        super.release();
        this.release(true, false);
        this.afterRelease();
    }

    private void release(boolean cleartargetstate, boolean inner) {
        this.release(cleartargetstate, inner ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);
    }

    /**
     * With cleartargetstate the player is stopped first and the target goes to 0. Without it the
     * target survives, so openVideo, which calls release(false, true), keeps a pending start for
     * the next player. Audio focus is abandoned only for OUT, even when there was no player.
     */
    private void release(boolean cleartargetstate, ReleaseReason reason) {
        PlayerLog.debug(this.getLogTag(), "release player.clear.cleartargetstate:" + cleartargetstate);
        if (this.mMediaPlayer != null) {
            if (cleartargetstate) {
                this.stopImpl();
            }

            this.resetDataBefore(reason);
            this.releaseNoStatus();
            this.changeCurrentState(0);
            if (cleartargetstate) {
                this.mTargetState = 0;
            }

            this.resetDataAfter(reason);
        }

        if (reason == ReleaseReason.OUT) {
            this.abandonAudioFocus();
        }

    }

    @Override
    public void setTimeout(int connectTimeOutms, int reciveDataTimeoutms) {
        this.mConnectTimeOut = connectTimeOutms;
        this.mReciveDataTimeOut = reciveDataTimeoutms;
    }

    @Override
    public void setBufferTimeout(int bufferTimeoutMs) {
        this.mBufferTimeoutMs = bufferTimeoutMs;
    }

    @Override
    public void setReadDataSourceType(int type) {
        this.mReadDataSourceTypeConfig = type;
    }

    @Override
    public int getReadDataSourceType() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getReadDataSourceType() : this.mReadDataSourceTypeConfig;
    }

    private void openVideo() {
        this.openVideo(this.mMgtvMediaPlayerHardwareMode);
    }

    /**
     * Always releases the current player first, keeping the target state, and clears the last
     * error message. It continues only when both a URI and a Surface exist. Otherwise, with a URI
     * but no Surface, it marks the open as waiting and records when the wait began.
     */
    private void openVideo(boolean openHardwareDecodeMode) {
        this.mErrorMsg = "";
        this.release(false, true);
        if (this.mCurrentUri != null && this.mSurface != null) {
            if (this.mGLView == null) {
                if (this.mErrorListener != null) {
                    this.mErrorListener.onError(7000005, 0);
                }

                this.mErrorMsg = "openVideo renderView is null";
                PlayerLog.error(this.getLogTag(), this.mErrorMsg);
            } else {
                // A Surface that is present but no longer valid reports 7000009 and stops here. No
                // player is created in that case.
                if (this.mSurface == null || !this.mSurface.isValid()) {
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onError(7000009, 0);
                    }

                    this.mErrorMsg = "openVideo surface is invalid";
                    if (this.mSurface != null) {
                        PlayerLog.error(this.getLogTag(), "openVideo surface is invalid " + this.mSurface);
                    }

                    return;
                }

                this.requestAudioFocus();

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_LOG_TAG_KEY", this.getLogTagKey());
                    int isLive = this.mIsLiveConfig ? 1 : 0;
                    // The system player gets type 0 with texture off. Hardware mode gets type 2
                    // with mEnableTexture. Software mode gets type 1 and turns mEnableTexture off;
                    // it stays off for later opens until a constructor sets it again.
                    if (!this.mUseSystemPlayer) {
                        if (openHardwareDecodeMode) {
                            this.mMediaPlayer = new MgtvMediaPlayer(2, this.mContext, this.mEnableTexture, isLive, bundle);
                        } else {
                            this.mEnableTexture = false;
                            this.mMediaPlayer = new MgtvMediaPlayer(1, this.mContext, this.mEnableTexture, isLive, bundle);
                        }
                    } else {
                        this.mMediaPlayer = new MgtvMediaPlayer(0, this.mContext, false, bundle);
                    }

                    // The same statistics object goes to every new player, retagged with this
                    // view's log tag.
                    this.mMediaPlayer.setFlowDataStatistic(this.mFlowDataStatistic);
                    if (this.mFlowDataStatistic != null) {
                        this.mFlowDataStatistic.setLogTag(this.getLogTag());
                    }

                    this.mMediaPlayer.setReportParams(this.mReportParams);
                    this.configImgoPlayer();
                    super.initListener(this.mMediaPlayer);

                    // All listeners are registered before the data source is set and prepareAsync
                    // is called, so callbacks from the prepare reach them.
                    this.mMediaPlayer.setOnPreparedListener(this.mPreparedListener);
                    this.mMediaPlayer.setOnStartListener(this.mStartListener);
                    this.mMediaPlayer.setOnPauseListener(this.mPauseListener);
                    this.mMediaPlayer.setOnVideoSizeChangedListener(this.mSizeChangedListener);
                    this.mMediaPlayer.setOnCompletionListener(this.mCompletionListener);
                    this.mMediaPlayer.setOnInfoListener(this.mInfoListener);
                    this.mMediaPlayer.setOnInfoStringListener(this.mInfoStringListener);
                    this.mMediaPlayer.setOnErrorListener(this.mErrorListener);
                    this.mMediaPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
                    this.mMediaPlayer.setOnSeekCompleteListener(this.mSeekCompleteListener);
                    this.mMediaPlayer.setOnBufferingTimeoutListener(this.mBufferingTimeoutListener);
                    this.mMediaPlayer.setOnSwitchSourceListener(this.mSwitchSourceListener);
                    this.mMediaPlayer.setOnWarningListener(this.mPlayerWarning);
                    this.mMediaPlayer.setOnRecordVideoListener(this.mRecordVideoListener);
                    this.mMediaPlayer.setOnLoadDataListener(this.mLoadDataListener);
                    this.mFromSurfaceDestroyToPlay = false;
                    this.mHasSurfaceHolderDestroy = false;
                    // Same rule as in resetVideoPath: a plain source only when there is neither a
                    // p2p task nor a proxy.
                    if (this.mMainP2pTask == null && this.mProxyUri == null) {
                        this.mMediaPlayer.setReadDataSourceType(0);
                        this.mMediaPlayer.setDataSource(this.mCurrentUri.toString(), this.mStreamKey);
                    } else {
                        this.mMediaPlayer.setP2pDataSource(this.mCurrentUri.toString(), this.mMainP2pTask, this.mProxyUri != null ? this.mProxyUri.toString() : null, this.mStreamKey);
                    }

                    this.mMediaPlayer.setSurface(this.mSurface);
                    this.mMediaPlayer.setAudioStreamType(3);
                    this.mMediaPlayer.setScreenOnWhilePlaying(this.mIsScreenOnWhilePlaying);
                    this.mMediaPlayer.prepareAsync();
                    this.changeCurrentState(1);
                    PlayerLog.debug(this.getLogTag(), "openVideo is over");
                } catch (InvalidParameterException e) {
                    PlayerLog.info(this.getLogTag(), "Unable to open content: " + this.mCurrentUri);
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000009, 3);
                } catch (IOException e) {
                    PlayerLog.info(this.getLogTag(), "Unable to open content: " + this.mCurrentUri);
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7001004, 0);
                } catch (IllegalArgumentException e) {
                    PlayerLog.info(this.getLogTag(), "Unable to open content: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000001, 0);
                } catch (IllegalStateException e) {
                    PlayerLog.info(this.getLogTag(), "Unable to open content: " + this.mCurrentUri);
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000002, 0);
                } catch (SecurityException e) {
                    PlayerLog.debug(this.getLogTag(), "SecurityException: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000004, 0);
                } catch (NullPointerException e) {
                    PlayerLog.debug(this.getLogTag(), "NullPointerException: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000005, 0);
                } catch (LibLoadException e) {
                    PlayerLog.error(this.getLogTag(), "LibLoaderError: " + this.mCurrentUri + "details:" + e.getMessage() + ",extra:" + e.getErrorCode());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000010, e.getErrorCode());
                } catch (Exception e) {
                    PlayerLog.info(this.getLogTag(), "Unable to open content: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000003, 0);
                } catch (UnsatisfiedLinkError e) {
                    PlayerLog.debug(this.getLogTag(), "UnsatisfiedLinkError: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000010, 0);
                } catch (OutOfMemoryError e) {
                    PlayerLog.debug(this.getLogTag(), "OutOfMemoryError: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000006, 0);
                } catch (Throwable e) {
                    PlayerLog.debug(this.getLogTag(), "Throwable: " + this.mCurrentUri + ",details:" + e.getMessage());
                    this.mErrorMsg = e.getMessage();
                    this.changeCurrentState(-1);
                    this.mTargetState = -1;
                    this.mErrorListener.onError(7000003, 1);
                }

            }
        } else {
            // Not an error: with a URI but no Surface, the open is retried once the renderer
            // delivers a Surface. With no URI nothing is recorded.
            PlayerLog.error(this.getLogTag(), "imgo openVideo: not ready for playback just yet, will try again later, mCurrentUri:" + this.mCurrentUri + ", mSurfaceHolder:" + this.mSurface);
            if (this.mCurrentUri != null && this.mSurface == null) {
                this.mNonSurfaceHolderPVTimestamp = System.currentTimeMillis();
                this.mOpenVideoWhenSurfaceCreate = true;
            }

        }
    }

    /**
     * The first warning argument is available memory in MiB. For example, 524288000 bytes shifted
     * right by 20 gives 500. The message carries the raw availMem, lowMemory and threshold values.
     */
    private void checkMemoryStatus(Context context) {
        if (!ImgoLibLoader.getInstance().isAllPlayerLibLoaded()) {
            ActivityManager.MemoryInfo info = MemoryInfoUtil.getMemoryInfo(context);
            if (info != null && info.lowMemory) {
                this.mPlayerWarning.onWarning(800600, "" + (info.availMem >> 20), "[" + info.availMem + "-" + info.lowMemory + "-" + info.threshold + "]", (Object)null);
            }
        }

    }

    @Override
    public boolean isPrepared() {
        return this.isInPlaybackState();
    }

    @Override
    public boolean isRendered() {
        return mMediaPlayer != null ? mMediaPlayer.isRendered() : false;
    }

    @Override
    public boolean isCompletion() {
        return this.mCurrentState == 5;
    }

    /**
     * Fits the video inside the screen and stores the bounds of the fitted picture. For example,
     * on a 1080x1920 screen a 1280x720 video is wider (1.78 against 0.5625). Its height becomes
     * 1080*720/1280 = 607, the top margin (1920-607)/2 = 656, and the bounds are 0, 656, 1080,
     * 1263. Both video dimensions must be non-zero: with 0x0 the integer division in the else
     * branch throws.
     */
    private void getFullScreenVideoParams() {

        float videoRatio = (float) this.mVideoWidth / (float) this.mVideoHeight;
        float screenRatio = (float) this.metrics.widthPixels / (float) this.metrics.heightPixels;
        if (screenRatio < videoRatio) {
            int temp = this.metrics.widthPixels * this.mVideoHeight / this.mVideoWidth;
            int temp2 = (this.metrics.heightPixels - temp) / 2;
            this.fromLeft = 0;
            this.fromTop = temp2;
            this.fromRight = this.metrics.widthPixels;
            this.fromBottom = temp2 + temp;
        } else {
            int temp = this.metrics.heightPixels * this.mVideoWidth / this.mVideoHeight;
            this.fromLeft = (this.metrics.widthPixels - temp) / 2;
            this.fromTop = 0;
            this.fromRight = this.fromLeft + temp;
            this.fromBottom = this.metrics.heightPixels;
        }

        PlayerLog.debug(this.getLogTag(), "fromLeft:" + this.fromLeft + "/fromTop:" + this.fromTop + "/fromRight:" + this.fromRight + "/fromBottom:" + this.fromBottom);
    }

    @Override
    public String getDLSpeedFormat() {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        double speed = this.mMediaPlayer != null ? (double)((float)this.mMediaPlayer.getCurDLSpeed() / 1000.0F) : 0.0D;
        return format.format(speed) + "KB/S";
    }

    @Override
    public int getDLSpeedB() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getCurDLSpeed() : 0;
    }

    private void callbackOnStart() {
        // The only place that sets state 3. It runs from start(), from the core start listener, or
        // from a seek after completion.
        this.changeCurrentState(3);
        if (this.mOnStartListener != null) {
            this.mOnStartListener.onStart();
        }

    }

    private void callbackOnPause() {
        this.changeCurrentState(4);
        if (this.mOnPauseListener != null) {
            this.mOnPauseListener.onPause();
        }

    }

    @Override
    public void setOnBufferingUpdateListener(IVideoView.OnBufferingUpdateListener listener) {
        this.mOnBufferringUpdateListener = listener;
    }

    @Override
    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener listener) {
        this.mOnWarningListener = listener;
    }

    @Override
    public void setOnChangeSourceListener(IVideoView.OnChangeSourceListener listener) {
        this.mOnChangeSourceListener = listener;
    }

    @Override
    public void setOnRecordListener(IVideoView.OnRecordListener listener) {
        this.mOnRecordListener = listener;
    }

    @Override
    public void setOnUpdateStatusListener(IVideoView.OnUpdateStatusListener listener) {
        this.mOnUpdateStatusListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IVideoView.OnVideoSizeChangedListener listener) {
        this.mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnLoadDataListener(IVideoView.OnLoadDataListener listener) {
        this.mOnLoadDataListener = listener;
    }

    @Override
    public void setOnPreparedListener(IVideoView.OnPreparedListener l) {
        this.mOnPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(IVideoView.OnCompletionListener l) {
        this.mOnCompletionListener = l;
    }

    @Override
    public void setOnInfoListener(IVideoView.OnInfoListener l) {
        this.mOnInfoListener = l;
    }

    @Override
    public void setOnErrorListener(IVideoView.OnErrorListener l) {
        this.mOnErrorListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(IVideoView.OnSeekCompleteListener l) {
        this.mOnSeekCompleteListener = l;
    }

    @Override
    public void setOnStartListener(IVideoView.OnStartListener l) {
        this.mOnStartListener = l;
    }

    @Override
    public void setOnPauseListener(IVideoView.OnPauseListener l) {
        this.mOnPauseListener = l;
    }

    /**
     * True in states 2, 3, 4 and 5 and in any other state apart from -1, 0 and 1, but only with a
     * player.
     */
    private boolean isInPlaybackState() {
        return this.mMediaPlayer != null && this.mCurrentState != -1 && this.mCurrentState != 0 && this.mCurrentState != 1;
    }

    @Override
    public void start() {
        if (this.isInPlaybackState()) {
            this.requestAudioFocus();
            if (this.mCurrentState != 3) {
                if (this.mCurrentState == 5) {
                    PlayerLog.error(this.getLogTag(), "play video direct after complete");
                }

                this.resumeLoadData();
                this.mMediaPlayer.start();
                PlayerLog.debug(this.getLogTag(), "start play");
                if (!this.mEnableCoreStartPauseListen) {
                    this.callbackOnStart();
                }
            }
        }

        this.mTargetState = 3;
    }

    @Override
    public void pause() {
        this.pauseInner();
        this.mTargetState = 4;
    }

    private void pauseInner() {
        if (this.isInPlaybackState()) {
            if (this.mMediaPlayer.isPlaying()) {
                PlayerLog.debug(this.getLogTag(), "pause play");
                this.mMediaPlayer.pause();
                if (!this.mEnableCoreStartPauseListen) {
                    this.callbackOnPause();
                }
            }
        }
    }

    @Override
    public void resume() {
        this.openVideo();
    }

    @Override
    public int getDuration() {
        return this.isInPlaybackState() ? this.mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return this.mMediaPlayer != null && this.mCurrentState != 0 && this.mCurrentState != 1 ? this.mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getCurrentPositionUnsafe() {
        return this.mMediaPlayer != null && this.mCurrentState != 0 && this.mCurrentState != 1 ? this.mMediaPlayer.getCurrentPositionUnSafe() : 0;
    }

    @Override
    public void seekTo(int msec, boolean accurate) {
        this.seekTo(msec, accurate, false);
    }

    /**
     * Outside a playback state the position is kept in mSeekWhenPrepared for onPrepared, negative
     * values included. In a playback state a negative msec is ignored, but any pending seek is
     * still cleared. After completion, with auto-start enabled, a seek only moves the state to 3
     * through callbackOnStart.
     */
    public void seekTo(int msec, boolean accurate, boolean fastSeek) {
        if (this.isInPlaybackState()) {
            if (msec >= 0) {
                if (this.mFromSurfaceDestroyToPlay) {
                    this.mFromSurfaceDestroyPlayPosition = msec;
                }

                PlayerLog.debug(this.getLogTag(), "seekTo msec:" + msec);
                this.mMediaPlayer.seekTo(msec, accurate, fastSeek);
                if (this.mSeekAutoStartAfterCompleteEnable && this.mCurrentState == 5) {
                    this.callbackOnStart();
                }
            }

            this.mSeekWhenPrepared = 0;
        } else {
            this.mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (this.isInPlaybackState()) {
            if (msec >= 0) {
                if (this.mFromSurfaceDestroyToPlay) {
                    this.mFromSurfaceDestroyPlayPosition = msec;
                }

                this.mMediaPlayer.seekTo(msec);
                if (this.mSeekAutoStartAfterCompleteEnable && this.mCurrentState == 5) {
                    this.callbackOnStart();
                }
            }

            this.mSeekWhenPrepared = 0;
        } else {
            this.mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return this.isInPlaybackState() ? this.mMediaPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferingPercentage() {
        return this.isInPlaybackState() ? this.mMediaPlayer.getBufferingPercent() : 0;
    }

    @Override
    public int getTotalBuffering() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public void setPlayerHardwareMode(boolean openHardwareDecodeMode) {
        this.mMgtvMediaPlayerHardwareMode = openHardwareDecodeMode;
    }

    @Override
    public void setForceDecodeMode(boolean openForceDecodeMode) {
        this.mForceDecodeMode = openForceDecodeMode;
    }

    @Override
    public boolean isHardware() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.isHardware() : false;
    }

    @Override
    public void setPlayerAudioMode(boolean Mode) {
        this.mMgtvMediaPlayerAudioMode = Mode;
    }

    @Override
    public String getPlayerVersion() {
        return getVersion();
    }

    @Override
    public int getVideoWidth() {
        // only half of the decoded frame width is the visible picture
        return this.mMediaPlayer != null ? this.mMediaPlayer.getVideoWidth()/2: 0;
    }

    @Override
    public int getVideoHeight() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getBitRate() {
        return this.mMediaPlayer != null ? (int)this.mMediaPlayer.getVideoBitRate() : 0;
    }

    @Override
    public int getFPS() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getVideoFPS() : 0;
    }

    @Override
    public String getErrorMsg() {
        return this.mErrorMsg;
    }

    @Override
    public String getErrorUrl() {
        if (this.mMediaPlayer != null) {
            return this.mMediaPlayer.getErrorUrl();
        }

        return "";
    }

    /**
     * Any render type other than 1 is named "texture", matching how setRenderView builds a texture
     * view for any value but 1.
     */
    public String getRenderViewName() {
        return this.mRenderViewType == 1 ? "surface" : "texture";
    }

    @Override
    public void reBindTexture() {

    }

    @Override
    public void setDisplayFloatRect(IMgtvRenderView.FloatRect rect) {

    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (this.mGLView != null && this.mGLView.getView() != null && this.mGLView.getView() instanceof GLSurfaceView) {
            ((GLSurfaceView)this.mGLView.getView()).setZOrderMediaOverlay(isMediaOverlay);
        }

    }

    @Override
    public void setPlaybackSpeed(float speed) {
        this.mPlaySpeed = speed;
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setPlaybackSpeed(speed);
        }

    }

    @Override
    public float getPlaybackSpeed() {
        return this.mPlaySpeed;
    }

    @Override
    public void changeSourceAsync(String videoUrl, int keepPlayTime, int newVideoType, int oldVideoType) {
        this.changeSourceAsync((new IVideoView.MediaSource()).setReadType(0).setUrl(videoUrl), keepPlayTime, newVideoType, oldVideoType);
    }

    @Override
    public void changeSourceAsync(IVideoView.MediaSource mediaSource, int keepPlayTime, int newVideoType, int oldVideoType) {
        if (mediaSource == null) {
            if (this.mOnChangeSourceListener != null) {
                this.mOnChangeSourceListener.onChangeSourceFailed((String)null, 7000001, 0);
            }

        } else {
            int readType = mediaSource.readType;
            String videoUrl = mediaSource.url;
            IP2pTask p2pTask = mediaSource.p2pTask;
            String proxyUrl = mediaSource.proxyUrl;
            if (this.mMediaPlayer != null) {
                try {
                    if (readType == 0 || p2pTask == null && StringUtil.isEmpty(proxyUrl)) {
                        mediaSource.readType = 0;
                        if (StringUtil.isEmpty(videoUrl)) {
                            if (this.mOnChangeSourceListener != null) {
                                this.mOnChangeSourceListener.onChangeSourceFailed(videoUrl, 7000001, 0);
                            }

                            return;
                        }

                        this.mMediaPlayer.switchVideoSource(videoUrl, keepPlayTime, newVideoType, oldVideoType);
                    } else {
                        this.mMediaPlayer.switchP2pVideoSource(readType, videoUrl, p2pTask, proxyUrl, keepPlayTime, newVideoType, oldVideoType);
                    }

                    PlayerLog.debug(this.getLogTag(), "changeSourceAsync url:" + videoUrl);
                    PlayerLog.debug(this.getLogTag(), "changeSourceAsync p2pTask:" + p2pTask);
                    PlayerLog.debug(this.getLogTag(), "changeSourceAsync proxyUrl:" + proxyUrl);
                    PlayerLog.debug(this.getLogTag(), "changeSourceAsync type:" + keepPlayTime + "src:" + newVideoType + ",dst:" + oldVideoType);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (this.mOnChangeSourceListener != null) {
                        this.mOnChangeSourceListener.onChangeSourceFailed(videoUrl, 7000001, 0);
                    }
                } catch (Exception e) {
                    if (this.mOnChangeSourceListener != null) {
                        this.mOnChangeSourceListener.onChangeSourceFailed(videoUrl, 7000003, 0);
                    }
                }

            }
        }
    }

    @Override
    public void openImgoDSModule(boolean open) {
        if (this.mDataSourceInfo != null) {
            PlayerLog.debug(this.getLogTag(), "openImgoDSModule fileFormat:" + this.mDataSourceInfo.getFileFormat());
        }

        if (open) {
            this.mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_IMGO;
        } else {
            this.mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_DEFAULT;
        }

    }

    @Override
    public boolean isImgoSourceModuleOpen() {
        return ImgoLibLoader.getInstance().isDsLibLoaded() && this.mDataSourceType == MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_IMGO;
    }

    @Override
    protected void configImgoPlayer() {
        super.configImgoPlayer();
        this.mOpenVideoWhenSurfaceCreate = false;
        if (this.mReportParams != null) {
            this.mReportParams.setAddrInfoInt(this.mAddrInfoTypeInt);
        }

        // DNS family 1 only applies the VOD override. For any other family, setNetAddrinfo(0, -1)
        // resets every DNS flag and leaves the timeout unchanged because -1 is not positive.
        if (this.mDnsFamilyType == 1) {
            this.updateVodDefaultDnsType();
        } else {
            this.setNetAddrinfo(0, -1);
        }

        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setTimeout(this.mConnectTimeOut, this.mReciveDataTimeOut, this.mBufferTimeoutMs);
            this.mMediaPlayer.setDataSourceType(this.mDataSourceType);
            this.mMediaPlayer.setAccurateSeekEnable(this.mAccurateSeekEnable);
            this.mMediaPlayer.setNetAddrinfo(this.mAddrInfoType, this.mAddrInfoTimeoutMs, this.mJavaDnsEnable, this.mJavaDnsType, this.mNativeDnsAsyncEnable, this.mBackJavaDns);
            this.mMediaPlayer.configTsNotSkip(this.mTsNotSkip);
            // Retry count, weak-speed and weak-timeout values are sent only when positive, so 0
            // keeps the player's own behaviour.
            if (this.mLoadMaxRetryTime > 0) {
                this.mMediaPlayer.configLoadMaxRetryTime(this.mLoadMaxRetryTime);
            }

            if (this.mWeakNetSpeed > 0) {
                this.mMediaPlayer.configWeakBufferSpeed(this.mWeakNetSpeed);
            }

            if (this.mWeakBufferTimeoutMs > 0) {
                this.mMediaPlayer.configWeakBufferTimeout(this.mWeakBufferTimeoutMs);
            }

            this.mMediaPlayer.enableM3u8Cache(this.mCacheEnable);
            this.mMediaPlayer.setM3u8Caches(this.mCacheM3u8Path, this.mCacheTsPaths);
            if (this.mLeftVolume >= 0.0F && this.mRightVolume >= 0.0F) {
                this.mMediaPlayer.setVolume(this.mLeftVolume, this.mRightVolume);
            }

            // Recomputed for each player, because only a core player sends its own start and pause
            // callbacks.
            if (this.mMediaPlayer.isMgtvCore() && this.mUserEnableCoreStartPauseListen) {
                this.mEnableCoreStartPauseListen = true;
            } else {
                this.mEnableCoreStartPauseListen = false;
            }

            this.mMediaPlayer.configForceHW(this.mForceDecodeMode);
            this.mMediaPlayer.bindGifRecorder(this.mGifRecorder);
            this.mMediaPlayer.setPlaybackSpeed(this.mPlaySpeed);
            this.mMediaPlayer.setLiveStartIndex(this.mLiveStartIndex);
            // Live mode wins over smooth mode and also turns off last-frame recovery. Smooth mode
            // records that it was opened, and anything else uses normal mode.
            if (this.mEnableLiveMode) {
                this.mLastFrameRecovery = false;
                this.mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_LIVE);
            } else if (this.mSmoothModeSwitch) {
                this.mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_SMOOTH);
                this.mSmoothModeOpen = true;
            } else {
                this.mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_NORMAL);
            }

            // Sent only when positive; resetDataBefore clears the start position on an outside
            // release.
            if (this.mStartPosMs > 0) {
                this.mMediaPlayer.setPlayerSeekAtStartPosMs(this.mStartPosMs);
                PlayerLog.debug(this.getLogTag(), "configImgoPlayer mStartPosMs:" + this.mStartPosMs);
            }

            this.mMediaPlayer.setReadDataSourceType(this.mReadDataSourceTypeConfig);
            this.updateDataCacheSizeKB();
            this.updateSkipLoopFilter();
            this.mMediaPlayer.enableJAVAIPCacheMap(this.mEnableJavaIPCache);
            this.mMediaPlayer.enableTsSkipError(this.mEnableTsSkipError);
            this.mMediaPlayer.setHlsCheckMD5(this.mHlsMD5CheckValue);
            this.mMediaPlayer.enableMgtvMediaCodec(this.mEnableMgtvMediaCodec);
            this.mMediaPlayer.setHttpDnsNeedRetry(this.mEnableHttpDnsRetry);
            this.mMediaPlayer.setP2pHttpDns(this.mEnableP2pHttpDns, false);
            this.mMediaPlayer.setEnableDnsNoNetStrategy(this.mEnableDnsNoNetStrategy);
            PlayerLog.debug(this.getLogTag(), "configImgoPlayer 1 mConnectTimeOut:" + this.mConnectTimeOut + ",mReciveDataTimeOut:" + this.mReciveDataTimeOut + ",mBufferTimeoutMs:" + this.mBufferTimeoutMs + ",mDataSourceType:" + this.mDataSourceType + ",mAccurateSeekEnable:" + this.mAccurateSeekEnable + ",mAddrInfoType:" + this.mAddrInfoType + ",mAddrInfoTimeoutMs:" + this.mAddrInfoTimeoutMs + ",mJavaDnsEnable:" + this.mJavaDnsEnable + ",mJavaDnsType:" + this.mJavaDnsType + ",mPlaySpeed:" + this.mPlaySpeed + ",mLiveStartIndex:" + this.mLiveStartIndex + ",mEnableLiveMode:" + this.mEnableLiveMode);
            PlayerLog.debug(this.getLogTag(), "configImgoPlayer mReadDataSourceTypeConfig:" + this.mReadDataSourceTypeConfig + ",mNativeDnsAsyncEnable:" + this.mNativeDnsAsyncEnable + ",mEnableTsSkipError:" + this.mEnableTsSkipError + ",mHlsMD5CheckValue:" + this.mHlsMD5CheckValue + ",mEnableMgtvMediaCodec:" + this.mEnableMgtvMediaCodec + ",mEnableHttpDnsRetry:" + this.mEnableHttpDnsRetry + ",mEnableP2pHttpDns:" + this.mEnableP2pHttpDns + ",mEnableDnsNoNetStrategy:" + this.mEnableDnsNoNetStrategy);
            // Reports how long the open waited for a Surface. For example, a wait that began 350
            // ms before this call sends 350, and no wait sends 0.
            if (this.mNonSurfaceHolderPVTimestamp > 0L) {
                this.mMediaPlayer.setNetdSVCTimeMs(System.currentTimeMillis() - this.mNonSurfaceHolderPVTimestamp);
            } else {
                this.mMediaPlayer.setNetdSVCTimeMs(0L);
            }

        }
    }

    @Override
    public void setPlayerDebug(boolean debug) {
        MgtvMediaPlayer.setPlayerDebug(debug);
    }

    @Override
    public void setStreamKey(int streamKey) {
        this.mStreamKey = streamKey;
    }

    @Override
    protected void resetDataBefore(ReleaseReason reason) {
        super.resetDataBefore(reason);
        this.mIsLive = false;
        if (reason == ReleaseReason.OUT) {
            this.mStartLeaveTimestamp = 0L;
            this.mCacheM3u8Path = null;
            this.mCacheTsPaths = null;
            this.mStartPosMs = 0;
            if (this.mFlowDataStatistic != null && this.mFlowDataStatistic.isBindPlayerLifecycle()) {
                this.mFlowDataStatistic.reset();
            }

            this.mNonSurfaceHolderPVTimestamp = 0L;
        }

        if (reason == ReleaseReason.PAUSE_DATA_BEFORE_PREPEAD) {
            this.mReleasedByPauseLoadData = true;
        } else {
            this.mReleasedByPauseLoadData = false;
        }

        this.mOpenVideoWhenSurfaceCreate = false;
    }

    @Override
    public void pauseLoadData() {
        PlayerLog.debug(this.getLogTag(), "call pauseLoadData. waiting call native pauseLoadData");
        if (this.isPrepared()) {
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.pauseLoadData();
            }
        } else {
            PlayerLog.debug(this.getLogTag(), "called pauseLoadData before preapred. release player");

            try {
                if (this.mReportParams != null) {
                    this.mReportParams.getEnd().setInnerRetry(true);
                }

                this.release(true, ReleaseReason.PAUSE_DATA_BEFORE_PREPEAD);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void resumeLoadData() {
        PlayerLog.debug(this.getLogTag(), "call resumeLoadData. waiting call native resumeLoadData");
        if (this.mReleasedByPauseLoadData) {
            this.mReleasedByPauseLoadData = false;
            if (this.mCurrentUri != null) {
                PlayerLog.debug(this.getLogTag(), "call resumeLoadData. player release by call pauseLoadData.reopen it");
                this.resume();
            } else {
                PlayerLog.debug(this.getLogTag(), "call resumeLoadData. mCurrentUri == null waiting setVideoPath");
            }

        } else {
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.resumeLoadData();
            }

        }
    }

    @Override
    public void cleanUri() {
        PlayerLog.debug(this.getLogTag(), "cleanUri");
        this.mCurrentUri = null;
        this.mProxyUri = null;
    }

    @Override
    public void setRenderViewVisible(int visible) {
        if (this.mGLView != null) {
            this.mGLView.setVisibility(visible);
        }
    }

    @Override
    public void useSystemPlayer(boolean isUse) {
        this.mUseSystemPlayer = isUse;
    }

    @Override
    public boolean isSupportedSnapshot() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.isSupportedSnapshot() : false;
    }

    @Override
    public Bitmap getSnapshot(int w, int h) {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getSnapshot(w, h) : null;
    }

    @Override
    public void setAccurateSeekEnable(boolean accurateSeekEnable) {
        this.mAccurateSeekEnable = accurateSeekEnable;
    }

    @Override
    public boolean isAccurateSeekEnable() {
        return this.mAccurateSeekEnable;
    }

    @Override
    public void setNetAddrinfo(int addrinfoType, int timeoutMs) {
        // Shortcut with Java DNS off, the same value the full form forces anyway.
        this.setNetAddrinfo(addrinfoType, timeoutMs, false);
    }

    @Override
    public void setNetAddrinfo(int addrinfoType, int timeoutMs, boolean enableJavaDns) {
        // Every call first restores the defaults of the flags below, so only the flags set by the
        // chosen type stay on. mEnableJavaIPCache is never cleared here, so it stays on after a
        // later call with another type.
        this.mNativeDnsAsyncEnable = true;
        this.mBackJavaDns = false;
        // ad videos are limited to addrinfo type 3 at most
        if (this.mReportParams != null && (this.mReportParams.getVideoType() == ReportParams.VideoType.AD_PRE || this.mReportParams.getVideoType() == ReportParams.VideoType.AD_MID || this.mReportParams.getVideoType() == ReportParams.VideoType.AD_BOOT) && addrinfoType > 3) {
            // For example, a pre-roll ad asking for type 12 is lowered to 3, which turns on the
            // no-network DNS strategy.
            addrinfoType = 3;
        }

        PlayerLog.debug(this.getLogTag(), "setNetAddrinfo " + addrinfoType + ",timeout:" + timeoutMs + ",enablePreDns:false");
        this.mAddrInfoTypeInt = addrinfoType;
        this.mHlsMD5CheckValue = 0;
        this.mEnableMgtvMediaCodec = false;
        this.mEnableHttpDnsRetry = false;
        this.mEnableP2pHttpDns = false;
        this.mEnableDnsNoNetStrategy = false;
        this.mOpenAddrDefaultConfig = false;
        // Outside DNS family 1, only the type number is kept, and the default address settings
        // apply whatever type was asked for.
        if (this.mDnsFamilyType != 1) {
            this.defaultNetAddr();
        } else {
            switch(addrinfoType) {
                case 1:
                    this.mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_THREAD;
                    break;
                case 2:
                    this.mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_ONE_BY_ONE;
                    break;
                case 3:
                    this.mEnableDnsNoNetStrategy = true;
                    this.defaultNetAddr();
                    break;
                case 4:
                    this.mEnableP2pHttpDns = true;
                    // falls through: type 4 also retries http dns
                case 5:
                    this.mEnableHttpDnsRetry = true;
                    this.defaultNetAddr();
                    break;
                case 9:
                    this.mNativeDnsAsyncEnable = false;
                    break;
                case 11:
                    this.mEnableJavaIPCache = true;
                    this.mHlsMD5CheckValue = 1;
                    break;
                case 12:
                    this.mEnableJavaIPCache = true;
                    this.mHlsMD5CheckValue = 2;
                    break;
                case 23:
                    this.mEnableDnsNoNetStrategy = true;
                    this.defaultNetAddr();
                    break;
                case 29:
                    this.mEnableMgtvMediaCodec = false;
                    this.defaultNetAddr();
                    break;
                case 30:
                    this.setMgtvFastMode(0);
                    this.mEnableDefaultFileStartTime = false;
                    break;
                case 31:
                case 32:
                case 33:
                    // Maps 31, 32 and 33 to fast modes 1, 2 and 3.
                    this.setMgtvFastMode(addrinfoType % 30);
                    break;
                case 39:
                    this.mKeyInfoSetEnable = false;
                    break;
                case 40:
                    this.setMgtvFastMode(0);
                    this.mEnableDefaultFileStartTime = false;
                    this.mKeyInfoSetEnable = false;
                    break;
                // Type 999 keeps the reset flags and the current address type without calling
                // defaultNetAddr.
                case 999:
                    break;
                default:
                    this.defaultNetAddr();
                    break;
            }
        }

        // The argument is multiplied by 1000 before it is stored. For example, 5 becomes 5000, and
        // 0 or a negative value keeps the previous timeout.
        if (timeoutMs > 0) {
            this.mAddrInfoTimeoutMs = timeoutMs * 1000;
        }

        this.mJavaDnsEnable = false;
    }

    @Override
    public void setNetAddrinfo(String type, int timeoutMs, boolean open) {
        super.setNetAddrinfo(type, timeoutMs, open);
        if (NetPlayConfig.sConfigFastMode != 0) {
            this.setMgtvFastMode(NetPlayConfig.sConfigFastMode == 9 ? 0 : NetPlayConfig.sConfigFastMode);
        }

        if (NetPlayConfig.sConfigP2pHttpDns != 0) {
            this.mEnableP2pHttpDns = NetPlayConfig.sConfigP2pHttpDns != 9;
        }

        if (NetPlayConfig.sConfigMgtvMediaCodec != 0) {
            this.mEnableMgtvMediaCodec = NetPlayConfig.sConfigMgtvMediaCodec != 9;
        }

        PlayerLog.debug(this.getLogTag(), "setNetAddrinfo mMgtvFastMode:" + this.mMgtvFastMode + ",mEnableP2pHttpDns:" + this.mEnableP2pHttpDns + ",mEnableMgtvMediaCodec:" + this.mEnableMgtvMediaCodec);
    }

    @Override
    protected void defaultNetAddr() {
        super.defaultNetAddr();
        if (this.mDnsFamilyType != 1) {
            this.mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
        } else {
            this.mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
            this.mOpenAddrDefaultConfig = true;
            this.updateVodDefaultDnsType();
        }

    }

    private void updateVodDefaultDnsType() {
        // Applies only while the default config is open and the report's video type is VOD. It
        // then switches to the DNS cache with Java DNS as backup and the load-data
        // prepared-to-start mode.
        if (this.mOpenAddrDefaultConfig && this.mReportParams != null && this.mReportParams.getVideoType() == ReportParams.VideoType.VOD) {
            this.mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_DNS_CACHE;
            this.mBackJavaDns = true;
            this.mPrepared4StartMode = MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA;
        }

    }

    @Override
    public int getAddrInfoTypeInt() {
        return this.mAddrInfoTypeInt;
    }

    @Override
    public void setStartPosMs(int startPosMs) {
        this.mStartPosMs = startPosMs;
    }

    @Override
    public String getLastErrorTypeCode() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getLastErrorTypeCode() : null;
    }

    @Override
    public FlowDataStatistic getFlowDataStatistic() {
        return this.mFlowDataStatistic;
    }

    @Override
    public void setFlowDataStatistic(FlowDataStatistic statistic) {
        this.mFlowDataStatistic = statistic;
    }

    @Override
    public void configDataCacheSizeKB(int sizeKB) {
        this.mDataCacheSizeKB = sizeKB;
        this.updateDataCacheSizeKB();
    }

    private void updateDataCacheSizeKB() {
        if (this.mDataCacheSizeKB > 0 && this.mMediaPlayer != null) {
            this.mMediaPlayer.configDSMemoryKeepSize(this.mDataCacheSizeKB, this.mDataCacheSizeKB);
        }

    }

    @Override
    public void setSkipLoopFilter(MgtvMediaPlayer.SkipLoopFilterType type) {
        // Sent to the current player at once and to every later one through configImgoPlayer.
        this.mSkipLoopFilterType = type;
        this.updateSkipLoopFilter();
    }

    @Override
    public void enableTsSkipError(boolean enable) {
        this.mEnableTsSkipError = enable;
    }

    @Override
    public boolean isTsSkipErrorEnable() {
        return this.mEnableTsSkipError;
    }

    private void updateSkipLoopFilter() {
        if (this.mMediaPlayer != null) {
            PlayerLog.debug(this.getLogTag(), "updateSkipLoopFilter:" + this.mSkipLoopFilterType);
            this.mMediaPlayer.setSkipLoopFilter(this.mSkipLoopFilterType);
        }

    }

    @Override
    public void setLastFrameRecovery(boolean enable) {
        this.mLastFrameRecovery = enable;
    }

    @Override
    public void setReportParams(ReportParams params) {
        this.mReportParams = params;
        if (this.mReportParams != null) {
            this.mReportParams.setRenderType(this.mRenderType);
            this.mReportParams.setEnhanceQualityType(this.mEnhanceQualityType);
            this.mReportParams.setVideoType(ReportParams.VideoType.ALPHA_AD);
        }

        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setReportParams(this.mReportParams);
        }

    }

    @Override
    public void configTsNotSkip(boolean skip) {
        this.mTsNotSkip = skip;
    }

    @Override
    public void configLoadMaxRetryTime(int retryTime) {
        this.mLoadMaxRetryTime = retryTime;
    }

    @Override
    public void configWeakNetSpeed(int weakNetSpeed) {
        this.mWeakNetSpeed = weakNetSpeed;
    }

    @Override
    public void configWeakBufferTimeout(int timeoutMs) {
        this.mWeakBufferTimeoutMs = timeoutMs;
    }

    @Override
    public void setRenderFilter(IVideoView.RenderFilter filter) {
        this.mRenderFilter = filter;
        switch(filter) {
            case NORMAL:
            default:
        }
    }

    @Override
    public IVideoView.RenderFilter getRenderFilter() {
        return this.mRenderFilter;
    }

    @Override
    public void setLiveMode(boolean enable) {
        this.mEnableLiveMode = this.mIsLiveConfig = enable;
    }

    @Override
    public void setLiveStartIndex(int PlayIndex) {
        this.mLiveStartIndex = PlayIndex;
    }

    @Override
    public void setLiveReopen() {
        if (this.mEnableLiveMode && this.mMediaPlayer != null) {
            this.mMediaPlayer.setLiveReopen();
        }

    }

    @Override
    public void nativeCrashTest(int sotype) {
        MgtvMediaPlayer.NativeSoType type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOFFMPEG;
        switch(sotype) {
            case 1:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOHELP;
                break;
            case 2:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOMEDIAPLAYER;
                break;
            case 3:
                type = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGODS;
        }

        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.nativeCrashTest(type);
        }

    }

    @Override
    public void setSurfaceHolderListener(IVideoView.SurfaceHolderListener listener) {
        this.mSurfaceHolderListener = listener;
    }

    @Override
    public void setM3u8Caches(String m3u8Path, String[] tsPaths) {
        this.mCacheM3u8Path = m3u8Path;
        this.mCacheTsPaths = tsPaths;
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setM3u8Caches(this.mCacheM3u8Path, this.mCacheTsPaths);
        }

    }

    @Override
    public void enableM3u8Cache(boolean enable) {
        this.mCacheEnable = enable;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.mLeftVolume = leftVolume;
        this.mRightVolume = rightVolume;
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setVolume(leftVolume, rightVolume);
        }

    }

    @Override
    public void enableCoreStartPauseListen(boolean isEnable) {
        this.mUserEnableCoreStartPauseListen = isEnable;
    }

    @Override
    public boolean isDataLoadPaused() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.isLoadDataPaused() : false;
    }

    @Override
    public int getCurrentStatus() {
        return this.mCurrentState;
    }

    @Override
    public String getLogTagKey() {
        String type = ReportParams.getVideoTypeName(ReportParams.VideoType.NONE);
        if (this.mReportParams != null) {
            type = ReportParams.getVideoTypeName(this.mReportParams.getVideoType());
        }

        return (sAutoNativeStack ? "STACK-" : "") + type + "-" + this.hashCode() + "-" + this.getRenderViewName();
    }

    @Override
    public void startRecord(String filePath) {
        this.mRecordFilePath = filePath;
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.startRecVideo(filePath);
        }

    }

    @Override
    public void stopRecord() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stopRecVideo();
        }

    }

    @Override
    public boolean isRecording() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.isRecording() : false;
    }

    @Override
    public GifRecorder getGifRecorder() {
        return this.mGifRecorder;
    }

    @Override
    public String getLogTag() {
        return "[" + this.getLogTagKey() + "][" + this.getClass().getSimpleName() + "]";
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.mIsScreenOnWhilePlaying = screenOn;
    }

    @Override
    public void setSecure(boolean isSecure) {
        this.mIsSecure = isSecure;
        this.setSecureImpl(this.mIsSecure);
    }

    private void setSecureImpl(boolean isSecure) {
        // Only a GLSurfaceView on API level 17 or higher takes the flag. A texture view keeps
        // mIsSecure stored, but the flag is not applied.
        if (this.mGLView != null && this.mGLView.getView() instanceof GLSurfaceView && Build.VERSION.SDK_INT >= 17) {
            PlayerLog.debug(this.getLogTag(), "setSecure " + isSecure);
            ((GLSurfaceView)this.mGLView.getView()).setSecure(isSecure);
        }

    }

    @Override
    public View getRenderView() {
        return this.mGLView.getView();
    }

    @Override
    public MgtvMediaPlayer.PlayerExtraInfo getPlayerExtraInfo() {
        return this.mMediaPlayer != null ? this.mMediaPlayer.getPlayerExtraInfo() : null;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }

    private void changeCurrentState(int state) {
        // Notifies the status listener on every call, even when the state does not change.
        this.mCurrentState = state;
        PlayerLog.debug(this.getLogTag(), "changeCurrentState:" + state);
        if (this.mOnUpdateStatusListener != null) {
            this.mOnUpdateStatusListener.onUpdateStatus();
        }

    }

    @Override
    public void setSmoothSwitchMode(int mode) {
        super.setSmoothSwitchMode(mode);
        if (mode == 0) {
            this.mSmoothModeSwitch = false;
        } else {
            this.mSmoothModeSwitch = true;
        }

    }

    public static String getVersion() {
        return "MGTV_3.10.0";
    }

    /**
     * Result of resetImpl: NONE when there is no player, and otherwise whether the player's reset
     * succeeded.
     */
    private enum ResetResult {
        NONE,
        RESET_OK,
        RESET_ERR
    }

}
