/*
 * Holds playback settings for a video view in fields and copies them onto an MgtvMediaPlayer, both
 * at once when a player is configured and one by one from setters while a player exists. Each
 * setter stores its value first and then forwards it when mMediaPlayer is not null, so values set
 * before a player is created are applied later by configImgoPlayer. Internal listener objects are
 * registered on each player by initListener and pass events on to whichever outer listener field
 * is set at that moment. The view also manages a decorate layer that holds the subtitle view,
 * key-frame info data and its result codes for reporting, A-B loop regions, and the reset work
 * done around a release.
 */
package com.rallerel.media.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import com.rallerel.media.caption.CaptionStyle;
import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.global.GlobalConfig;
import com.rallerel.media.global.GlobalReleaseTracker;
import com.rallerel.media.player.FakeFrameView;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.MgtvRenderView;
import com.rallerel.media.player.ResizableFrameView;
import com.rallerel.media.player.SystemPlayerSupport;
import com.rallerel.media.player.log.PlayerLog;
import com.rallerel.media.player.subtitle.SubtitleSource;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.utils.AudioFocusUtil;
import com.rallerel.media.utils.FileUtil2;
import com.rallerel.media.utils.KeyFrameParser;
import com.rallerel.media.utils.ViewUtil;
import com.rallerel.media.widget.debug.DebugPanel;
import com.rallerel.media.widget.extra.SubtitleView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public abstract class MgtvAbstractVideoView extends FrameLayout implements IVideoView {
    // Marks the file start time as not set. configImgoPlayer only fills in a default when the
    // stored value still equals this marker.
    public static final int INVALID_FILE_START_TIME_VALUE = -1;

    protected static boolean sAutoNativeStack = true;
    // Assigned only by the constructor that takes a Configuration, and null otherwise. The
    // constructor reads forceReuseTexture from it just once.
    Configuration mConfiguration;

    protected MgtvMediaPlayer mMediaPlayer = null;
    protected MgtvMediaPlayer.Prepared4StartMode mPrepared4StartMode = MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_DEFAULT;
    boolean mForceHttpDns;
    boolean mEnableVideoStartTime;
    // Starts at the not-set marker (-1). Because the marker is an int compared against a float, -1
    // is converted to -1.0f, which matches exactly. resetDataBefore puts it back to -1.0f for
    // ReleaseReason.OUT, so the next configImgoPlayer call can apply a default again.
    float mFileStartTimeFloatS = INVALID_FILE_START_TIME_VALUE;
    // Sent to the player only from configImgoPlayer, because setDnsFamilyType just stores the
    // value. setNetPlayConfig can change it through an inverted mapping.
    protected int mDnsFamilyType = 1;
    // When this is false, each setKeyInfoData overload returns 0 at once and stores nothing.
    protected boolean mKeyInfoSetEnable = true;
    // Key-info state: whether data was supplied, the bytes themselves, and the last result code. A
    // negative code comes from file checks or from the parser or player. A code of 0 together with
    // mKeyInfoSet makes configImgoPlayer push the data to a new player.
    boolean mKeyInfoSet;
    byte[] mKeyInfoData;
    int mKeyInfoRet;
    int mKeyInfoSetLayer = 0; //1:java set2native 2：native parse and set
    private int mPreBufferTimeoutMs;
    NetPlayConfig mNetPlayConfig;
    protected Uri mCurrentUri = null;
    protected Uri mProxyUri;
    protected boolean mUseSystemPlayer = false;
    boolean mIsSubtitleEnable;
    SubtitleSource mSubtitleSource;
    SubtitleView mSubtitleView;
    ISubtitle.SubtitleCallback mOnSubtitleCallback;
    boolean mForceReuseTexture = false;
    protected boolean mEnableTexture = true;
    boolean mEnableMediacodecSW = false;
    // -1 means the mode is never sent to the player. configImgoPlayer only calls
    // setAMCKeyFrameBackMode once the value is 0 or more, for example after it sets 2 for the
    // reuse-texture case.
    int mAMCKeyFrameBackMode = -1;
    protected Context mContext;
    MgtvRenderView mRenderView;
    IVideoView.OnFrameListener mOnFrameListener;
    IVideoView.OnAVPlayListener mOnAVPlayListener;
    ResizableFrameView mResizableFrameView;
    boolean mAntiViewShake;
    ABRegion mABRegion;
    boolean mLoopABPlayEnable;
    FakeFrameView mFakeFrameView;
    protected int mMgtvFastMode = 1;
    boolean mMediacodecRecreateformat = false;
    protected boolean mEnableDefaultFileStartTime = true;
    // Starts with video format "init", which matches neither "h265" nor "h264". So no default file
    // start time is chosen until setDataSourceInfo supplies real format info.
    protected MgtvMediaPlayer.DataSourceInfo mDataSourceInfo = new MgtvMediaPlayer.DataSourceInfo()
            .setVideoFormat("init").setFileFormat("init").setBitRate("0");
    protected MgtvMediaPlayer.DataSourceType mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_DEFAULT;
    boolean mIsDrmPrepared;
    IDrmSession mDrmSession;
    private boolean mEnableNullSurface = true;

    IVideoView.OnSwitchSmoothSourceListener mOnSwitchSmoothSourceListener;
    protected boolean mSmoothModeOpen;
    protected boolean mSmoothModeSwitch;
    int mSmoothSwitchMode;
    protected boolean mSeekAutoStartAfterCompleteEnable = false;
    protected boolean mJavaDnsEnable = false;

    FrameLayout mDecorateLayout;
    DebugPanel mDebugPanel;
    protected ReportParams mReportParams;
    protected IVideoView.OnBufferingTimeoutListener mOnBufferingTimeoutListener;
    boolean mTcpSelectEnable;
    IMgtvRenderView.FloatRect mDisplayFloatRect;
    protected int mAddrInfoTimeoutMs;
    protected int mConnectTimeOut;
    protected int mReciveDataTimeOut;

    // A stable bridge that is registered on each player. It checks mOnAVPlayListener on every
    // event, so the outer listener can be replaced or cleared at any time without registering
    // again with the player.
    private MgtvPlayerListener.OnAVPlayListener mAVPlayListener = new MgtvPlayerListener.OnAVPlayListener() {
        @Override
        public void onAVPauseOrPlay(boolean bPause) {
            if (mOnAVPlayListener != null) {
                mOnAVPlayListener.onAVPauseOrPlay(bPause);
            }
        }
    };

    private MgtvPlayerListener.OnFrameListener mFrameListener = new MgtvPlayerListener.OnFrameListener() {

        @Override
        public void onVFrameClockCome(MgtvPlayerListener.FrameClock frameClock) {
            if (mOnFrameListener != null) {
                mOnFrameListener.onVFrameClockCome(frameClock);
            }
        }

    };

    // Passes subtitle results to mOnSubtitleCallback. The same object is also called directly by
    // this view when adding a subtitle source throws an exception, or when subtitles are disabled.
    private ISubtitle.SubtitleCallback mSubtitleCallback = new ISubtitle.SubtitleCallback() {
        @Override
        public void onSuccess(SubtitleSource subtitleSource) {
            if (mOnSubtitleCallback != null) {
                mOnSubtitleCallback.onSuccess(subtitleSource);
            }
        }

        @Override
        public void onError(SubtitleSource subtitleSource) {
            if (mOnSubtitleCallback != null) {
                if (subtitleSource.getResult().code == 0) {
                    subtitleSource.getResult().code = -1;
                }
                mOnSubtitleCallback.onError(subtitleSource);
            }
        }
    };

    // Passes smooth-source switch events to the outer listener. onSwitchSmoothSourceWillUpdate
    // returns false when no outer listener is set, so the player is given a definite answer either
    // way.
    private MgtvPlayerListener.OnSwitchSmoothSourceListener mSwitchSmoothSourceListener = new MgtvPlayerListener.OnSwitchSmoothSourceListener() {
        @Override
        public boolean onSwitchSmoothSourceWillUpdate(SmoothMediaSource smoothMediaSource) {
            if (mOnSwitchSmoothSourceListener != null) {
                return mOnSwitchSmoothSourceListener.onSwitchSmoothSourceWillUpdate(smoothMediaSource);
            } else {
                return false;
            }
        }

        @Override
        public void onSwitchSmoothSourceInfo(SmoothMediaSource smoothMediaSource, int extra) {
            if (mOnSwitchSmoothSourceListener != null) {
                mOnSwitchSmoothSourceListener.onSwitchSmoothSourceInfo(smoothMediaSource, extra);
            }
        }

        @Override
        public void onSwitchSmoothSourceSuccess(SmoothMediaSource smoothMediaSource) {
            if (mOnSwitchSmoothSourceListener != null) {
                mOnSwitchSmoothSourceListener.onSwitchSmoothSourceSuccess(smoothMediaSource);
            }
        }

        @Override
        public void onSwitchSmoothSourceFail(SmoothMediaSource smoothMediaSource, int what, int extra) {
            if (mOnSwitchSmoothSourceListener != null) {
                mOnSwitchSmoothSourceListener.onSwitchSmoothSourceFail(smoothMediaSource, what, extra);
            }
        }

        @Override
        public void onSwitchSmoothSourceError(SmoothMediaSource smoothMediaSource, int framework_err, int player_err) {
            if (mOnSwitchSmoothSourceListener != null) {
                mOnSwitchSmoothSourceListener.onSwitchSmoothSourceError(smoothMediaSource, framework_err, player_err);
            }
        }
    };

    public MgtvAbstractVideoView(Context context) {
        super(context);
        init(context);
    }

    public MgtvAbstractVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MgtvAbstractVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // mConfiguration and mForceReuseTexture are assigned before init, and only in this
    // constructor. With a null configuration, mForceReuseTexture keeps its default of false.
    public MgtvAbstractVideoView(Context context, Configuration configuration) {
        super(context);
        // this is parameter be set once
        mConfiguration = configuration;
        if (null != mConfiguration) {
            mForceReuseTexture = mConfiguration.forceReuseTexture;
        }
        init(context);
    }

    // Used by every constructor. It builds the centered, full-size decorate layer but leaves it
    // hidden and not attached; addDecorateLayout attaches it and enableSubtitle(true) makes it
    // visible.
    private void init(Context context) {
        mContext = context;
        mDecorateLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mDecorateLayout.setLayoutParams(layoutParams);
        mDecorateLayout.setVisibility(View.GONE);
    }

    // True only when texture reuse is forced while texture rendering is turned off. For example,
    // forceReuseTexture=true and mEnableTexture=false gives true.
    boolean isReuseTextureDisable() {
        return mForceReuseTexture && !mEnableTexture;
    }

    /**
     * 配置player
     */
    protected void configImgoPlayer () {
        // Adding a subtitle source requires all three of these: subtitles enabled, a source set,
        // and a player present. If the add throws an exception, it is reported through the error
        // callback, which turns a zero result code into -1.
        if (mIsSubtitleEnable && mSubtitleSource != null && mMediaPlayer != null) {
            try {
                mMediaPlayer.addSubtitleSource(mSubtitleView, mSubtitleSource);
            } catch (Exception e) {
                mSubtitleCallback.onError(mSubtitleSource);
            }
        }
        // This check runs even when there is no player. It sets the back mode to 2, which is then
        // sent to the player below because it is 0 or more.
        if (isReuseTextureDisable() && !GlobalConfig.reuseTextureAllowed) {
            mAMCKeyFrameBackMode = 2;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setPreBufferTimeoutMs(mPreBufferTimeoutMs);
            mMediaPlayer.setPrepared4StartMode(mPrepared4StartMode);
            // Only MODE_PREPARED4START_LOADDATA_DISAV turns off automatic AV decoder start. Every
            // other mode sets it back to false, so a mode left over from a previous configuration
            // is not carried forward.
            if (mPrepared4StartMode == MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_LOADDATA_DISAV) {
                mMediaPlayer.setDisableAVDecoderStart(true);
            } else {
                mMediaPlayer.setDisableAVDecoderStart(false);
            }

            mMediaPlayer.setForceHttpDns(mForceHttpDns);
            mMediaPlayer.setEnableVideoStartTime(mEnableVideoStartTime);
            mMediaPlayer.setDnsFamilyType(mDnsFamilyType);

            if (mAMCKeyFrameBackMode >= 0) {
                mMediaPlayer.setAMCKeyFrameBackMode(mAMCKeyFrameBackMode);
            }
            // Once the codec SW-render switch is open and the report marks an IMMERSIVE video,
            // this turns the flag on. Nothing in this method turns it off again, so it stays true
            // for later configurations until enableMediaCodecSW(false) is called.
            if (NetPlayConfig.isCodecSWRenderOpen() && null != mReportParams
                    && mReportParams.getVideoType() == ReportParams.VideoType.IMMERSIVE) {
                mEnableMediacodecSW = true;
            }
            mMediaPlayer.setEnableMediacodecSWRender(mEnableMediacodecSW);

            mMediaPlayer.setNetPlayConfig(mNetPlayConfig);
            mMediaPlayer.setMgtvFastMode(mMgtvFastMode);
            mMediaPlayer.setMediacodecRecreateformat(mMediacodecRecreateformat);

            // A default is chosen only while the value is still the -1 marker. "h265" in any
            // letter case gives 0.08f and "h264" gives 1.48f. Any other format leaves -1, and -1
            // is then passed to the player unchanged. An explicit setFileStartTimeFloatS value is
            // never overwritten here.
            if (mFileStartTimeFloatS == INVALID_FILE_START_TIME_VALUE && mEnableDefaultFileStartTime && mDataSourceInfo != null) {
                if ("h265".equalsIgnoreCase(mDataSourceInfo.getVideoFormat())) {
                    mFileStartTimeFloatS = 0.08f;
                } else if ("h264".equalsIgnoreCase(mDataSourceInfo.getVideoFormat())) {
                    mFileStartTimeFloatS = 1.48f;
                }
            }
            mMediaPlayer.setPlayerFileStartTimeFloatS(mFileStartTimeFloatS);
            // Applies key-info data that was supplied before this player existed, but only if no
            // earlier step recorded an error code. For example, after a missing file gives -22,
            // nothing is sent.
            if (mKeyInfoSet && mKeyInfoRet == 0) {
                setKeyInfoDataInner(mKeyInfoData);
            }
            mMediaPlayer.setDataSourceInfo(mDataSourceInfo);
            mMediaPlayer.bindDrmSession(mDrmSession);
            mMediaPlayer.enableNullSurface(mEnableNullSurface);
            // DRM session binding comes before the license-prepared signal, so the prepared state
            // is applied to the session the player already has.
            if (mIsDrmPrepared) {
                setDrmLicensePrepared();
            }
            // The stored A-B region is reapplied here. When looping is enabled with a region whose
            // positions are both 0 or more, this call also starts playback.
            setLoopABPlay(mLoopABPlayEnable, mABRegion);
            mMediaPlayer.setSeekAutoStartAfterComplete(mSeekAutoStartAfterCompleteEnable);
            mMediaPlayer.setTcpSelectEnable(mTcpSelectEnable);

            PlayerLog.d(getLogTag(), "configImgoPlayer "
                    + "-mPrepared4StartMode:" + mPrepared4StartMode + "-mForceHttpDns:" + mForceHttpDns
                    + "-mEnableVideoStartTime:" + mEnableVideoStartTime + "-mDnsFamilyType:" + mDnsFamilyType
                    + "-mAMCKeyFrameBackMode:" + mAMCKeyFrameBackMode + "-mFileStartTimeFloatS:" + mFileStartTimeFloatS
                    + "-mMgtvFastMode:" + mMgtvFastMode + "-mMediacodecRecreateformat:" + mMediacodecRecreateformat
                    + "-mDataSourceInfo:" + mDataSourceInfo + "-mPreBufferTimeoutMs:" + mPreBufferTimeoutMs
                    + "-mTcpSelectEnable" + mTcpSelectEnable
            );
        }
    }

    // Listeners are kept on the view so that each new player is given the full set again in
    // initListener. Being a HashSet, it ignores a listener that is added twice. All access goes
    // through ptsLocker.
    Set<MgtvPlayerListener.OnVideoPTSListener> ptsListeners = new HashSet<>();
    Object ptsLocker = new Object();

    // Clears the player's PTS listeners and re-adds the stored set while holding the lock, so an
    // add or remove happening at the same time cannot be lost or doubled. It then attaches the
    // four bridge listeners.
    protected void initListener(MgtvMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            synchronized (ptsLocker) {
                mediaPlayer.clearVideoPTSListener();
                for (MgtvPlayerListener.OnVideoPTSListener listener : ptsListeners) {
                    mediaPlayer.addVideoPTSListener(listener);
                }
            }
            mediaPlayer.setOnFrameListener(mFrameListener);
            mediaPlayer.setOnAVPlayListener(mAVPlayListener);
            mediaPlayer.setSubtitleCallback(mSubtitleCallback);
            mediaPlayer.setOnSwitchSmoothSourceListener(mSwitchSmoothSourceListener);
        }
    }
    /**
     * Set the value of the switch to start the playback and start the playback.
     * For mgtv player: In seekto scenario, if set true, store the decoder start signal in the native layer,
     * Prerequisite: seek is performed after the native is prepared and the playback has not yet started.
     * @param mode MgtvMediaPlayer.Prepared4StartMode
     */
    public void setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode mode) {
        // The mode is stored for later configurations, but the AV-decoder disable flag is not
        // recomputed here; only configImgoPlayer derives it from the mode.
        mPrepared4StartMode = mode;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPrepared4StartMode(mPrepared4StartMode);
        }
    }

    /**
     * Get the value of the switch to start the playback and start the playback
     *
     * @return MgtvMediaPlayer.Prepared4StartMode
     */
    public MgtvMediaPlayer.Prepared4StartMode getPrepared4StartMode() {
        return mPrepared4StartMode;
    }

    /**
     * False by default. If set to true, httpdns is used forcibly
     */
    public boolean isForceHttpDns() {
        return mForceHttpDns;
    }

    /**
     * Sets whether httpdns is used forcibly. Default false;
     */
    public void setForceHttpDns(boolean enable) {
        mForceHttpDns = enable;
        if (mMediaPlayer != null) {
            mMediaPlayer.setForceHttpDns(mForceHttpDns);
        }
    }

    /**
     * True when the quasi-broad disk service plays back;
     * otherwise off. Default false;
     */
    public void setEnableVideoStartTime(boolean enable) {
        mEnableVideoStartTime = enable;
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableVideoStartTime(enable);
        }
    }

    /**
     * Sets the file start time in seconds passed to the player.
     *
     * @param fileStartTimeFloatS float
     */
    public void setFileStartTimeFloatS(float fileStartTimeFloatS) {
        mFileStartTimeFloatS = fileStartTimeFloatS;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayerFileStartTimeFloatS(mFileStartTimeFloatS);
        }
    }

    /**
     * return float  fileStartTimeFloatS
     */
    public float getFileStartTimeFloatS() {
        // Prefers the value reported by the player, which may differ from the stored one, and
        // falls back to the stored value (possibly -1) when there is no player.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getFileStartTimeFloatS();
        } else {
            return mFileStartTimeFloatS;
        }
    }

    /**
     * Set whether the thumbnail screen is anti-jittered. The default setting is not anti-jittered.
     */
    @Override
    public void setAntiViewShake(boolean antiShake) {
        this.mAntiViewShake = antiShake;
        if (null != mRenderView) {
            mRenderView.setAntiShake(this.mAntiViewShake);
        }
    }

    /**
     * return isAntiViewShake
     */
    public boolean isAntiViewShake() {
        return mAntiViewShake;
    }

    @Override
    public void configLoadMaxRetryTime(int maxRetryTime) {

    }

    @Override
    public void configTsNotSkip(boolean enable) {

    }

    @Override
    public void configWeakNetSpeed(int minSpeedBytePerSec) {

    }

    /**
     * Setting dnFamilyType needs to be set before prepare().
     *
     * @param dnFamilyType DnsFamilyType
     */
    public void setDnsFamilyType(int dnFamilyType) {
        // Only stores the value. It reaches the player in configImgoPlayer, so a change made after
        // configuration has no effect until the next configuration.
        mDnsFamilyType = dnFamilyType;
    }

    /**
     * Get dnsFamilyType
     */
    public int getDnsFamilyType() {
        return mDnsFamilyType;
    }

    public void setAMCKeyFrameBackMode(int amcKeyFrameBackMode) {
    }

    /**
     * Get AMCKeyFrame
     */
    public int getAMCKeyFrameBackMode() {
        return mAMCKeyFrameBackMode;
    }

    /**
     * Check if the current player supports KeyFrame backup mode.
     */
    public boolean isSupportAMCKeyFrameBackup() {
        // Returns false when there is no player.
        return mMediaPlayer != null ? mMediaPlayer.isSupportAMCKeyFrameBackup() : false;
    }

    /**
     * Get the URI source of the current playback and return the original video playback source path.
     *
     * @return string
     */
    public String getVideoPath() {
        return mCurrentUri != null ? mCurrentUri.toString() : null;
    }

    /**
     * Get the proxy source of the current playback, or null without proxy.
     *
     * @return string
     */
    public String getVideoProxyPath() {
        return mProxyUri != null ? mProxyUri.toString() : null;
    }

    /**
     * Set the net PlayConfig related parameters
     *
     * @param config NetPlayConfig
     */
    public void setNetPlayConfig(NetPlayConfig config) {
        // Fields below zero in the config mean "not given" and are skipped. Flag fields are read
        // as true only when they equal 1.
        mNetPlayConfig = config;
        PlayerLog.d(getLogTag(), "setNetPlayConfig " + mNetPlayConfig);
        if (mNetPlayConfig != null) {
            if (mNetPlayConfig.accurate_seek >= 0) {
                setAccurateSeekEnable(mNetPlayConfig.accurate_seek == 1);
            }
            if (mNetPlayConfig.ts_not_skip >= 0) {
                configTsNotSkip(mNetPlayConfig.ts_not_skip == 1);
            }
            if (mNetPlayConfig.load_retry_time >= 0) {
                configLoadMaxRetryTime(mNetPlayConfig.load_retry_time);
            }
            if (mNetPlayConfig.weak_net_speed >= 0) {
                configWeakNetSpeed(mNetPlayConfig.weak_net_speed);
            }

            // The config timeouts are in seconds and are converted to milliseconds. For example,
            // open_timeout=5 becomes 5000. A result of 0 or less is not applied.
            int oms = mNetPlayConfig.open_timeout * 1000;
            int rms = mNetPlayConfig.rw_timeout * 1000;
            int bms = mNetPlayConfig.buffer_timeout * 1000;
            if (oms > 0) {
                setConnectTimeOut(oms);
            }
            if (rms > 0) {
                setReciveDataTimeOut(rms);
            }
            if (bms > 0) {
                setBufferTimeout(bms);
            }

            if (mNetPlayConfig.datasource_async >= 0) {
                openImgoDSModule(mNetPlayConfig.datasource_async == 1);
            }

            if (mNetPlayConfig.getAddrinfo_type() != null) {
                setNetAddrinfo(mNetPlayConfig.getAddrinfo_type()
                        , mNetPlayConfig.getAddrinfo_timeout(), false);
            }

            // The config value is inverted before it is stored: 0 becomes 1 and 1 becomes 0. Any
            // other value leaves mDnsFamilyType unchanged.
            if (mNetPlayConfig.dns_family_type == 0
                    || mNetPlayConfig.dns_family_type == 1) {
                setDnsFamilyType(mNetPlayConfig.dns_family_type == 0 ? 1 : 0);
            }
        }

        // The config object is also handed to any current player, even when it is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.setNetPlayConfig(mNetPlayConfig);
        }
    }

    /**
     * set Net Addrinfo param
     *
     * @param prever     prever = ipv6/ipv4
     * @param timeout    unit second;
     * @param enablePre  whether pre-resolving is enabled;
     */
    @Override
    public void setNetAddrinfo(String prever, int timeout, boolean enablePre) {
        PlayerLog.d(getLogTag(), "setNetAddrinfo " + prever + ",timeout:" + timeout + ",enablePreDns:" + enablePre);
        // defaultNetAddr runs first. The timeout is in seconds and is stored in milliseconds only
        // when positive, so 3 becomes 3000 while 0 keeps the previous value. The prever and
        // enablePre arguments are only logged here.
        defaultNetAddr();
        if (timeout > 0) {
            mAddrInfoTimeoutMs = timeout * 1000;
        }
    }

    protected void defaultNetAddr() {

    }

    /**
     * Enables or disables subtitle display.
     */
    @Override
    public void enableSubtitle(boolean enable) {
        // The flag must be set before addSubtitleView, because that method returns early while
        // subtitles are disabled. Disabling releases the current subtitle source and detaches the
        // subtitle view, but it does not hide the decorate layer.
        mIsSubtitleEnable = enable;
        if (mIsSubtitleEnable) {
            addSubtitleView();
            if (mDecorateLayout != null) {
                mDecorateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            removeSubtitleSource();
            removeSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisible(mIsSubtitleEnable);
        }
    }

    /**
     * Sets whether tcp select is enabled. The default value is false.
     */
    public void setTcpSelectEnable(boolean enable) {
        this.mTcpSelectEnable = enable;
        if (mMediaPlayer != null) {
            mMediaPlayer.setTcpSelectEnable(this.mTcpSelectEnable);
        }
    }

    /**
     * Support for the user-defined open url connect timeout
     *
     * @param connectTimeout unit mS
     */
    public void setConnectTimeOut(int connectTimeout) {
        // Only stores the value in milliseconds. This class does not forward it to the player.
        mConnectTimeOut = connectTimeout;
    }

    /**
     * Support user-defined open url datarecive timeout
     *
     * @param datareciveTimeout unit mS
     */
    public void setReciveDataTimeOut(int datareciveTimeout) {
        mReciveDataTimeOut = datareciveTimeout;
    }

    /**
     * open url connect Timeout and  datarecive Timeout.
     *
     * @param connectTimeout    unit mS
     * @param datareciveTimeout unit mS
     */
    @Override
    public void setTimeout(int connectTimeout, int datareciveTimeout) {

    }

    /**
     * set player buffer timeout
     */
    @Override
    public void setBufferTimeout(int timeout) {

    }

    // resetDataBefore and resetDataAfter treat only OUT specially. It triggers a full reset of
    // start time, smooth mode, subtitle source, key info and DRM state, while the other reasons
    // only clear the subtitle view.
    protected enum ReleaseReason {
        OUT,
        DEFAULT_INNER,
        PAUSE_DATA_BEFORE_PREPEAD
    }

    /**
     * Set the underlying data source module
     *
     * @param isOpen whether the module is opened
     */
    public void openImgoDSModule(boolean isOpen) {

    }

    /**
     * Get the data source type.
     *
     * @return MgtvMediaPlayer.DataSourceType
     */
    public MgtvMediaPlayer.DataSourceType getDataSourceType() {
        return mDataSourceType;
    }

    /**
     * Stop playback without releasing resources
     */
    public void stop() {
        stopInner();
    }

    // Unlike stopImpl, this lets any exception thrown by the player's stop reach the caller.
    protected void stopInner() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Release player resources
     */
    @Override
    public void release() {
    }

    /**
     * Enables or disables accurate seek.
     */
    @Override
    public void setAccurateSeekEnable(boolean enable) {

    }

    // Volatile, so that a change made on one thread is seen by others. It stops repeated requests,
    // and the flag is cleared only after the focus is abandoned.
    volatile boolean mAudioFocusObtained = false;

    public void requestAudioFocus() {
        if (!mAudioFocusObtained) {
            AudioFocusUtil.requestFocus(mContext);
            mAudioFocusObtained = true;
        }
    }

    protected void abandonAudioFocus() {
        if (mAudioFocusObtained) {
            AudioFocusUtil.abandonFocus(mContext);
            mAudioFocusObtained = false;
        }
    }

    // Releases the player and records the release under the player's hash code, then drops the
    // reference so later setters only store their values.
    protected void releaseNoStatus() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            GlobalReleaseTracker.trackRelease("" + mMediaPlayer.hashCode());
            mMediaPlayer = null;
        }
    }

    // The rect is always stored, but it reaches the render view only when a render view exists and
    // isRendered() returns true.
    public void setDisplayFloatRect(IMgtvRenderView.FloatRect floatRect) {
        PlayerLog.d(getLogTag(), "setDisplayFloatRect " + floatRect);
        mDisplayFloatRect = floatRect;
        if (mRenderView != null && isRendered()) {
            mRenderView.setDisplayFloatRect(mDisplayFloatRect);
        }
    }

    public IMgtvRenderView.FloatRect getDisplayFloatRect() {
        return mDisplayFloatRect;
    }

    public void setOnFrameListener(IVideoView.OnFrameListener l) {
        mOnFrameListener = l;
    }

    @Override
    public void setOnAVPlayListener(IVideoView.OnAVPlayListener l) {
        mOnAVPlayListener = l;
    }

    public void setOnBufferingTimeoutListener(IVideoView.OnBufferingTimeoutListener l) {
        mOnBufferingTimeoutListener = l;
    }

    public void setOnSwitchSmoothSourceListener(IVideoView.OnSwitchSmoothSourceListener l) {
        mOnSwitchSmoothSourceListener = l;
    }

    protected void onVideoRenderStart() {
    }


    /**
     * Set the duration frame of the onVFrameClockCome callback.
     *
     * @param ms millisecond
     */
    public void setVideoFrameClockNotifyMs(int ms) {
        PlayerLog.d(getLogTag(), "setVideoFrameClockNotifyMs " + ms);
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoFrameClockNotifyMs(ms);
        }
    }

    public ABRegion getABRegion() {
        return mABRegion;
    }

    /**
     * Set up a-b area loop playback
     *
     * @param enable  whether a-b loop playback is enabled
     * @param region  the a-b region
     * @return true when enabled with a valid region on an existing player, otherwise false
     */
    public boolean setLoopABPlay(boolean enable, ABRegion region) {
        PlayerLog.d(getLogTag(), "setLoopABPlay in enable:" + enable + " " + region);
        // Rejected only when enabling with a region whose end is not after its start. For example,
        // a=5000 and b=3000 returns false and leaves the stored state untouched. Disabling with
        // any region is accepted.
        if (enable && region != null && region.bPosMs <= region.aPosMs) {
            PlayerLog.i(getLogTag(), "setLoopABPlay error b <= a");
            return false;
        }
        mLoopABPlayEnable = enable;
        mABRegion = region;
        // -1 is passed for both ends when no region is set.
        long a = -1;
        long b = -1;
        if (mABRegion != null) {
            a = mABRegion.aPosMs;
            b = mABRegion.bPosMs;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.setLoopABPlay(enable, a, b);
            // true is returned only with a player present, looping enabled and both ends 0 or
            // more. This is also the only case that calls start().
            if (enable && a >= 0 && b >= 0) {
                start();
                PlayerLog.i(getLogTag(), "setLoopABPlay out success");
                return true;
            }
        }
        PlayerLog.i(getLogTag(), "setLoopABPlay out failed");
        return false;
    }

    /**
     * Set the duration time range. When the playback time range reaches the set time range, notify the user.
     *
     * @param start ms
     * @param end   ms.
     */
    public void setVideoFrameClockNotifyPts(long start, long end) {
        PlayerLog.d(getLogTag(), "setVideoFrameClockNotify clockTimeStart:" + start + ",clockTimeEnd:" + end);
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoFrameClockNotifyPts(start, end);
        }
    }

    /**
     * Set to loop playback from time a to time a+step
     *
     * @param enable
     * @param loopStep
     */
    public void setLoopSeekPlay(boolean enable, int loopStep) {
        PlayerLog.d(getLogTag(), "setLoopSeekPlay enable:" + enable + ",loop_step_s:" + loopStep);
        if (null != mMediaPlayer) {
            mMediaPlayer.setLoopSeekPlay(enable, loopStep);
        }
    }


    /**
     * Returns the size of the displayed video area.
     *
     * @return
     */
    public IVideoView.Size getRenderViewSize() {
        // With a float display rect and a resizable frame, the centered display size is used.
        // Otherwise the render view's current width and height are used. If there is no render
        // view, the Size is returned without its fields being set.
        if (mDisplayFloatRect != null && mResizableFrameView != null) {
            IVideoView.Size size = new IVideoView.Size();
            size.width = mResizableFrameView.getCenterDisplayW();
            size.height = mResizableFrameView.getCenterDisplayH();
            return size;
        } else {
            IVideoView.Size size = new IVideoView.Size();
            if (null != mRenderView && mRenderView.getView() != null) {
                size.width = mRenderView.getView().getWidth();
                size.height = mRenderView.getView().getHeight();
            }
            return size;
        }
    }

    public void setMgtvFastMode(int mode) {
        PlayerLog.d(getLogTag(), "setMgtvFastMode mode:" + mode);
        mMgtvFastMode = mode;
        if (mMediaPlayer != null) {
            mMediaPlayer.setMgtvFastMode(mMgtvFastMode);
        }
    }

    public void setMediacodecRecreateformat(boolean value) {
        PlayerLog.d(getLogTag(), "setMediacodecRecreateformat:" + value);
        mMediacodecRecreateformat = value;
        if (mMediaPlayer != null) {
            mMediaPlayer.setMediacodecRecreateformat(mMediacodecRecreateformat);
        }
    }

    public void setSubtitleSource(SubtitleSource source) {
        // While subtitles are disabled, the source is not kept. Its result code is set to -2 and
        // reported through the error callback instead.
        if (!mIsSubtitleEnable) {
            if (source != null) {
                source.getResult().setCode(-2);
                mSubtitleCallback.onError(source);
            }
            return;
        }
        // The previous source is released and removed from the player before the new one is
        // stored, so only one source is attached at a time.
        removeSubtitleSource();
        mSubtitleSource = source;
        if (mMediaPlayer != null && mSubtitleSource != null) {
            try {
                mMediaPlayer.addSubtitleSource(mSubtitleView, mSubtitleSource);
            } catch (Exception e) {
                mSubtitleCallback.onError(mSubtitleSource);
            }
        }
    }

    @Override
    public void setSubtitleCallback(ISubtitle.SubtitleCallback callback) {
        mOnSubtitleCallback = callback;
    }

    @Override
    public SubtitleSource getSubtitleSource() {
        return mSubtitleSource;
    }

    @Override
    public void removeSubtitleSource() {
        // Detaches all sources from the player, then releases this view's own source.
        if (null != mMediaPlayer) {
            mMediaPlayer.removeSubtitleSources();
        }
        if (null != mSubtitleSource) {
            mSubtitleSource.release();
            mSubtitleSource = null;
        }
    }


    // ViewUtil.containsView is checked first so the layer is never added twice; Android rejects
    // adding a child that already has a parent.
    void addDecorateLayout() {
        if (mDecorateLayout != null && !ViewUtil.containsView(this, mDecorateLayout)) {
            this.addView(mDecorateLayout);
        }
    }

    void removeDecorateLayout() {
        if (mDecorateLayout != null && ViewUtil.containsView(this, mDecorateLayout)) {
            this.removeView(mDecorateLayout);
        }
    }

    void addSubtitleView() {
        if (!mIsSubtitleEnable) {
            return;
        }
        // The subtitle view is created once and reused. The system caption style is read on API 19
        // and above, but only applied when the user has turned captions on.
        if (null == mSubtitleView) {
            mSubtitleView = new SubtitleView(mContext);
            if (Build.VERSION.SDK_INT >= 19) {
                CaptioningManager captioningManager
                        = (CaptioningManager) mContext.getSystemService(Context.CAPTIONING_SERVICE);
                CaptionStyle captionStyle = CaptionStyle.fromUserStyle(captioningManager.getUserStyle());
                if (captioningManager.isEnabled()) {
                    mSubtitleView.setStyle(captionStyle);
                    mSubtitleView.setUserDefaultTextSize();
                }
            }
        }
        mSubtitleView.setVisible(mIsSubtitleEnable);
        // Attaches the subtitle view to the decorate layer only if it is not already a child, so
        // repeated enabling does not add it twice.
        if (mDecorateLayout != null && !ViewUtil.containsView(mDecorateLayout, mSubtitleView)) {
            mDecorateLayout.addView(mSubtitleView);
        }
    }

    void removeSubtitleView() {
        if (mDecorateLayout != null) {
            if (null != mSubtitleView && ViewUtil.containsView(mDecorateLayout, mSubtitleView)) {
                mDecorateLayout.removeView(mSubtitleView);
            }
        }
    }

    public int getMgtvFastMode() {
        // Prefers the player's value over the stored mode.
        if (mMediaPlayer != null) {
            return mMediaPlayer.getMgtvFastMode();
        } else {
            return mMgtvFastMode;
        }
    }

    public void stepPlaybackNextFrame() {
        if (mMediaPlayer != null) {
            // Passes a step of 1 to the player on each call.
            mMediaPlayer.setPlaybackStep(1);
        }
    }

    /**
     * step ts callback.
     */
    public void enableFramePTSNotify(boolean enable) {
        PlayerLog.d(getLogTag(), "enableFramePTSNotify " + enable);
        if (mMediaPlayer != null) {
            mMediaPlayer.enableFramePTSNotify(enable);
        }
    }

    public void setDataSourceInfo(MgtvMediaPlayer.DataSourceInfo dataSourceInfo) {
        mDataSourceInfo = dataSourceInfo;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSourceInfo(dataSourceInfo);
        }
    }

    public DebugPanel showDebugPanel(boolean show) {
        if (show) {
            // The panel is created once and reused. Hiding it only detaches it, so a later show
            // puts back the same instance.
            if (mDebugPanel == null) {
                mDebugPanel = new DebugPanel(mContext, this);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            ViewUtil.addView(this, mDebugPanel, layoutParams);
        } else {
            ViewUtil.removeView(this, mDebugPanel);
        }
        return mDebugPanel;
    }


    public void afterRelease() {
        if (null != mDebugPanel) {

        }
    }

    protected void resetDataBefore(ReleaseReason reason) {

        // Only OUT resets the start time to the -1 marker and clears smooth mode. Other reasons
        // keep these values for the next configuration.
        if (reason == ReleaseReason.OUT) {
            mFileStartTimeFloatS = -1.0f;
            mSmoothModeOpen = false;
        }
        // Clears the displayed subtitle text for every release reason.
        if (null != mSubtitleView) {
            mSubtitleView.clear();
        }

        if (reason == ReleaseReason.OUT) {
            removeSubtitleSource();
        }
    }

    protected void resetDataAfter(ReleaseReason reason) {
        // Key-info state is reset after release and only for OUT, including the report copy, so
        // the next playback starts with no key info and result code 0.
        if (reason == ReleaseReason.OUT) {
            mKeyInfoSet = false;
            mKeyInfoData = null;
            mKeyInfoRet = 0;
            mKeyInfoSetLayer = 0;
            if (null != mReportParams) {
                mReportParams.getKeyInfo().reset();
            }
            mIsDrmPrepared = false;
        }
    }

    /**
     * return  Video_Sample Aspect Ratio
     */
    public MgtvMediaPlayer.Ratio getVideoSAR() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoSAR();
        }
        return null;
    }

    public MgtvMediaPlayer.Ratio getVideoDAR() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoDAR();
        }
        return null;
    }

    public MgtvMediaPlayer.Ratio getVideoPAR() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoPAR();
        }
        return null;
    }

    @Override
    public boolean supportPlaybackSpeed() {
        // Playback speed support is checked only for the system player; otherwise it is always
        // reported as supported.
        if (mUseSystemPlayer) {
            return SystemPlayerSupport.isSupportPlaybackSpeed();
        } else {
            return true;
        }
    }

    /**
     * get native value by type
     */
    public long getPropertyLong(int type, long defaultValue) {
        // Returns defaultValue unchanged when there is no player.
        if (null != mMediaPlayer) {
            return mMediaPlayer.getPropertyLong(type, defaultValue);
        }
        return defaultValue;
    }


    // Copies the three key-info fields into the report's key-info object. Every setKeyInfoData
    // path calls it in a finally block, so the report matches the latest result even when
    // returning early.
    private void updateKeyInfoReport() {
        if (null != mReportParams) {
            mReportParams.getKeyInfo().keyInfoSet = mKeyInfoSet;
            mReportParams.getKeyInfo().keyInfoRet = mKeyInfoRet;
            mReportParams.getKeyInfo().keyInfoSetLayer = mKeyInfoSetLayer;
        }
    }

    /**
     * set the fileStr of the key info data.
     */
    public int setKeyInfoData(String fileStr) {
        PlayerLog.d(getLogTag(), "setKeyInfoData(String fileStr) in");
        // The flags are set before validation, so a failed path still reports key info as set at
        // layer 1 with a negative code.
        if (!mKeyInfoSetEnable) {
            return 0;
        }
        mKeyInfoSet = true;
        mKeyInfoSetLayer = 1;
        // File checks map to codes: an empty path gives -21, a missing file -22, an empty file
        // -23, and any exception -20.
        if (StringUtil.isEmpty(fileStr)) {
            mKeyInfoRet = -21;
            return mKeyInfoRet;
        }
        try {
            File file = new File(fileStr);
            if (!file.exists()) {
                mKeyInfoRet = -22;
                return mKeyInfoRet;
            }
            if (file.length() <= 0) {
                mKeyInfoRet = -23;
                return mKeyInfoRet;
            }
            // A readable file goes through the byte[] overload, so its result code comes from the
            // parser and player when a player exists.
            return setKeyInfoData(FileUtil2.readBytes(file));
        } catch (Exception e) {
            e.printStackTrace();
            mKeyInfoRet = -20;
            return mKeyInfoRet;
        } finally {
            updateKeyInfoReport();
            PlayerLog.d(getLogTag(), "setKeyInfoData(String fileStr) out." + mKeyInfoRet);
        }
    }

    /**
     * Set up the content of the key info file.No need to read the asset again.
     */
    int setKeyInfoData(byte[] data) {
        // Stores the data and marks it set at layer 1. With a player it parses and pushes the data
        // now; without one it returns the current mKeyInfoRet unchanged, and configImgoPlayer
        // applies the data later.
        PlayerLog.d(getLogTag(), "setKeyInfoData(byte[] data) in");
        if (!mKeyInfoSetEnable) {
            return 0;
        }
        try {
            mKeyInfoData = data;
            mKeyInfoSet = true;
            mKeyInfoSetLayer = 1;
            if (null != mMediaPlayer) {
                setKeyInfoDataInner(mKeyInfoData);
                return mKeyInfoRet;
            }
            return mKeyInfoRet;
        } finally {
            updateKeyInfoReport();
            PlayerLog.d(getLogTag(), "setKeyInfoData(byte[] data) out. mKeyInfoRet:" + mKeyInfoRet);
        }
    }

    /**
     * Set up the content of the key info file.No need to read the asset again.
     *
     * @param data received data
     * @param vid  video vid
     * @param def  video definition.
     * @return
     */
    public int setKeyInfoData(byte[] data, String vid, String def) {
        // Behaves like the byte[] overload. vid and def are only used in the log message.
        PlayerLog.d(getLogTag(), "setKeyInfoData(byte[] data) vid:" + vid + " def:" + def + " in");
        if (!mKeyInfoSetEnable) {
            return 0;
        }
        try {
            mKeyInfoData = data;
            mKeyInfoSet = true;
            mKeyInfoSetLayer = 1;
            if (null != mMediaPlayer) {
                setKeyInfoDataInner(mKeyInfoData);
                return mKeyInfoRet;
            }
            return mKeyInfoRet;
        } finally {
            updateKeyInfoReport();
            PlayerLog.d(getLogTag(), "setKeyInfoData(byte[] data) out. mKeyInfoRet:" + mKeyInfoRet);
        }
    }

    public byte[] getKeyInfoData() {
        return mKeyInfoData;
    }

    public boolean isKeyInfoDataSet() {
        return mKeyInfoSet;
    }

    // Does nothing without a player. The parser result becomes mKeyInfoRet, and only a result of 0
    // moves the data to the player, raising the layer to 2 and replacing the code with the
    // player's return value.
    private void setKeyInfoDataInner(byte[] data) {
        PlayerLog.d(getLogTag(), "setKeyInfoDataInner in");
        if (null != mMediaPlayer) {
            mKeyInfoRet = KeyFrameParser.parseKeyFrameData(data);
            if (mKeyInfoRet == 0) {
                mKeyInfoSetLayer = 2;
                mKeyInfoRet = mMediaPlayer.setKeyFrameInfoFileBuf(mKeyInfoData);
            }
            updateKeyInfoReport();
        }
        PlayerLog.d(getLogTag(), "setKeyInfoDataInner out.mKeyInfoRet:" + mKeyInfoRet);
    }

    public void setPreBufferTimeoutMs(int ms) {
        mPreBufferTimeoutMs = ms;
        if (null != mMediaPlayer) {
            mMediaPlayer.setPreBufferTimeoutMs(mPreBufferTimeoutMs);
        }
    }

    /**
     * Set the status of the DRM license to Prepared.
     */
    public void setDrmLicensePrepared() {
        // The flag is kept so configImgoPlayer can send it again to a player created later; it is
        // cleared by resetDataAfter for OUT.
        mIsDrmPrepared = true;
        if (null != mMediaPlayer) {
            mMediaPlayer.setDrmLicensePrepared();
        }
    }

    /**
     * Bind drmSession.
     */
    public void bindDrmSession(IDrmSession drmSession) {
        mDrmSession = drmSession;
        if (null != mMediaPlayer) {
            mMediaPlayer.bindDrmSession(mDrmSession);
        }
    }

    /**
     * Add a video frame PTS callback.
     *
     * @param l
     */
    public void addVideoPTSListener(MgtvPlayerListener.OnVideoPTSListener l) {
        // Stored under the lock so initListener replays it to later players; it is also added to
        // the current player when one exists.
        synchronized (ptsLocker) {
            ptsListeners.add(l);
            if (mMediaPlayer != null) {
                mMediaPlayer.addVideoPTSListener(l);
            }
        }
    }

    /**
     * Get the MgtvMediaPlayer instance.
     */
    public MgtvMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Uri getCurrentUri() {
        return mCurrentUri;
    }

    public ReportParams getReportParams() {
        return mReportParams;
    }

    /**
     * Start playing the video decoder.
     */
    public void startAVDecoder() {
        if (mMediaPlayer != null) {
            mMediaPlayer.startAVDecoder();
        }
    }

    /**
     * Definitive stop.
     */
    protected void stopImpl() {
        // Catches any exception from stop and prints it instead of throwing it on.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * remove video frame PTS callback
     */
    public void removeVideoPTSListener(MgtvPlayerListener.OnVideoPTSListener l) {
        // Removed from the stored set as well, so it is not replayed to later players.
        synchronized (ptsLocker) {
            ptsListeners.remove(l);
            if (mMediaPlayer != null) {
                mMediaPlayer.removeVideoPTSListener(l);
            }
        }
    }


    public String getLastIP() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getLastIP();
        } else {
            return null;
        }
    }

    public void setSeekAutoStartAfterComplete(boolean enable) {
        mSeekAutoStartAfterCompleteEnable = enable;
        if (null != mMediaPlayer) {
            mMediaPlayer.setSeekAutoStartAfterComplete(mSeekAutoStartAfterCompleteEnable);
        }
    }

    // After the new params are applied, the render view is asked to lay itself out again so its
    // size follows this view's.
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (mRenderView != null && null != mRenderView.getView()) {
            mRenderView.getView().requestLayout();
        }
    }

    public void enableNullSurface(boolean enableNullSurface) {
        mEnableNullSurface = enableNullSurface;
        if (null != mMediaPlayer) {
            mMediaPlayer.enableNullSurface(mEnableNullSurface);
        }
    }

    public void switchSmoothSource(SmoothMediaSource source) {
        if (null != mMediaPlayer) {
            mMediaPlayer.switchSmoothSource(source);
        }
    }

    /**
     *  Set the smooth switching mode.
     * @param mode
     */
    public void setSmoothSwitchMode(int mode) {
        mSmoothSwitchMode = mode;
    }

    public boolean isSmoothSwitchOpen() {
        return mSmoothModeOpen;
    }

    // Returns -1 when there is no player.
    public int setSmoothKeyFrameInfo(byte[] buf, String vid, String def) {
        if (null != mMediaPlayer) {
            return mMediaPlayer.setSmoothKeyFrameInfo(buf, vid, def);
        } else {
            return -1;
        }
    }

    // Only stores the flag. It reaches the player through configImgoPlayer, which may also force
    // it to true for immersive videos.
    public void enableMediaCodecSW(boolean enable) {
        mEnableMediacodecSW = enable;
    }

    public boolean isMediaCodecSWEnable() {
        return mEnableMediacodecSW;
    }

    // Loop region bounds in milliseconds. setLoopABPlay requires bPosMs to be greater than aPosMs
    // when enabling, and toString labels them as start and end.
    public static class ABRegion {
        public int aPosMs;
        public int bPosMs;

        public ABRegion(int aPosMs, int bPosMs) {
            this.aPosMs = aPosMs;
            this.bPosMs = bPosMs;
        }

        @Override
        public String toString() {
            return "Region{startMs=" + aPosMs + ", endMs=" + bPosMs + "}";
        }
    }

}
