/*
 * Stand-in for the video view interface of the vendor player core (not served by any registry):
 * the methods and nested types that MgtvVideoView implements and the app's players call.
 */
package com.rallerel.media.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.rallerel.media.drm.IDrmSession;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.smooth.SmoothMediaSource;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.player.subtitle.SubtitleSource;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;

public interface IVideoView {

    class Configuration {
        public boolean forceReuseTexture;
        public boolean enableTexture;
        public boolean opengl;
        public boolean isLiveMode;
        public int renderViewType = 1;

        public Configuration setRenderViewType(int renderViewType) {
            this.renderViewType = renderViewType;
            return this;
        }
    }

    class MediaSource {
        public int readType;
        public String url;
        public IP2pTask p2pTask;
        public String proxyUrl;

        public MediaSource setReadType(int readType) {
            this.readType = readType;
            return this;
        }

        public MediaSource setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    class Size {
        public int width;
        public int height;
    }

    enum RenderFilter { NORMAL, UNSHARP_EDGE, UNSHARP_EDGE_COMPARE }

    interface SurfaceHolderListener {
        void surfaceCreated();

        void surfaceChanged();

        void surfaceDestroyed();
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnCompletionListener {
        void onCompletion(int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnBufferingTimeoutListener {
        boolean onBufferingTimeout(int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnUpdateStatusListener {
        void onUpdateStatus();
    }

    interface OnChangeSourceListener {
        void onChangeSourceInfo(String url, int what, int extra);

        void onChangeSourceSuccess(String url, int what, int extra);

        void onChangeSourceFailed(String url, int what, int extra);
    }

    interface OnSwitchSmoothSourceListener extends MgtvPlayerListener.OnSwitchSmoothSourceListener {
    }

    interface OnRecordListener {
        void onRecordStart(String path);

        void onRecordStop();

        void onRecordInfo(int what, int extra);

        void onRecordError(int what, int extra);
    }

    interface OnLoadDataListener extends MgtvPlayerListener.OnLoadDataListener {
    }

    interface OnAVPlayListener extends MgtvPlayerListener.OnAVPlayListener {
    }

    interface OnFrameListener extends MgtvPlayerListener.OnFrameListener {
    }

    void changeSourceAsync(IVideoView.MediaSource source, int type, int src, int dst);
    void changeSourceAsync(String path, int type, int src, int dst);
    void configDataCacheSizeKB(int sizeKB);
    void configLoadMaxRetryTime(int maxRetry);
    void configTsNotSkip(boolean enable);
    void configWeakBufferTimeout(int timeoutMs);
    void configWeakNetSpeed(int minSpeedBytePerSec);
    void convertRender(int render);
    void enableCoreStartPauseListen(boolean enable);
    void enableM3u8Cache(boolean enable);
    void enableSubtitle(boolean enable);
    void enableTsSkipError(boolean enable);
    int getAddrInfoTypeInt();
    int getBitRate();
    int getBufferingPercentage();
    int getCurrentPosition();
    int getCurrentPositionUnsafe();
    int getCurrentStatus();
    int getDLSpeedB();
    String getDLSpeedFormat();
    int getDuration();
    String getErrorMsg();
    String getErrorUrl();
    int getFPS();
    FlowDataStatistic getFlowDataStatistic();
    GifRecorder getGifRecorder();
    String getLastErrorTypeCode();
    String getLogTagKey();
    float getPlaybackSpeed();
    MgtvMediaPlayer.PlayerExtraInfo getPlayerExtraInfo();
    String getPlayerVersion();
    int getReadDataSourceType();
    IVideoView.RenderFilter getRenderFilter();
    View getRenderView();
    int getRenderViewType();
    Bitmap getSnapshot(int timeoutMs, int flags);
    SubtitleSource getSubtitleSource();
    int getTotalBuffering();
    int getVideoHeight();
    int getVideoWidth();
    boolean isAccurateSeekEnable();
    boolean isCompletion();
    boolean isDataLoadPaused();
    boolean isHardware();
    boolean isImgoSourceModuleOpen();
    boolean isPlaying();
    boolean isPrepared();
    boolean isRecording();
    boolean isRendered();
    boolean isSupportedSnapshot();
    boolean isTsSkipErrorEnable();
    void nativeCrashTest(int soNo);
    void openImgoDSModule(boolean isImgo);
    void pause();
    void pauseLoadData();
    void reBindTexture();
    void release();
    void removeSubtitleSource();
    void reset();
    void resetRender();
    void resetVideoPath(String path);
    void resetVideoPath(String path, IP2pTask mainP2pTask, String proxyUrl);
    void resume();
    void resumeLoadData();
    void seekTo(int msec);
    void seekTo(int msec, boolean precise);
    void setAccurateSeekEnable(boolean enable);
    void setAntiViewShake(boolean antiShake);
    void setAspectRatio(int aspectRatio);
    void setBufferTimeout(int bufferTimeout);
    void setDisplayFloatRect(IMgtvRenderView.FloatRect rect);
    void setFlowDataStatistic(FlowDataStatistic flowDataStatistic);
    void setForceDecodeMode(boolean isForce);
    void setLastFrameRecovery(boolean recovery);
    void setLiveMode(boolean enable);
    void setLiveReopen();
    void setLiveStartIndex(int index);
    void setM3u8Caches(String m3u8Path, String[] tsPaths);
    void setNetAddrinfo(String prever, int timeout, boolean enablePre);
    void setNetAddrinfo(int netAddrinfoType, int timeout);
    void setNetAddrinfo(int netAddrinfoType, int timeout, boolean isPreDns);
    void setOnAVPlayListener(IVideoView.OnAVPlayListener l);
    void setOnBufferingUpdateListener(IVideoView.OnBufferingUpdateListener l);
    void setOnChangeSourceListener(IVideoView.OnChangeSourceListener lis);
    void setOnCompletionListener(IVideoView.OnCompletionListener l);
    void setOnErrorListener(IVideoView.OnErrorListener l);
    void setOnInfoListener(IVideoView.OnInfoListener l);
    void setOnLoadDataListener(IVideoView.OnLoadDataListener l);
    void setOnPauseListener(IVideoView.OnPauseListener l);
    void setOnPreparedListener(IVideoView.OnPreparedListener l);
    void setOnRecordListener(IVideoView.OnRecordListener lis);
    void setOnSeekCompleteListener(IVideoView.OnSeekCompleteListener l);
    void setOnStartListener(IVideoView.OnStartListener l);
    void setOnUpdateStatusListener(IVideoView.OnUpdateStatusListener listener);
    void setOnVideoSizeChangedListener(IVideoView.OnVideoSizeChangedListener lis);
    void setOnWarningListener(MgtvPlayerListener.OnWarningListener l);
    void setPlaybackSpeed(float speed);
    void setPlayerAudioMode(boolean isAudioMode);
    void setPlayerDebug(boolean d);
    void setPlayerHardwareMode(boolean isHardware);
    void setReadDataSourceType(int readDataSourceType);
    void setRenderFilter(IVideoView.RenderFilter filter);
    void setRenderViewVisible(int visible);
    void setReportParams(ReportParams params);
    void setScreenOnWhilePlaying(boolean onWhilePlaying);
    void setSecure(boolean isSecure);
    void setSkipLoopFilter(MgtvMediaPlayer.SkipLoopFilterType skipLoopFilterType);
    void setSmoothSwitchMode(int switchMode);
    void setStartPosMs(int startPosMs);
    void setStreamKey(int streamKey);
    void setSubtitleCallback(ISubtitle.SubtitleCallback callback);
    void setSurfaceHolderListener(IVideoView.SurfaceHolderListener listener);
    void setTimeout(int connTimeout, int readTimeout);
    void setVideoPath(String path);
    void setVideoPath(String path, IP2pTask mainP2pTask, String proxyUrl);
    void setVolume(float left, float right);
    void setZOrderMediaOverlay(boolean isMediaOverlay);
    void start();
    void startRecord(String recordFilePath);
    void stop();
    void stopRecord();
    boolean supportPlaybackSpeed();
    void useSystemPlayer(boolean useSystemPlayer);
    void cleanUri();

    String getLogTag();

    void bindDrmSession(IDrmSession drmSession);

    String getLastIP();

    MgtvMediaPlayer.Ratio getVideoDAR();

    void setDataSourceInfo(MgtvMediaPlayer.DataSourceInfo dataSourceInfo);

    void setDnsFamilyType(int dnsFamilyType);

    int setKeyInfoData(byte[] data, String vid, String def);

    int setSmoothKeyFrameInfo(byte[] buf, String vid, String def);

    void setMediacodecRecreateformat(boolean value);

    void setOnBufferingTimeoutListener(IVideoView.OnBufferingTimeoutListener l);

    void setOnSwitchSmoothSourceListener(IVideoView.OnSwitchSmoothSourceListener l);

    void setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode mode);

    void setTcpSelectEnable(boolean enable);

    void startAVDecoder();

    void switchSmoothSource(SmoothMediaSource source);

    ViewGroup.LayoutParams getLayoutParams();

    void setLayoutParams(ViewGroup.LayoutParams params);
}
