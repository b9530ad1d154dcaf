/*
 * Hosts a web page in a WebView and, at the page's request, places a native video player over a
 * region of it. The page calls the controller methods through the JavaScript bridge object; each
 * call posts a numbered message to a main-looper handler, which does all layout and player work on
 * the UI thread. Player callbacks go back to the page as numbered video events through the same
 * bridge. On start it binds RemoteH5Service, reads the "AppConfigData" parameter and applies it to
 * the player, config and pay singletons on an IO thread. In fullscreen, remote keys drive the
 * player; otherwise the page gets them first.
 */
package com.cyvenor.tv.h5.video;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.nunai.hotfix.app.ApplicationHelper;
import com.cyvenor.tv.R;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.api.ConfigManagerParameter;
import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.h5.BaseWebActivity;
import com.cyvenor.tv.h5.RemoteH5Service;
import com.cyvenor.tv.h5.aidl.RemoteH5Manager;
import com.cyvenor.tv.h5.bean.JsExposeObjectImpl;
import com.cyvenor.tv.h5.bean.JsExposeObjectWrapper;
import com.cyvenor.tv.h5.bean.RemoteConfigInfo;
import com.cyvenor.tv.h5.bean.RemoteConfigManagerInfo;
import com.cyvenor.tv.h5.bean.RemoteUserPayInfo;
import com.cyvenor.tv.h5.video.controller.VideoController;
import com.cyvenor.tv.h5.video.interf.IJsExposeObject;
import com.cyvenor.tv.h5.video.interf.IWebVideoListener;
import com.cyvenor.tv.h5.video.model.VideoSizeBean;
import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;
import com.cyvenor.tv.h5.video.player.WebPlayerView;
import com.cyvenor.tv.h5.video.report.WebPlayerReportCenter;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.coreplayer.config.PlayerConfigHolder;
import com.cyvenor.tv.lib.coreplayer.config.PlayerSettings;
import com.cyvenor.tv.lib.coreplayer.config.bean.LibPlayerInitModel;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.player.dynamic.PlayerRectManager;

public class VideoWebActivity extends BaseWebActivity implements VideoController, IJsExposeObject,
        IWebVideoListener {
    private static final String TAG = "VideoWebActivity";
    private static final String PAGE_NAME = "K";

    private MgtvLoadingView loadingView;
    private ImageView coverImage;
    private ScaleFrameLayout playerParent;
    private VideoSizeBean videoSize;
    private AdjustType adjustType;
    private WebPlayerView playerView;
    private WebVideoHelper playerHelper;
    /**
     * True until a play message starts the player, and again after stop, completion or release;
     * onResume restores playback only while this is false.
     */
    private boolean playerIdle = true;
    /**
     * Set by stop and release and cleared by a new play request or resetPlayState; while true
     * onResume skips restorePlay and onStop passes false to stopPlay.
     */
    private boolean released = false;
    /**
     * Remembers a requested pause so onRenderStart can pause again if rendering begins after the
     * pause was asked for.
     */
    private boolean playerPaused = false;
    /**
     * True between entering and leaving fullscreen; it selects the start scaling mode in play
     * messages and switches handleKeyEvent to player key handling.
     */
    private boolean fullscreenAdjusted = false;
    private WebPlayVideoBean playVideoBean;
    private RemoteH5Manager remoteH5Manager;
    private ExitReceiver exitReceiver;
    private JsExposeObjectImpl jsExposeObject;
    private boolean serviceBound;
    /**
     * Guards the single initial report of 0 play time, set either by applyRemoteConfig or by any
     * reportPlayState(0, true).
     */
    private boolean configLoaded = false;

    /**
     * Runs on the main looper, so every controller call, whatever thread the bridge uses, touches
     * views here; message codes 0 to 12 are set only by the methods below.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // lay out the player area and attach the player
                    if (videoSize == null) {
                        return;
                    }
                    // The page-supplied rectangle, already scaled in initPlayer, becomes the
                    // player parent's size and margins.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoSize
                            .getWidth(), videoSize.getHeight());
                    params.width = videoSize.getWidth();
                    params.height = videoSize.getHeight();
                    params.topMargin = videoSize.getTop();
                    params.leftMargin = videoSize.getLeft();
                    playerParent.setLayoutParams(params);
                    // The first layout call creates the player; a later call keeps the view but
                    // stops what it is playing, so the page must request play again after
                    // resizing.
                    if (null == playerView) {
                        attachPlayerView(videoSize.getWidth(), videoSize.getHeight());
                    } else {
                        hideControls();
                    }
                    break;
                case 1: // start play
                    // initPlayer must have attached the player first; a play request posted
                    // earlier is dropped here even though playVideoBean was stored.
                    if (playVideoBean == null || playerView == null) {
                        return;
                    }
                    playerIdle = false;
                    playerParent.setVisibility(View.VISIBLE);
                    // Starting while in fullscreen uses the global scaling mode; otherwise it uses
                    // the windowed AdjustType built from the page rectangle in attachPlayerView.
                    AdjustType startType = fullscreenAdjusted ? QualityHelper.getScalingMode() : adjustType;
                    playerView.startPlay(playVideoBean, startType);
                    playerView.setAdJustType(startType);
                    break;
                case 2: // pause
                    if (playerView != null) {
                        playerPaused = true;
                        playerView.pause();
                    }
                    break;
                case 3: // resume
                    if (playerView != null) {
                        playerPaused = false;
                        playerView.resume();
                    }
                    break;
                case 4: // stop
                    if (playerView != null) {
                        // Stop keeps the view attached so a later play message can reuse it;
                        // compare case 12, which removes it.
                        playerView.stopPlay(false);
                        released = true;
                        playerIdle = true;
                    }
                    break;
                case 5: // enter fullscreen
                    if (playerView != null) {
                        adjustPlayerLayout(true);
                        if (jsExposeObject != null) {
                            jsExposeObject.dispatchVideoEvent(5, "");
                        }
                    }
                    break;
                case 6: // exit fullscreen
                    if (playerView != null) {
                        adjustPlayerLayout(false);
                        if (jsExposeObject != null) {
                            jsExposeObject.dispatchVideoEvent(6, "");
                        }
                    }
                    break;
                case 7: // seek fast
                    Bundle bundle = msg.getData();
                    if (bundle != null && playerView != null) {
                        playerView.seekFast(bundle.getBoolean("forward", true),
                                bundle.getInt("offset", -1));
                    }
                    break;
                case 8: // cancel seek fast
                    if (playerView != null) {
                        playerView.cancelSeekFast();
                    }
                    break;
                case 9: // seek to position
                    // onSeekVideo boxes the int position into msg.obj, so the instanceof check
                    // matches it.
                    if (msg.obj != null && msg.obj instanceof Integer && playerView != null) {
                        playerView.seekTo((int) msg.obj);
                    }
                    break;
                case 10: // pause and hide the player area
                    // The visibility check makes hide idempotent: a second hide while already GONE
                    // does not touch the pause flag or the player.
                    if (playerParent.getVisibility() == View.VISIBLE) {
                        if (playerView != null) {
                            playerPaused = true;
                            playerView.pause();
                        }
                        playerParent.setVisibility(View.GONE);
                    }
                    break;
                case 11: // resume and show the player area
                    // Mirrors case 10: only a hidden player area is resumed and shown again.
                    if (playerParent.getVisibility() == View.GONE) {
                        if (playerView != null) {
                            playerPaused = false;
                            playerView.resume();
                        }
                        playerParent.setVisibility(View.VISIBLE);
                    }
                    break;
                case 12: // release player
                    if (playerView != null) {
                        playerView.stopPlay(false);
                        released = true;
                        // Removing and clearing the view means the next initPlayer builds a new
                        // WebPlayerView through attachPlayerView.
                        playerParent.removeView(playerView);
                        playerView = null;
                    }
                    playerIdle = true;
                    playerParent.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the page's rectangle, converted by ScaleManager from page units to screen pixels, and
     * posts message 0; videoSize is reused across calls, so the latest rectangle is what exiting
     * fullscreen restores.
     */
    @Override
    public void initPlayer(int left, int top, int width, int height) {

        if (null == videoSize) {
            videoSize = new VideoSizeBean();
        }
        left = ScaleManager.getInstance().scaleWidth(left);
        top = ScaleManager.getInstance().scaleHeight(top);
        width = ScaleManager.getInstance().scaleWidth(width);
        height = ScaleManager.getInstance().scaleHeight(height);
        videoSize.set(left, top, width, height);
        Logger.debug(TAG, "in init Player w=" + width + " h=" + height);
        Message msg = new Message();
        msg.what = 0;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onPlayVideo(WebPlayVideoBean playVideoBean) {
        if (playVideoBean == null) {
            return;
        }

        // The helper decides whether this item may play; rejected requests change nothing and send
        // no event.
        if (playerHelper != null && playerHelper.canPlay(playVideoBean)) {
            Logger.debug(TAG, "startPlayer,mPlayVideoId:" + playVideoBean.getPartId());
            this.playVideoBean = playVideoBean;
            Message msg = new Message();
            msg.what = 1;
            messageHandler.sendMessage(msg);
            AppStateManager.INSTANCE.setPlayerStarted(true);
            // Clearing released lets onResume restore playback again after an earlier stop or
            // release.
            if (released) {
                released = false;
            }
        }
    }

    /**
     * Maps page operation codes to handler messages: 0 resume (3), 1 pause (2), 2 stop (4), 3
     * enter fullscreen (5), 4 exit fullscreen (6), 5 hide (10), 6 show (11); any other code is
     * ignored without posting.
     */
    @Override
    public void onControlVideo(int operationType) {
        Logger.verbose("onControlVideo,op:" + operationType);
        Message msg = new Message();
        switch (operationType) {
            case 0:
                msg.what = 3;
                break;
            case 1:
                msg.what = 2;
                break;
            case 2:
                msg.what = 4;
                break;
            case 3:
                msg.what = 5;
                break;
            case 4:
                msg.what = 6;
                break;
            case 5:
                msg.what = 10;
                break;
            case 6:
                msg.what = 11;
                break;
            default:
                return;
        }
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onSeekFastVideo(int seekOffset, boolean forward) {
        Message msg = new Message();
        msg.what = 7;
        Bundle bundle = new Bundle();
        bundle.putInt("offset", seekOffset);
        bundle.putBoolean("forward", forward);
        msg.setData(bundle);
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onSeekFastCancel() {
        Message msg = new Message();
        msg.what = 8;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onReleasePlayer() {
        Message msg = new Message();
        msg.what = 12;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onSeekVideo(int position) {
        Message msg = new Message();
        msg.what = 9;
        msg.obj = position;
        messageHandler.sendMessage(msg);
    }

    /**
     * Stops current playback without detaching the view; used when the page re-sends the player
     * rectangle.
     */
    public void hideControls() {
        if (playerView == null) {
            return;
        }
        playerView.stopPlay(false);
    }

    @Override
    public void onPlayerStart() {
    }

    /**
     * Event codes sent to the page from this class: 0 auth success with URL, 1 auth failure, 2
     * first frame, 4 complete, 5 fullscreen entered, 6 fullscreen left, 7 error with message.
     */
    @Override
    public void onFirstFrame() {
        Logger.info(TAG, " onFirstFrame");
        if (jsExposeObject != null) {
            jsExposeObject.dispatchVideoEvent(2, "");
        }
    }

    @Override
    public void onRenderStart() {
        Logger.info(TAG, " onRenderStart");
        // A pause requested before rendering began would be lost when the player starts drawing,
        // so it is applied again here.
        if (playerPaused && playerView != null) {
            playerView.pause();
        }
    }

    @Override
    public void onComplete() {
        Logger.info(TAG, "play complete");
        // Completion clears paused and released, then marks the player idle so onResume will not
        // restore a finished video.
        resetPlayState();
        playerIdle = true;
        if (jsExposeObject != null) {
            jsExposeObject.dispatchVideoEvent(4, "");
        }
    }

    @Override
    public void onError(String msg) {
        Logger.info(TAG, "play onError");
        if (jsExposeObject != null) {
            jsExposeObject.dispatchVideoEvent(7, msg);
        }
    }

    @Override
    public void onAuthSuccess(String url) {
        Logger.info(TAG, "play onAuthSuccess");
        if (jsExposeObject != null) {
            jsExposeObject.dispatchVideoEvent(0, url);
        }
    }

    @Override
    public void onAuthFailure(String msg) {
        Logger.info(TAG, "play onAuthFailure");
        if (jsExposeObject != null) {
            jsExposeObject.dispatchVideoEvent(1, msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent window and the WebView background set to 0 (fully transparent) in
        // initViews, content beneath the page can show through its unpainted areas.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ConfigManager.getInstance().getAppConfigInfo()
                .setAppVerName(AppUtils.getVersionName(ApplicationHelper.application, true));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mgtv_web_video_page;
    }

    @Override
    protected void initViews() {
        // The exit receiver, service binding and player helper are set up before any view lookup,
        // so the service may connect before jsExposeObject exists.
        registerExitReceiver();
        bindRemoteService();
        initPlayerHelper();
        if(null != playerHelper)
        {
            playerHelper.init();
        }
        webView = (WebView) findViewById(R.id.webview);
        coverImage = (ImageView) findViewById(R.id.imgV);
        loadingView = (MgtvLoadingView) findViewById(R.id.web_page_loading_view);
        playerParent = (ScaleFrameLayout) findViewById(R.id.web_page_player_parent);
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6f);
        }
        webView.setBackgroundColor(0);
        // An image URL path switches to cover-only mode: no WebView content, no JavaScript bridge,
        // and therefore no remote manager, since onServiceConnected ignores the binder while
        // jsExposeObject is null.
        String showPath = UriUtils.getPathFromUrl(jumpParams.getUrl());
        if (AdUrlUtil.isImageUrl(showPath)) {
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            loadCover(jumpParams.getUrl());
        } else {
            initWebView();
            jsExposeObject = new JsExposeObjectImpl(webView, jumpParams);
            jsExposeObject.setCallback(this);
            // The bridge is exposed to page scripts as "dalnorixExt"; onDestroy removes it by the
            // same name.
            webView.addJavascriptInterface(new JsExposeObjectWrapper(jsExposeObject), "dalnorixExt");
            loadUrl(jumpParams.getUrl());
        }
    }

    @Override
    protected void onProgress(int progress) {
        // The loading view is hidden once the page reports full progress and stays hidden
        // afterwards.
        if (progress >= 100 && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an active, unreleased player is restored; an idle or released player waits for the
        // page to request play.
        if (playerView != null && !playerIdle && !released) {
            playerView.restorePlay();
        }
    }

    @Override
    protected void onPause() {
        // Reported before the player is paused; playTime is the time since resumeTime.
        reportPlayState(TimeUtils2.getCurrentTime2() - resumeTime, isForeground);
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
        // Passes the current page URL to the remote service under PAGE_NAME; skipped while the
        // service is not connected.
        String url = jumpParams != null ? jumpParams.getUrl() : null;
        if (null != remoteH5Manager) {
            try {
                remoteH5Manager.setParameter(PAGE_NAME, url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(null!=playerView){
            // Passes true while playback has not been released by the page, and false after a stop
            // or release message.
            playerView.stopPlay(!released);
        }
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // In fullscreen every key is handled here and none reach the page or the base class;
        // unhandled keys return false.
        if (fullscreenAdjusted) {
            if (playerView == null) {
                return false;
            }
            int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Seek keys are checked before the repeat count, so holding a key keeps calling
                // seekFast with offset -1 on each repeated down event.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    playerView.seekFast(true, -1);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    playerView.seekFast(false, -1);
                    return true;
                }
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // leave fullscreen
                        onControlVideo(4);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        if (playerView != null) {
                            // The returned state becomes the pause flag, so onRenderStart honours
                            // a pause set by this toggle.
                            playerPaused = playerView.togglePlayPause();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                        onControlVideo(0);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        onControlVideo(1);
                        return true;
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        ||  keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                        || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    // Releasing any seek key posts message 8, ending the fast seek started on key
                    // down.
                    onSeekFastCancel();
                    return true;
                }
            }
            return false;
        } else {
            // Outside fullscreen the page gets first chance at the key; the base class handles it
            // only when the page does not consume it.
            if (jsExposeObject != null && jsExposeObject.dispatchKeyByWeb(event)) {
                return true;
            } else {
                return super.handleKeyEvent(event);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is detached and reset before super.onDestroy, so page scripts cannot call
        // into the controller while teardown proceeds.
        resetPlayState();
        if (webView != null) {
            webView.removeJavascriptInterface("dalnorixExt");
        }
        if (jsExposeObject != null) {
            jsExposeObject.reset();
        }
        super.onDestroy();

        if (playerView != null) {
            playerView.release();
        }
        if (null != playerHelper) {
            playerHelper.release();
        }
        // Unregistering and unbinding are wrapped together so a failure in either still reaches
        // killAppProcess.
        try {
            unregisterExitReceiver();

            // serviceBound is true only when bindService succeeded or the service connected, so
            // unbinding is attempted only for a live binding; the manager is cleared first so
            // nothing uses it afterwards.
            if (serviceBound) {
                remoteH5Manager = null;
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends this process after cleanup, so any state held in the singletons filled by
        // applyRemoteConfig goes with it.
        killAppProcess();
    }

    /**
     * Sends play time, the report flag, PAGE_NAME and the page URL to the remote service; without
     * a connected manager nothing is sent, though a call with 0 and true still sets configLoaded.
     */
    private void reportPlayState(long playTime, boolean needReport) {
        // An explicit initial report (0 time, reporting on) marks the initial report as done, so
        // applyRemoteConfig does not send a second one.
        if (playTime == 0 && needReport) {
            configLoaded = true;
        }
        String url = jumpParams != null ? jumpParams.getUrl() : "";
        if (remoteH5Manager != null) {
            try {
                remoteH5Manager.reportPlayProgress(playTime, needReport, PAGE_NAME, url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty or null URLs leave the cover image untouched.
     */
    private void loadCover(String url) {
        Logger.debug(TAG, "---> loadImg url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2.getInstance().loadImage(this, url, coverImage);
    }

    private void attachPlayerView(int width, int height) {
        Logger.debug(TAG, "in attachPlayerView");
        // report data
        WebPlayerReportCenter.getInstance().getReportDataProvider().setPageName(PAGE_NAME);
        // report data end
        playerView = new WebPlayerView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(params);
        // Saved as the windowed scaling mode; play messages outside fullscreen and exiting
        // fullscreen both reuse it.
        adjustType = new AdjustType(4, width, height);
        Logger.debug(TAG, "aJustType w=" + adjustType.getWidth() + " h=" + adjustType.getHeight());
        playerView.setCallback(this);
        // The stop limit comes from the remote service only if it is already connected when the
        // player is created; otherwise the view keeps its own default.
        if (null != remoteH5Manager) {
            try {
                playerView.setPlayStopLimitTime(remoteH5Manager.getStatus());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Index 0 places the player beneath any other children of the parent, and the index check
        // prevents adding it twice.
        if (playerParent.indexOfChild(playerView) < 0) {
            playerParent.addView(playerView, 0);
        }

    }

    private void adjustPlayerLayout(boolean fullScreen) {
        if (playerView == null) {
            return;
        }
        ViewGroup.LayoutParams p = playerParent.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams;
        // Wraps non-margin params so margins can be set; the result replaces the parent's params
        // on both paths.
        if (p instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) p;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(p);
        }
        if (fullScreen) {
            fullscreenAdjusted = true;
            // Fullscreen takes its rectangle from PlayerRectManager and the global scaling mode
            // rather than the page's rectangle.
            Rect rect = PlayerRectManager.getInstance().getRect(101);
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
            layoutParams.leftMargin = rect.left;
            layoutParams.topMargin = rect.top;
            playerParent.setLayoutParams(layoutParams);
            AdjustType adjustType = QualityHelper.getScalingMode();
            this.playerView.setAdJustType(adjustType);
        } else {
            fullscreenAdjusted = false;
            // The flag is cleared even when no page rectangle exists yet, in which case the layout
            // is left unchanged.
            if (videoSize == null) {
                return;
            }
            layoutParams.width = videoSize.getWidth();
            layoutParams.height = videoSize.getHeight();
            layoutParams.leftMargin = videoSize.getLeft();
            layoutParams.topMargin = videoSize.getTop();
            if (adjustType != null) {
                this.playerView.setAdJustType(adjustType);
            }
            playerParent.setLayoutParams(layoutParams);
        }

    }

    private void initPlayerHelper() {
        this.playerHelper = new WebVideoHelper(this);
    }

    /**
     * Clears only the pause and release flags; playerIdle is handled by each caller.
     */
    private void resetPlayState() {
        playerPaused = false;
        released = false;
    }

    private void killAppProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * bindService's result is stored immediately, so serviceBound can be true before
     * onServiceConnected runs.
     */
    private void bindRemoteService() {
        Intent intent = new Intent(this, RemoteH5Service.class);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void registerExitReceiver() {
        exitReceiver = new ExitReceiver();
        // Any broadcast with this action finishes the activity, which leads to onDestroy and the
        // process kill.
        IntentFilter filter = new IntentFilter("com.cyvenor.tv.web.AppExit");
        registerReceiver(exitReceiver, filter);
    }

    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // On an image only page jsExposeObject is null, so the binder is ignored and
            // remoteH5Manager stays unset.
            if (jsExposeObject == null)
                return;
            remoteH5Manager = RemoteH5Manager.Stub.asInterface(service);
            try {
                // The binder read runs on the main thread; only parsing and applying the config
                // move to the IO thread.
                final String configData = remoteH5Manager.getParameter("AppConfigData");
                ThreadUtils2.runOnIoThread(new Runnable() {
                    @Override
                    public void run() {
                        applyRemoteConfig(configData);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The bridge receives the manager even if reading the config threw, because the catch
            // lets execution continue.
            jsExposeObject.setRemoteH5Manager(remoteH5Manager);
            serviceBound = true;
            Logger.info(TAG, "onServiceConnected:" + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered, so onDestroy still unbinds it.
            remoteH5Manager = null;
            Logger.info(TAG, "onServiceDisconnected:" + name);
        }
    };

    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Runs on the IO thread; invalid or empty JSON logs an error and returns before any singleton
     * is touched or the initial report is sent.
     */
    private void applyRemoteConfig(String config) {
        Logger.debug(TAG, config);
        RemoteConfigInfo info = null;
        try {
            info = JSON.parseObject(config, RemoteConfigInfo.class);
        } catch (Exception e) {
            Logger.error(TAG, "init remote config error reason is " + e.getMessage());
        }

        if (info == null)
            return;
        //PlayerConfig
        LibPlayerInitModel initModel = info.getLibPlayerInitModel();
        if (initModel != null) {
            // All four player config values are set from the init model even when individual
            // values are null, unlike the manager section below, which skips null parts.
            PlayerConfigHolder.setAppConfigInfo(initModel.getAppConfigInfo());
            PlayerConfigHolder.setApiConfigData(initModel.getApiConfigData());
            PlayerConfigHolder.setSysConfigInfo(initModel.getSysConfigInfo());
            PlayerConfigHolder.setSysPlayerInfo(initModel.getSysPlayerInfo());
            //Init player setting config
            PlayerSettings.getInstance().applyConfigInfo(initModel.getSettingConfigInfo());
        }

        //commConfigInfo
        RemoteConfigManagerInfo remoteConfigManagerInfo = info.getRemoteConfigManagerInfo();
        if (remoteConfigManagerInfo != null) {
            if (remoteConfigManagerInfo.getSysConfigInfo() != null) {
                ConfigManager.getInstance().setSysConfigInfo(remoteConfigManagerInfo.getSysConfigInfo());
            }

            if (remoteConfigManagerInfo.getSysPlayerInfo() != null) {
                ConfigManager.getInstance().setSysPlayerInfo(remoteConfigManagerInfo.getSysPlayerInfo());
            }

            if (remoteConfigManagerInfo.getAppConfigInfo() != null) {
                ConfigManager.getInstance().setAppConfigInfo(remoteConfigManagerInfo.getAppConfigInfo());
            }

            if (remoteConfigManagerInfo.getApiConfigModel() != null) {
                ApiConfigDataProvider apiConfigDataProvider = new ApiConfigDataProvider();
                // The API config model is wrapped in a new data provider before being handed to
                // ConfigManager as its network config.
                apiConfigDataProvider.initData(remoteConfigManagerInfo.getApiConfigModel(), false);
                ConfigManager.getInstance().initNetCommConfig(apiConfigDataProvider);
            }


            ConfigManagerParameter parameter =
                    remoteConfigManagerInfo.getConfigManagerParameter();
            if (parameter != null) {
                // combineParameter merges the remote parameters into ConfigManager instead of
                // replacing them through a setter.
                ConfigManager.getInstance().combineParameter(parameter);
            }
        }

        //UserPayConfig
        RemoteUserPayInfo remoteUserPayInfo = info.getUserPayInfo();
        if (remoteUserPayInfo != null) {
            UserPayManager.getInstance().setStatus(remoteUserPayInfo.getMineInfoShowType());
            UserPayManager.getInstance().setLoaded(remoteUserPayInfo.isNeedBindPhone());
            UserPayManager.getInstance().setReady(remoteUserPayInfo.isNeedGotoApkPay());
            UserPayManager.getInstance().setSecure(remoteUserPayInfo.isNeedRefreshUserAssets());
            UserPayManager.getInstance().setConnected(remoteUserPayInfo.isNeedShowBackIcon());
            UserPayManager.getInstance().setVipPending(remoteUserPayInfo.isNeedShowRole());
            UserPayManager.getInstance().setVerified(remoteUserPayInfo.isNeedUserCustomJump());
            UserPayManager.getInstance().setLogged(remoteUserPayInfo.isShowBindFailRetryBtn());
            UserPayManager.getInstance().setPayType(remoteUserPayInfo.getmUserPayRoute());
        }
        // Sends the initial report of 0 play time once after a successful parse, unless one was
        // already sent through reportPlayState.
        if (!configLoaded) {
            reportPlayState(0, true);
            configLoaded = true;
        }
    }
}
