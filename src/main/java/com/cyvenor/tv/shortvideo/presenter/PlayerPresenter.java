/*
 * Ties one PlayerController and a PlayerOverlayView to the page through PresenterContract calls in
 * and PlayerController.PlayerCallback events back. selectItem stores the index and asks the
 * DataCallback for the item; play stops the old play, resets the overlay and opens the model at
 * the full or window rect. A main-thread task repaints progress each second from the first frame
 * until a stop, error or completion. The flags isFullScreen, errorCode and hasStarted steer key
 * handling, overlay mode and history saving.
 */
package com.cyvenor.tv.shortvideo.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.shortvideo.controller.HistoryController;
import com.cyvenor.tv.shortvideo.controller.PlayerController;
import com.cyvenor.tv.shortvideo.controller.PlayerOverlayView;
import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;
import com.cyvenor.tv.shortvideo.data.provider.PlayerRectProvider;
import com.cyvenor.tv.shortvideo.report.PlaySession;

import java.util.List;

/**
 * The short-video player: one framework player in the page's player area with the page's overlay
 * (progress bars, loading, error tip) over it. It plays the item the list selects in the small
 * window, goes full screen on the confirm key and back on the back key, and hands selection,
 * errors, the preview end and screen modes back to the page.
 */
public class PlayerPresenter implements PresenterContract.PlayerView, PlayerController.PlayerCallback {
    /**
     * Progress repaint period in milliseconds: one repaint per second.
     */
    private static final int PROGRESS_INTERVAL = 1000;
    /**
     * When errorCode equals this, the confirm key is answered by callback.hasNextVideo() in either
     * screen mode instead of going full screen.
     */
    private static final String PAY_ERROR = "2040352";

    private final PresenterContract.DataCallback callback;
    private final PlayerController playerController;
    private final PlayerOverlayView overlayView;
    private final HistoryController historyController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup playerParent;
    private final ViewGroup overLayer;
    /**
     * The window's layout params, saved on entering full screen and put back on leaving; stale
     * outside full screen.
     */
    private ViewGroup.LayoutParams smallParams;
    private ViewGroup.LayoutParams smallOverParams;
    /**
     * Latest window rect; kept current by updatePlayerRect even in full screen, so leaving full
     * screen returns to it.
     */
    private Rect playerRect;
    private PlayerModel playerModel;
    private VideoInfoDataModel videoInfo;
    private List<? extends IShortVideoContentItem> videoList;
    private int currentIndex = -1;
    /**
     * Null while no error is shown; set by onPlayUrlFailed and cleared only by play.
     */
    private String errorCode;
    private boolean isFullScreen;
    private boolean isForeground;
    /**
     * True from the first frame until stopPlayer; saveHistory writes nothing while it is false, so
     * a video that never started leaves no history.
     */
    private boolean hasStarted;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            overlayView.setProgress(playerController.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public PlayerPresenter(Context context, PresenterContract.DataCallback callback, ViewGroup overLayer) {
        this.callback = callback;
        playerController = new PlayerController(context);
        playerController.setPlayerCallback(this);
        this.overLayer = overLayer;
        overlayView = new PlayerOverlayView(context, overLayer);
        historyController = new HistoryController(context);
        playerRect = PlayerRectProvider.getInstance().provideMiddlePlayerRect();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        playerParent = parent;
        playerController.attachView(parent);
    }

    /**
     * The page's transition ends on the small or middle window: the player area and its overlay
     * are laid out at that rect (the animator then clears the scale it drew them with).
     */
    @Override
    public void updatePlayerRect(Rect rect) {
        playerRect = rect;
        // In full screen only the rect is stored; it is applied when setFullScreen(false) runs.
        if (!isFullScreen && rect != null) {
            playerController.setAdjustType(new AdjustType(4, rect));
            placeAt(playerParent, rect);
            placeAt(overLayer, rect);
        }
    }

    private static void placeAt(View view, Rect rect) {
        if (view == null) {
            return;
        }
        // New FrameLayout params sized from the rect; e.g. Rect(100, 50, 740, 410) gives a 640 by
        // 360 view with left margin 100 and top margin 50.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        view.setLayoutParams(params);
    }

    @Override
    public void requestFocus() {
        if (playerParent != null) {
            playerParent.requestFocus();
        }
    }

    @Override
    public void play(PlayerModel model) {
        if (model == null || model.getPlayerInfo() == null) {
            return;
        }
        // The old play is saved to history and released before the new model replaces it.
        stopPlayer();
        playerModel = model;
        errorCode = null;
        overlayView.reset();
        overlayView.setLoadingTip(model.getPlayTitle());
        overlayView.showLoading(!isFullScreen);
        showProgress();
        playerController.setFullScreen(isFullScreen);
        playerController.openVideo(model, isFullScreen ? PlayerRectProvider.getInstance().provideFullPlayerRect() : playerRect);
        playerController.updateLoadingTitle(model.getPlayTitle());
    }

    @Override
    public void setVideoInfo(VideoInfoDataModel data) {
        videoInfo = data;
    }

    @Override
    public void onPlayUrlFailed(String errorCode) {
        // Also reached from onPlayerError; the code stays until the next play, so focus moves keep
        // hiding the tip and the confirm key checks it.
        this.errorCode = errorCode;
        overlayView.hideWaveAndLoading();
        overlayView.setErrorCode(errorCode);
        overlayView.showErrorTips();
    }

    @Override
    public void setVideoList(List<? extends IShortVideoContentItem> videos) {
        videoList = videos;
    }

    /**
     * Focus moved on the list: a tip of the last item goes; what plays changes only when the
     * selection settles.
     */
    @Override
    public void onItemFocused() {
        // The overlay is hidden but errorCode stays, so onListFocusChanged still shows no progress
        // until a new play.
        if (errorCode != null) {
            overlayView.hideAll();
        }
    }

    @Override
    public void onListFocusChanged() {
        if (!isFullScreen && errorCode == null) {
            overlayView.showSmallProgress();
        }
    }

    /**
     * The playing item selected again keeps playing; another one stops it and asks the page for
     * its play address.
     */
    @Override
    public void selectItem(int index) {
        if (videoList == null || index < 0 || index >= videoList.size()) {
            return;
        }
        // E.g. index 3 playing without error and selected again only shows the progress bar; if
        // index 3 had failed, it is stopped and requested again.
        if (index == currentIndex && playerModel != null && errorCode == null) {
            showProgress();
            return;
        }
        currentIndex = index;
        stopPlayer();
        overlayView.reset();
        PlaySession.getInstance().generateTraceId();
        callback.onItemSelected(videoList.get(index));
    }

    /**
     * The page is left: the player goes for good.
     */
    @Override
    public void refresh() {
        stopPlayer();
        playerController.unregisterVoice();
    }

    /**
     * The page is paused: so is the play.
     */
    @Override
    public void release() {
        // History is written at the current position first, then the player pauses but is kept.
        saveHistory();
        playerController.pauseIfPlaying();
    }

    /**
     * The page is stopped: the play stops; the page plays its model again when it comes back.
     */
    @Override
    public void clear() {
        stopPlayer();
        overlayView.reset();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up and other non-down events are consumed only in full screen, so the list still
        // gets them in the window.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return isFullScreen;
        }
        int keyCode = event.getKeyCode();
        boolean confirm = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
        // Checked before the screen mode, so with this error the confirm key never opens full
        // screen.
        if (confirm && PAY_ERROR.equals(errorCode)) {
            return callback.hasNextVideo();
        }
        if (!isFullScreen) {
            // Confirm opens full screen only once a model has been played; every other key in the
            // window goes to the page.
            if (confirm && playerModel != null) {
                setFullScreen(true);
                return true;
            }
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                setFullScreen(false);
                return true;
            // Up and down never reach the player; whether they are consumed is whatever
            // callback.isLoading() and callback.isEmpty() return.
            case KeyEvent.KEYCODE_DPAD_UP:
                return callback.isLoading();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return callback.isEmpty();
            default:
                playerController.dispatchKeyEvent(event);
                return true;
        }
    }

    @Override
    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    /**
     * show resumes a paused play, while hide only hides the view and leaves the play running.
     */
    @Override
    public void show() {
        if (playerParent != null) {
            playerParent.setVisibility(View.VISIBLE);
        }
        playerController.resumeIfPaused();
    }

    @Override
    public void hide() {
        if (playerParent != null) {
            playerParent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    /**
     * Full screen gives the player area and its overlay (the progress at its bottom) the whole
     * page (a FrameLayout); the window gets its place back.
     */
    private void setFullScreen(boolean fullScreen) {
        // Does nothing when the mode is unchanged or before attachToParent; this also keeps a
        // second call from saving full-screen params over the window's.
        if (isFullScreen == fullScreen || playerParent == null) {
            return;
        }
        isFullScreen = fullScreen;
        playerController.setFullScreen(fullScreen);
        if (fullScreen) {
            smallParams = playerParent.getLayoutParams();
            smallOverParams = overLayer.getLayoutParams();
            playerParent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overLayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerController.setAdjustType(new AdjustType(4, PlayerRectProvider.getInstance().provideFullPlayerRect()));
            overlayView.showMiddleProgress();
            callback.onFullScreenMode();
        } else {
            // Back to the saved params and the latest playerRect, which may have changed while in
            // full screen.
            playerParent.setLayoutParams(smallParams);
            overLayer.setLayoutParams(smallOverParams);
            playerController.setAdjustType(new AdjustType(4, playerRect));
            overlayView.showSmallProgress();
            callback.onSmallWindowMode();
        }
    }

    private void showProgress() {
        if (isFullScreen) {
            overlayView.showMiddleProgress();
        } else {
            overlayView.showSmallProgress();
        }
    }

    private void stopPlayer() {
        // Progress stops first; history and release happen only once a model has been played, and
        // playerModel is not cleared, so a later stop calls releasePlayer again.
        handler.removeCallbacks(progressTask);
        if (playerModel != null) {
            saveHistory();
            playerController.releasePlayer();
        }
        hasStarted = false;
    }

    private void saveHistory() {
        if (hasStarted && videoInfo != null) {
            historyController.addHistory(videoInfo, playerController.getCurrentPosition(), false);
        }
    }

    @Override
    public void onDurationChanged(int duration) {
        overlayView.setDuration(duration, 1);
    }

    /**
     * A failure before the first frame asks for the address again; otherwise the tip shows.
     */
    @Override
    public boolean onPlayerError(String errCode, boolean cannotPlay, int what, String extra) {
        handler.removeCallbacks(progressTask);
        // With cannotPlay while callback.isRequesting() is true, no tip shows and true is
        // returned.
        if (cannotPlay && callback.isRequesting()) {
            return true;
        }
        onPlayUrlFailed(errCode);
        return false;
    }

    /**
     * At the end of a video the next one in the list plays; after the last one full screen ends.
     */
    @Override
    public void onPlayerEvent(PlayerEventType eventType, Object... arg) {
        if (eventType == PlayerEventType.EVENT_TYPE_COMPLETED) {
            // Only completion is handled: progress stops, and full screen ends only when
            // callback.isEmpty() is false.
            handler.removeCallbacks(progressTask);
            if (!callback.isEmpty()) {
                setFullScreen(false);
            }
        }
    }

    @Override
    public void onPlayStarted() {
        // From here on saveHistory writes; progress is restarted after a removal so only one copy
        // of the task is queued.
        hasStarted = true;
        overlayView.hideWaveAndLoading();
        overlayView.setDuration(playerController.getDuration(), 1);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        // A play that starts while the page is in the background or paused, e.g. after leaving
        // during loading, is paused at once.
        if (!isForeground || callback.isPagePaused()) {
            playerController.pauseIfPlaying();
        }
    }

    @Override
    public void onPreviewFinished() {
        callback.onPreviewFinished();
    }

    /**
     * The voice last, next and page-stop answers come from the page's state queries; the presenter
     * does no playback for them.
     */
    @Override
    public boolean onVoiceLastVideo() {
        return callback.isLoading();
    }

    @Override
    public boolean onVoiceNextVideo() {
        return callback.isEmpty();
    }

    @Override
    public boolean onVoicePageStop() {
        return callback.isFirstPage();
    }

    @Override
    public boolean onVoiceStop() {
        // Stops and resets the overlay, returns to the window, tells the page, and always reports
        // the command handled.
        clear();
        setFullScreen(false);
        callback.onPlayerStopped();
        return true;
    }

    @Override
    public boolean onScreenModeChanged(boolean fullscreen) {
        setFullScreen(fullscreen);
        return true;
    }
}
