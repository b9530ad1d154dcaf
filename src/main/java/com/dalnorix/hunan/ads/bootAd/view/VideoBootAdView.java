/*
 * Plays a boot-time video ad through a local HTTP proxy that serves exactly one file path at a
 * time, and drives its overlay, countdown and tracking reports. showAd picks the ad child at the
 * current index, points the proxy at the file named by its URL, then opens and starts the player.
 * When the player is prepared, a polling runnable waits until playback position passes zero, then
 * reveals the root, top and bottom areas and starts the countdown. At the same time a repeating
 * message fires every 500 ms; its two subscribers report progress tracking events and buffering
 * timeouts. destroy stops the player and the shared static proxy and cancels pending callbacks.
 */
package com.dalnorix.hunan.ads.bootAd.view;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.opendownload.drm.NanoHTTPD;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.XulAndroidPlayer;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.dalnorix.report.newreport.datanode.ad.AdTrackingReportHelper;
import com.dalnorix.report.newreport.datanode.cdn.ad.bootAd.BootAdCDNReportHelper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.XulTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

public class VideoBootAdView extends BaseBootAdView {
    /**
     * Delivery interval of the repeating message posted by adPlayCheck, so adPlayReport and
     * checkPlayerBufferTimeout both run at this rate.
     */
    public static final int PLAYER_INTERVAL_TIME_LENGTH = 500;  //ms
    /**
     * Compared with time since buffering began: buffering at t=1000 and a check at t=11500 give
     * 10500 > 10000, so a timeout exception is reported.
     */
    public static final int PLAYER_BUFFER_TIME_OUT = 10 * 1000; //超过10s的缓冲就报超时
    private XulAndroidPlayer mPlayer;
    /**
     * Static, so all instances share one proxy; the constructor restarts it and destroy stops it
     * and clears this reference, so the next constructor builds a new one.
     */
    private static BootVideoAdProxy mBootVideoAdProxy;
    protected XulView mTopArea;
    protected XulView mBottomArea;
    /**
     * Position among the ad data's children to play next; getPlayVideoAdUrl selects that child and
     * showAd increments it after starting playback, so a second call plays the following child.
     */
    private int mVideoAdIdx = 0;
    /**
     * Keys of tracking events already reported since init, used to send each key once.
     */
    private Set<String> mTrackingEventSet;
    /**
     * -1 means not buffering; otherwise the XulTime timestamp at which buffering started.
     */
    private long mBufferBeginTime = -1;    //缓冲开始时间

    /**
     * NanoHTTPD server on the loopback port that treats each request URI as a filesystem path and
     * streams it only if it matches the path set by showAd.
     */
    public static class BootVideoAdProxy extends NanoHTTPD {
        public final String TAG = BootVideoAdProxy.class.getSimpleName();
        private static final int PROXY_PORT = 55551;
        public static final String PROXY_HOST = "http://127.0.0.1:" + PROXY_PORT;
        /**
         * Volatile because showAd writes it while serve reads it from the server's request
         * handling.
         */
        private volatile String mServePath;

        public BootVideoAdProxy() {
            super(PROXY_PORT);
        }

        private void setServePath(String path) {
            mServePath = path;
        }

        /**
         * Comparing canonical paths makes forms that differ only by "." or ".." segments or
         * symlinks still match; a null path or uri, or an IOException, counts as no match.
         */
        private boolean isServePath(String uri) {
            String servePath = mServePath;
            if (servePath == null || uri == null) {
                return false;
            }
            try {
                return new File(servePath).getCanonicalPath().equals(new File(uri).getCanonicalPath());
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public NanoHTTPD.Response serve(IHTTPSession session) {
            Method method = session.getMethod();
            String uri = session.getUri();
            Logger.i(TAG, "Method: " + method + ", Url:" + uri);

            NanoHTTPD.Response response;
            // Any other path gets a plain error response without a file being opened.
            if (!isServePath(uri)) {
                Logger.w(TAG, "serve : unexpected uri " + uri);
                return new NanoHTTPD.Response("Error");
            }
            try {
                // The stream is handed to the response to be sent as the body.
                FileInputStream fis = new FileInputStream(uri);
                response = new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK, "video/", fis);
            } catch (FileNotFoundException e) {
                Logger.w(TAG, "serve : e" + e);
                // Posts the tag that reportAdNotFound subscribes to, which stops this proxy and
                // reports the missing file.
                notifyAdNotFound();
                e.printStackTrace();
                response = new NanoHTTPD.Response("Error");
            }

            return response;
        }

        private void notifyAdNotFound() {
            Logger.i(TAG, "notifyAdNotFount ");
            XulMessageCenter.buildMessage()
                    .setTag(16777224)
                    .post();
        }
    }


    /**
     * Restarts the shared proxy so each new view gets a freshly started server; an IOException
     * from start reports a failed show and falls back through notifyShowAdOnError.
     */
    public VideoBootAdView(XulRenderContext renderContext) {
        super(renderContext);
        try {
            if (mBootVideoAdProxy == null) {
                mBootVideoAdProxy = new BootVideoAdProxy();
            }
            // A still-running instance is stopped first so that start can bind the port again.
            if (mBootVideoAdProxy.isAlive()) {
                Logger.w(TAG, "VideoBootAdView: stop last proxy");
                mBootVideoAdProxy.stop();
            }
            mBootVideoAdProxy.start();
        } catch (IOException e) {
            Logger.e(TAG, "VideoBootAdView mBootVideoAdProxy e:" + e);
            BootAdCDNReportHelper.notifyAdShow(false,
                    getImgAdSrcUrl(mCurShowAdNode), getImgAdSessionId(mCurShowAdNode),
                    "302000");
            notifyShowAdOnError();
        }
    }

    @Override
    protected void init(XulRenderContext renderContext) {
        super.init(renderContext);
        // Each init clears buffering state and begins a new set of reported event keys.
        mBufferBeginTime = -1;
        mTrackingEventSet = new HashSet<>();
        if (mRootArea != null) {
            mQRCodeView = mRootArea.findItemById("qr_code_vew");
            mSkipAdTextView = mRootArea.findItemById("skip_ad_text");
            mSkipAdCountdownView = mRootArea.findItemById("skip_ad_countdown_tip");
            mAdCountdownView = mRootArea.findItemById("ad_countdown");

            mTopArea = mRootArea.findItemById("video_ad_top_area");
            mBottomArea = mRootArea.findItemById("video_ad_bottom_area");

            // Playback needs the Android FrameLayout behind the "player" XUL view, sized to that
            // view; if either is missing mPlayer stays null and showAd only looks up the URL.
            XulView playerView = mRootArea.findItemById("player");
            FrameLayout externalView = null;
            if (playerView != null) {
                externalView = (FrameLayout) playerView.getExternalView();
            }

            if (externalView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(playerView.getWidth(), playerView.getHeight());
                externalView.setLayoutParams(lp);
                mPlayer = new XulAndroidPlayer(true);
                mPlayer.init(externalView.getContext(), externalView);
            }
        }
    }

    @Override
    protected String adViewRootId() {
        return "video_ad";
    }

    @Override
    public void showAd(XulDataNode adData) {
        Logger.d(TAG, "start show video ad.");
        // Besides returning the URL, this sets mCurShowAdNode, mSkipAdTime and mDuration, which
        // the listener callbacks and timers below read.
        String url = getPlayVideoAdUrl(adData);
        // An empty URL means there is no child at the current index or it has no native_url.
        if (TextUtils.isEmpty(url)) {
            notifyShowAdOnError();
        } else if (mPlayer != null) {
            mPlayer.setEventListener(new XulMediaPlayer.XulMediaPlayerEvents() {
                @Override
                public boolean onError(XulMediaPlayer xmp, int code, String msg) {
                    Logger.e(TAG, "启动视频广告播放出错 code:" + code + ", msg:" + msg);
                    // Stops playback, reports a monitor exception and a failed CDN show, then
                    // hands over to notifyShowAdOnError; returning true marks the error as
                    // handled.
                    xmp.stop();
                    String srcUrl = mCurShowAdNode != null ? mCurShowAdNode.getChildNodeValue("src_url") : "";
                    AdTrackingReportHelper.notifyReportMonitorException(mCurShowAdNode,
                            AdMonitorErrorCode.DEFAULT_PLAY_ERROR.getValue(),
                            "一般的视频广告播放异常，异常msg:" + msg, srcUrl);
                    BootAdCDNReportHelper.notifyAdShow(false,
                            getImgAdSrcUrl(mCurShowAdNode), getImgAdSessionId(mCurShowAdNode),
                            "302000");
                    notifyShowAdOnError();
                    return true;
                }

                @Override
                public boolean onPrepared(XulMediaPlayer xmp) {
                    Logger.i(TAG, "启动视频广告播放 onPrepared");
                    // Buffering before preparation is not counted; the compat timer then waits for
                    // the position to advance while the repeating check message starts.
                    mBufferBeginTime = -1;
                    compatAdTimer();
                    adPlayCheck();
                    return true;
                }

                @Override
                public boolean onStart(XulMediaPlayer xmp, String url, boolean isFirst, boolean retry) {
                    Logger.i(TAG, "启动视频广告播放 onStart");
                    return false;
                }

                @Override
                public boolean onSeekComplete(XulMediaPlayer xmp, long pos) {
                    return false;
                }

                @Override
                public boolean onComplete(XulMediaPlayer xmp) {
                    Logger.i(TAG, "启动视频广告播放 onComplete");
                    AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode, AdTrackingReportHelper.AD_COMPLETE_EVENT_TYPE);
                    // Clears buffering state; the repeating checks keep arriving but skip their
                    // work while the player is not playing.
                    mBufferBeginTime = -1;

                    return true;
                }

                @Override
                public boolean onBuffering(XulMediaPlayer xmp, boolean buffering, float percentage) {
                    Logger.i(TAG, "启动视频广告播放 onBuffering buffering:" + buffering);
                    setBufferBeginTime(xmp, buffering);
                    return false;
                }

                @Override
                public boolean onProgress(XulMediaPlayer xmp, long pos) {
                    return false;
                }

                @Override
                public boolean onFirstFrame(XulMediaPlayer xmp) {
                    Logger.i(TAG, "启动视频广告播放 onFirstFrame");
                    // The first rendered frame hides the default view and reports the impression
                    // and a successful CDN show.
                    if (mDefaultView != null) {
                        Logger.i(TAG, "启动视频广告播放 display none");
                        mDefaultView.setStyle("display", "none");
                        mDefaultView.resetRender();
                    }
                    AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode, AdTrackingReportHelper.AD_IMPRESSION_EVENT_TYPE);
                    BootAdCDNReportHelper.notifyAdShow(true,
                            getImgAdSrcUrl(mCurShowAdNode), getImgAdSessionId(mCurShowAdNode),
                            null);
                    return false;
                }

                @Override
                public void onDestroy(XulMediaPlayer xmp) {

                }

                @Override
                public void onVideoSizeChanged(XulMediaPlayer player, int mVideoWidth, int mVideoHeight) {

                }
            });
            // The serve path is set before open so the proxy accepts the player's first request; a
            // URL without the proxy prefix yields null, and the proxy then rejects every request.
            if (mBootVideoAdProxy != null) {
                mBootVideoAdProxy.setServePath(getProxyFilePath(url));
            }
            mPlayer.open(url);
            mPlayer.play();
            // Incremented only after play starts, so an empty URL or null player leaves the index
            // unchanged.
            mVideoAdIdx++;
        }
    }

    @Override
    public void hideAd() {

        // Only hides the root area; the player, proxy and timers stay as they are until destroy.
        if (mRootArea != null) {
            mRootArea.setStyle("display", "none");
            mRootArea.resetRender();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mRootArea != null) {
            mRootArea.setStyle("display", "none");
            mRootArea.resetRender();
        }
        if (mBottomArea != null) {
            mBottomArea.setStyle("display", "none");
            mBottomArea.resetRender();
        }
        if (mTopArea != null) {
            mTopArea.setStyle("display", "none");
            mTopArea.resetRender();
        }

        // Stopped before destroy; the reference is nulled below so callbacks and subscribers see
        // no player.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
        }
        if (mBootVideoAdProxy != null) {
            mBootVideoAdProxy.stop();
        }
        if (mTrackingEventSet != null) {
            mTrackingEventSet.clear();
        }
        mPlayer = null;
        mBufferBeginTime = -1;
        mBootVideoAdProxy = null;
        mTrackingEventSet = null;
        // Cancels a pending repost of the polling runnable so it cannot reveal views after
        // teardown.
        if (mCompatAdTimerRunnable != null) {
            App.getInstance().removeMainLooperCallBack(mCompatAdTimerRunnable);
            mCompatAdTimerRunnable = null;
        }
    }

    @Override
    protected void notifyAdShowFinished(boolean isShowLoading) {
        super.notifyAdShowFinished(isShowLoading);
        // Pausing makes isPlaying false, so both subscribers of the repeating message skip their
        // work.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void adPlayCheck() {
        // Each delivery invokes both subscribers registered for this tag, adPlayReport and
        // checkPlayerBufferTimeout.
        XulMessageCenter.buildMessage()
                .setInterval(PLAYER_INTERVAL_TIME_LENGTH)
                .setRepeat(Integer.MAX_VALUE)
                .setTag(16777222)
                .post();
    }

    private String getPlayVideoAdUrl(XulDataNode adData) {
        // Walks the children counting positions: with mVideoAdIdx 1 the first child is skipped, i
        // becomes 1 and the second child is selected; with fewer children the loop ends and "" is
        // returned.
        int i = 0;
        XulDataNode adItem = null;
        if (adData != null) {
            adItem = adData.getFirstChild();
        }
        String nativeUrl = "";
        while (adItem != null) {
            if (i != mVideoAdIdx) {
                i++;
                adItem = adItem.getNext();
                continue;
            }
            mCurShowAdNode = adItem;
            mSkipAdTime = XulUtils.tryParseInt(adItem.getAttributeValue("allowClose"));
            mDuration = XulUtils.tryParseInt(adItem.getAttributeValue("duration"));
            nativeUrl = adItem.getChildNodeValue("native_url");
            break;
        }
        return nativeUrl;
    }

    private static String getProxyFilePath(String url) {
        // Example: PROXY_HOST + "/data/ad%20a.mp4?x=1" drops the prefix and the query to give
        // "/data/ad%20a.mp4", which decodes to "/data/ad a.mp4".
        if (url == null || !url.startsWith(BootVideoAdProxy.PROXY_HOST)) {
            return null;
        }
        String path = url.substring(BootVideoAdProxy.PROXY_HOST.length());
        int queryIdx = path.indexOf('?');
        if (queryIdx >= 0) {
            path = path.substring(0, queryIdx);
        }
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return path;
        }
    }

    private void setBufferBeginTime(XulMediaPlayer xmp, boolean buffering) {
        // A buffering start records the current time; a buffering end resets it to -1 so no
        // timeout is measured.
        if (buffering) {
            mBufferBeginTime = XulTime.currentTimeMillis();
        } else {
            mBufferBeginTime = -1;
        }
    }


    /*
    视频广告播放时，打点上报
     */
    @XulSubscriber(tag = 16777222)
    private void adPlayReport(Object data) {
        if (mPlayer != null && mPlayer.isPlaying()) {
            Logger.i(TAG, "adPlayReport currentPosition:" + mPlayer.getCurrentPosition());
            // Milliseconds are truncated to whole seconds: 2999 ms gives 2.
            int curPosSec = (int) (mPlayer.getCurrentPosition() / 1000f);
            String eventType = AdTrackingReportHelper.getTackingEventType(curPosSec, mDuration);
            // The set keeps each standard event, as chosen from position and duration, from being
            // reported twice.
            if (!TextUtils.isEmpty(eventType) && mTrackingEventSet != null && !mTrackingEventSet.contains(eventType)) {
                AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode, eventType);
                mTrackingEventSet.add(eventType);
            }
            /*
            每个三方广告要求的打点时间的节点都不一样的 DEFINE event
             */
            boolean hasDefineEvent = AdTrackingReportHelper.hasDefineEvent(mCurShowAdNode, curPosSec);
            Logger.i(TAG, "adPlayReport hasDefineEvent:" + hasDefineEvent + ", curPosSec:" + curPosSec);
            // Define events are keyed by type and second, for example AD_DEFINE_EVENT_TYPE + "_5",
            // because checks every 500 ms see the same second twice and each second's event must
            // go out once.
            if (hasDefineEvent && mTrackingEventSet != null &&
                    !mTrackingEventSet.contains(AdTrackingReportHelper.AD_DEFINE_EVENT_TYPE + "_" + curPosSec)) {
                AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode, AdTrackingReportHelper.AD_DEFINE_EVENT_TYPE, curPosSec);
                mTrackingEventSet.add(AdTrackingReportHelper.AD_DEFINE_EVENT_TYPE + "_" + curPosSec);
            }
        }
    }

    /**
     * 检查视频广告缓冲时间，如果超时则上报打点
     */
    @XulSubscriber(tag = 16777222)
    public void checkPlayerBufferTimeout(Object data) {
        // While not playing, any pending buffering start is dropped, so time spent stopped or
        // paused is not counted.
        if (mPlayer == null || !mPlayer.isPlaying()) {
            mBufferBeginTime = -1;
            return;
        }
        if (mBufferBeginTime >= 0) {
            long bufferingTime = XulTime.currentTimeMillis() - mBufferBeginTime;
            Logger.i(TAG, "bufferingTime = " + bufferingTime);
            if (bufferingTime > PLAYER_BUFFER_TIME_OUT) {
                Logger.w(TAG, "checkPlayerBufferTimeout mBufferBeginTime = " + bufferingTime);
                // Resetting here reports the timeout once per buffering episode rather than on
                // every later check.
                mBufferBeginTime = -1;
                String srcUrl = mCurShowAdNode != null ? mCurShowAdNode.getChildNodeValue("src_url") : "";
                AdTrackingReportHelper.notifyReportMonitorException(mCurShowAdNode,
                        AdMonitorErrorCode.VIDEO_REQ_TIMEOUT.getValue(),
                        "视频广告拉取超时", srcUrl);
            }
        }
    }

    /**
     * 上报广告未找到的打点
     */
    @XulSubscriber(tag = 16777224)
    private void reportAdNotFound(Object data) {
        // Stops serving further requests, then reports the missing file to both monitor and CDN
        // reporting.
        if (mBootVideoAdProxy != null) {
            mBootVideoAdProxy.stop();
        }
        String srcUrl = mCurShowAdNode != null ? mCurShowAdNode.getChildNodeValue("src_url") : "";
        AdTrackingReportHelper.notifyReportMonitorException(mCurShowAdNode,
                AdMonitorErrorCode.VIDEO_FILE_NOT_FOUND.getValue(),
                "视频文件未找到", srcUrl);
        BootAdCDNReportHelper.notifyAdShow(false,
                getImgAdSrcUrl(mCurShowAdNode), getImgAdSessionId(mCurShowAdNode),
                "301002");
    }

    private String getImgAdSrcUrl(XulDataNode imgAdNode) {
        return imgAdNode != null ? imgAdNode.getChildNodeValue("src_url") : null;
    }

    private String getImgAdSessionId(XulDataNode imgAdNode) {
        return imgAdNode != null ? imgAdNode.getAttributeValue("suuid") : null;
    }

    /**
     * Holds the self-reposting poller so it can be cancelled before a new one starts and in
     * destroy.
     */
    private Runnable mCompatAdTimerRunnable;

    private void compatAdTimer() {
        // Removes any earlier poller so that only one is ever rescheduling itself.
        if (mCompatAdTimerRunnable != null) {
            App.getInstance().removeMainLooperCallBack(mCompatAdTimerRunnable);
        }
        mCompatAdTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Holds the player position in milliseconds despite the name.
                long curPosSec = 0l;
                if (mPlayer != null) {
                    curPosSec = mPlayer.getCurrentPosition();
                }
                // Once playback has advanced, the overlay is revealed at 1920x1080 and the
                // countdown starts; until then it rechecks every 300 ms.
                if (curPosSec > 0l) {
                    if (mDefaultView != null) {
                        Logger.i(TAG, "启动视频广告播放 display none curPosSec>0");
                        mDefaultView.setStyle("display", "none");
                        mDefaultView.resetRender();
                    }
                    if (mRootArea != null) {
                        mRootArea.setAttr("width", "1920");
                        mRootArea.setAttr("height", "1080");
                        mRootArea.setStyle("display", "block");
                        mRootArea.resetRender();
                    }
                    if (mBottomArea != null) {
                        mBottomArea.setStyle("display", "block");
                        mBottomArea.resetRender();
                    }
                    if (mTopArea != null) {
                        mTopArea.setStyle("display", "block");
                        mTopArea.resetRender();
                    }
                    // Passes the larger of duration and skip time plus one: a duration of 15 and a
                    // skip time of 5 give 16.
                    startAdTimer(Math.max(mDuration, mSkipAdTime) + 1);
                    showQRCodeView(mCurShowAdNode);
                } else {
                    // playback has not advanced yet, check again shortly
                    App.getInstance().postDelayToMainLooper(this, 300);
                }
            }
        };
        // The first check runs synchronously; if the position is still 0 it posts itself to the
        // main looper.
        mCompatAdTimerRunnable.run();
    }
}
