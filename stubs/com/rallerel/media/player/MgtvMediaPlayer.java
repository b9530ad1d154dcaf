/*
 * Stand-in for the vendor player core com.rallerel.media.player.MgtvMediaPlayer (its native imgo
 * decoder is not served by any registry). Every engine mode plays through android.media.MediaPlayer:
 * data source, prepare, start, pause, seek, position, duration, video size and completion really
 * happen; the imgo-only tuning calls (DNS, P2P, caches, recording, smooth switching) are kept as
 * settings and do nothing else.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.dns.DnsConfig;
import com.rallerel.media.player.dns.JavaDnsConfig;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.widget.ISubtitle;
import com.rallerel.media.player.subtitle.SubtitleSource;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.widget.extra.SubtitleView;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class MgtvMediaPlayer {

    public enum Prepared4StartMode { MODE_PREPARED4START_DEFAULT, MODE_PREPARED4START_LOADDATA, MODE_PREPARED4START_LOADDATA_DISAV }

    public enum AddrinfoType { TYPE_ADDRINFO_DEFAULT, TYPE_ADDRINFO_ONE_BY_ONE, TYPE_ADDRINFO_THREAD, TYPE_DNS_CACHE }

    public enum NativeSoType { TYPE_NATIVESO_IMGOMEDIAPLAYER, TYPE_NATIVESO_IMGOFFMPEG, TYPE_NATIVESO_IMGODS, TYPE_NATIVESO_IMGOHELP }

    public enum DataSourceType { TYPE_DATASOUCE_DEFAULT, TYPE_DATASOUCE_IMGO }

    public enum PlayerModeType { TYPE_PLAYER_MODE_NORMAL, TYPE_PLAYER_MODE_LIVE, TYPE_PLAYER_MODE_SMOOTH }

    public enum SkipLoopFilterType { TYPE_SKIPLOOPFILTER_DEFAULT, TYPE_SKIPLOOPFILTER_ALL }

    public static class Ratio {
        public int num;
        public int den;

        public Ratio(int num, int den) {
            this.num = num;
            this.den = den;
        }
    }

    public static class DataSourceInfo {
        private String videoFormat;
        private String fileFormat;
        private String bitRate;

        public DataSourceInfo setVideoFormat(String videoFormat) {
            this.videoFormat = videoFormat;
            return this;
        }

        public String getVideoFormat() {
            return videoFormat;
        }

        public DataSourceInfo setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
            return this;
        }

        public String getFileFormat() {
            return fileFormat;
        }

        public DataSourceInfo setBitRate(String bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public String getBitRate() {
            return bitRate;
        }
    }

    public static class PlayerExtraInfo {
        public String url;
        public String ip;
    }

    public static class GlobalConfig {
        public static boolean sSelectMediaCodecHevcNoProfileCheck;
    }

    private static boolean sPlayerDebug;

    public static void setPlayerDebug(boolean debug) {
        sPlayerDebug = debug;
    }

    private final int mEngine;
    private final MediaPlayer mPlayer = new MediaPlayer();
    private String mUrl;
    private boolean mPrepared;
    private boolean mLoadDataPaused;
    private boolean mSwitching;
    private int mStartPosMs;
    private float mSpeed = 1f;
    private int mBufferPercent;
    private int mReadDataSourceType;
    private int mMgtvFastMode;
    private float mFileStartTimeFloatS;
    private DataSourceType mDataSourceType = DataSourceType.TYPE_DATASOUCE_DEFAULT;
    private ReportParams mReportParams;
    private Prepared4StartMode mPrepared4StartMode = Prepared4StartMode.MODE_PREPARED4START_DEFAULT;
    private final Set<MgtvPlayerListener.OnVideoPTSListener> mPtsListeners = new HashSet<>();

    private MgtvPlayerListener.OnPreparedListener mOnPrepared;
    private MgtvPlayerListener.OnStartListener mOnStart;
    private MgtvPlayerListener.OnPauseListener mOnPause;
    private MgtvPlayerListener.OnCompletionListener mOnCompletion;
    private MgtvPlayerListener.OnErrorListener mOnError;
    private MgtvPlayerListener.OnInfoListener mOnInfo;
    private MgtvPlayerListener.OnSeekCompleteListener mOnSeekComplete;
    private MgtvPlayerListener.OnBufferingUpdateListener mOnBufferingUpdate;
    private MgtvPlayerListener.OnVideoSizeChangedListener mOnSizeChanged;
    private MgtvPlayerListener.OnAVPlayListener mOnAVPlay;
    private MgtvPlayerListener.OnSwitchSourceListener mOnSwitchSource;

    /** engine: 0 system player, 1 imgo software, 2 imgo hardware; all play through MediaPlayer here. */
    public MgtvMediaPlayer(int engine, Context context, boolean enableTexture, int liveType, Bundle params) {
        mEngine = engine;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mStartPosMs > 0) {
                    mp.seekTo(mStartPosMs);
                }
                if (mSwitching) {
                    mSwitching = false;
                    mp.start();
                    if (mOnSwitchSource != null) {
                        mOnSwitchSource.onSwitchSourceComplete(mUrl, 0, mStartPosMs);
                    }
                } else if (mOnPrepared != null) {
                    mOnPrepared.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletion != null) {
                    mOnCompletion.onCompletion(0, 0);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mOnError != null && mOnError.onError(what, extra);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfo != null && mOnInfo.onInfo(what, extra);
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekComplete != null) {
                    mOnSeekComplete.onSeekComplete(mp.getCurrentPosition(), 0);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercent = percent;
                if (mOnBufferingUpdate != null) {
                    mOnBufferingUpdate.onBufferingUpdate(percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnSizeChanged != null) {
                    mOnSizeChanged.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public MgtvMediaPlayer(int engine, Context context, boolean enableTexture, Bundle params) {
        this(engine, context, enableTexture, 0, params);
    }

    public void setDataSource(String url) throws IOException {
        mUrl = url;
        mPlayer.setDataSource(url);
    }

    public void setDataSource(String url, int streamKey) throws IOException {
        setDataSource(url);
    }

    /** P2P is not available: the main URL is played directly. */
    public void setP2pDataSource(String url, IP2pTask task, String proxyUrl, int streamKey) throws IOException {
        setDataSource(url);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
        if (mOnStart != null) {
            mOnStart.onStart();
        }
        if (mOnAVPlay != null) {
            mOnAVPlay.onAVPauseOrPlay(false);
        }
    }

    public void startAVDecoder() {
        start();
    }

    public void pause() {
        mPlayer.pause();
        if (mOnPause != null) {
            mOnPause.onPause();
        }
        if (mOnAVPlay != null) {
            mOnAVPlay.onAVPauseOrPlay(true);
        }
    }

    public void stop() {
        mPrepared = false;
        mPlayer.stop();
    }

    public boolean reset() {
        mPrepared = false;
        mPlayer.reset();
        return true;
    }

    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public void seekTo(int msec, boolean accurate) {
        seekTo(msec);
    }

    public void seekTo(int msec, boolean accurate, boolean firstFrame) {
        seekTo(msec);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentPositionUnSafe() {
        return getCurrentPosition();
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : -1;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public Ratio getVideoSAR() {
        return new Ratio(1, 1);
    }

    public Ratio getVideoPAR() {
        return new Ratio(1, 1);
    }

    public Ratio getVideoDAR() {
        return new Ratio(getVideoWidth(), getVideoHeight());
    }

    public int getBufferingPercent() {
        return mBufferPercent;
    }

    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    public void setSurfaceHolder(IMgtvRenderView.ISurfaceHolder holder) {
        if (holder == null) {
            mPlayer.setSurface(null);
            return;
        }
        SurfaceHolder sh = holder.getSurfaceHolder();
        setSurface(sh != null ? sh.getSurface() : holder.openSurface());
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setAudioStreamType(int type) {
        mPlayer.setAudioStreamType(type);
    }

    public void setScreenOnWhilePlaying(boolean on) {
        mPlayer.setScreenOnWhilePlaying(on);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void setPlaybackSpeed(float speed) {
        mSpeed = speed;
        if (mPrepared) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setPlayerSeekAtStartPosMs(int ms) {
        mStartPosMs = ms;
    }

    public void setPrepared4StartMode(Prepared4StartMode mode) {
        mPrepared4StartMode = mode;
    }

    public boolean isMgtvCore() {
        return mEngine != 0;
    }

    public boolean isHardware() {
        return mEngine == 2;
    }

    public boolean isRendered() {
        return mPrepared;
    }

    public void pauseLoadData() {
        mLoadDataPaused = true;
    }

    public void resumeLoadData() {
        mLoadDataPaused = false;
    }

    public boolean isLoadDataPaused() {
        return mLoadDataPaused;
    }

    public void setReportParams(ReportParams params) {
        mReportParams = params;
    }

    public ReportParams getReportParams() {
        return mReportParams;
    }

    public void setDataSourceType(DataSourceType type) {
        mDataSourceType = type;
    }

    public DataSourceType getDataSourceType() {
        return mDataSourceType;
    }

    public void setReadDataSourceType(int type) {
        mReadDataSourceType = type;
    }

    public int getReadDataSourceType() {
        return mReadDataSourceType;
    }

    public void setMgtvFastMode(int mode) {
        mMgtvFastMode = mode;
    }

    public int getMgtvFastMode() {
        return mMgtvFastMode;
    }

    public void setPlayerFileStartTimeFloatS(float s) {
        mFileStartTimeFloatS = s;
    }

    public float getFileStartTimeFloatS() {
        return mFileStartTimeFloatS;
    }

    public String getLastIP() {
        return null;
    }

    public String getErrorUrl() {
        return mUrl;
    }

    public String getLastErrorTypeCode() {
        return null;
    }

    public int getCurDLSpeed() {
        return 0;
    }

    public long getVideoBitRate() {
        return 0;
    }

    public int getVideoFPS() {
        return 0;
    }

    public long getPropertyLong(int type, long defaultValue) {
        return defaultValue;
    }

    public PlayerExtraInfo getPlayerExtraInfo() {
        PlayerExtraInfo info = new PlayerExtraInfo();
        info.url = mUrl;
        return info;
    }

    public boolean isSupportedSnapshot() {
        return false;
    }

    public Bitmap getSnapshot(int a, int b) {
        return null;
    }

    public boolean isSupportAMCKeyFrameBackup() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    public void addVideoPTSListener(MgtvPlayerListener.OnVideoPTSListener l) {
        mPtsListeners.add(l);
    }

    public void removeVideoPTSListener(MgtvPlayerListener.OnVideoPTSListener l) {
        mPtsListeners.remove(l);
    }

    public void clearVideoPTSListener() {
        mPtsListeners.clear();
    }

    public void setOnPreparedListener(MgtvPlayerListener.OnPreparedListener l) { mOnPrepared = l; }
    public void setOnStartListener(MgtvPlayerListener.OnStartListener l) { mOnStart = l; }
    public void setOnPauseListener(MgtvPlayerListener.OnPauseListener l) { mOnPause = l; }
    public void setOnCompletionListener(MgtvPlayerListener.OnCompletionListener l) { mOnCompletion = l; }
    public void setOnErrorListener(MgtvPlayerListener.OnErrorListener l) { mOnError = l; }
    public void setOnInfoListener(MgtvPlayerListener.OnInfoListener l) { mOnInfo = l; }
    public void setOnSeekCompleteListener(MgtvPlayerListener.OnSeekCompleteListener l) { mOnSeekComplete = l; }
    public void setOnBufferingUpdateListener(MgtvPlayerListener.OnBufferingUpdateListener l) { mOnBufferingUpdate = l; }
    public void setOnVideoSizeChangedListener(MgtvPlayerListener.OnVideoSizeChangedListener l) { mOnSizeChanged = l; }
    public void setOnAVPlayListener(MgtvPlayerListener.OnAVPlayListener l) { mOnAVPlay = l; }
    public void setOnSwitchSourceListener(MgtvPlayerListener.OnSwitchSourceListener l) { mOnSwitchSource = l; }

    // Events of the imgo core that MediaPlayer never raises: accepted and not called.
    public void setOnInfoStringListener(MgtvPlayerListener.OnInfoStringListener l) { }
    public void setOnBufferingTimeoutListener(MgtvPlayerListener.OnBufferingTimeoutListener l) { }
    public void setOnSwitchSmoothSourceListener(MgtvPlayerListener.OnSwitchSmoothSourceListener l) { }
    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener l) { }
    public void setOnRecordVideoListener(MgtvPlayerListener.OnRecordVideoListener l) { }
    public void setOnLoadDataListener(MgtvPlayerListener.OnLoadDataListener l) { }
    public void setOnFrameListener(MgtvPlayerListener.OnFrameListener l) { }
    public void setSubtitleCallback(ISubtitle.SubtitleCallback c) { }

    // Tuning of the imgo core (network, DNS, caches, decoder): no effect on MediaPlayer.
    public void setFlowDataStatistic(FlowDataStatistic s) { }
    public void setDataSourceInfo(DataSourceInfo info) { }
    public void setNetPlayConfig(NetPlayConfig config) { }
    public void setEnablePlayerMode(PlayerModeType type) { }
    public void setSkipLoopFilter(SkipLoopFilterType type) { }
    public void setNetAddrinfo(AddrinfoType type, int timeoutMs, boolean javaDns, DnsConfig.DnsType dnsType, boolean nativeAsync, boolean backJavaDns) { }
    public void setNetAddrinfo(AddrinfoType type, int timeoutMs, boolean javaDns, JavaDnsConfig.JavaDnsType dnsType, boolean nativeAsync, boolean backJavaDns) { }
    public void setTimeout(int connectMs, int receiveMs, int bufferMs) { }
    public void setDnsFamilyType(int type) { }
    public void setForceHttpDns(boolean force) { }
    public void setHttpDnsNeedRetry(boolean retry) { }
    public void setEnableDnsNoNetStrategy(boolean enable) { }
    public void setP2pHttpDns(boolean enable, boolean b) { }
    public void setTcpSelectEnable(boolean enable) { }
    public void setHlsCheckMD5(int value) { }
    public void setLiveStartIndex(int index) { }
    public void setLiveReopen() { }
    public void setAccurateSeekEnable(boolean enable) { }
    public void setSeekAutoStartAfterComplete(boolean enable) { }
    public void setEnableVideoStartTime(boolean enable) { }
    public void setEnableMediacodecSWRender(boolean enable) { }
    public void setMediacodecRecreateformat(boolean enable) { }
    public void setAMCKeyFrameBackMode(int mode) { }
    public void setDisableAVDecoderStart(boolean disable) { }
    public void setDrmLicensePrepared() { }
    public void setPreBufferTimeoutMs(int ms) { }
    public void setNetdSVCTimeMs(long ms) { }
    public void setPlaybackStep() { }
    public void setPlaybackStep(int step) { }
    public void setLoopABPlay(boolean enable, long a, long b) { }
    public void setLoopSeekPlay(boolean enable, int step) { }
    public void setM3u8Caches(String m3u8Path, String[] tsPaths) { }
    public void setVideoFrameClockNotifyMs(int ms) { }
    public void setVideoFrameClockNotifyPts(long start, long end) { }
    public void enableFramePTSNotify(boolean enable) { }
    public void enableNullSurface(boolean enable) { }
    public void enableTsSkipError(boolean enable) { }
    public void enableMgtvMediaCodec(boolean enable) { }
    public void enableJAVAIPCacheMap(boolean enable) { }
    public void enableM3u8Cache(boolean enable) { }
    public void configForceHW(boolean force) { }
    public void configTsNotSkip(boolean notSkip) { }
    public void configLoadMaxRetryTime(int times) { }
    public void configWeakBufferSpeed(int speed) { }
    public void configWeakBufferTimeout(int ms) { }
    public void configDSMemoryKeepSize(int a, int b) { }
    public void bindRenderView(IMgtvRenderView view) { }
    public void bindDrmSession(IDrmSession session) { }
    public void bindGifRecorder(GifRecorder recorder) { }
    public void addSubtitleSource(SubtitleView view, SubtitleSource source) { }
    public void removeSubtitleSources() { }
    public void nativeCrashTest(NativeSoType type) { }
    public int setKeyFrameInfoFileBuf(byte[] buf) { return -1; }
    public int setSmoothKeyFrameInfo(byte[] buf, String vid, String def) { return -1; }
    public void startRecVideo(String path) { }
    public void stopRecVideo() { }

    /** Switching keeps the position and goes on playing the new URL; completion is reported to the switch listener. */
    public void switchVideoSource(String url, int keepPlayTime, int newType, int oldType) throws IOException {
        int pos = getCurrentPosition();
        reset();
        mStartPosMs = pos;
        mSwitching = true;
        setDataSource(url);
        prepareAsync();
    }

    public void switchP2pVideoSource(int readType, String url, IP2pTask task, String proxyUrl, int keepPlayTime, int newType, int oldType) throws IOException {
        switchVideoSource(url, keepPlayTime, newType, oldType);
    }

    public void switchSmoothSource(SmoothMediaSource source) {
        try {
            switchVideoSource(source.getUrl(), 0, 0, 0);
        } catch (IOException e) {
            if (mOnError != null) {
                mOnError.onError(MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }
}
