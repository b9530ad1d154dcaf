/*
 * Abstract view of the player page shared by the controllers and UI switchers. It holds three
 * play-state flags itself: mediaRunning and suspended through their setters, and _paused, which
 * subclasses set. Everything else (engines, UI components, dialogs, progress, aspect ratio) comes
 * from the page-specific subclass that implements the abstract methods.
 */
package com.dalnorix.behavior.player;

import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.behavior.BaseBehavior.SelfDialogListener;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.XulPlayerListener;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataService;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * The player page as its controller, UI switcher and seek controller see it: the engines, the
 * page's UI components and dialogs, and the play state (running, paused, suspended while the page
 * is stopped). The page's behavior supplies it (MediaPlayerBehavior.PlayerAdapter).
 */
public abstract class Player {
    /**
     * Only read here, through isPaused; subclasses are expected to set it.
     */
    protected boolean _paused;
    /**
     * Switchers check this before acting on play/pause or seek keys; BrandAdPlayerUiSwitcher
     * ignores them while it is false.
     */
    private boolean mediaRunning;
    private boolean suspended;

    public void setMediaRunning(boolean running) {
        mediaRunning = running;
    }

    public boolean isMediaRunning() {
        return mediaRunning;
    }

    public boolean isPaused() {
        return _paused;
    }

    /**
     * Only records the flag; nothing here stops or resumes the engine.
     */
    public void suspend(boolean suspend) {
        suspended = suspend;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public abstract void setPlayMode(String playMode);

    public abstract String getPlayMode();

    public abstract void showUI(String uiName, boolean show);

    public abstract XulUiBehavior getBehavior();

    /**
     * May be null: PlayerController checks it before each engine call and returns -1 or false
     * without it.
     */
    public abstract XulMediaPlayer getMediaPlayer();

    public abstract XulMediaPlayer getMgtvPlayer();

    public abstract IDanmakuView getBarrageView();

    public abstract XulPlayerListener getPlayerListener();

    public abstract View getAdPlayer();

    public abstract XulDataService getDataService();

    public abstract SeekController getSeekController();

    public abstract PlayerUiSwitcher getUiSwitcher();

    /**
     * LivePlayerUiSwitcher accepts any controller here and ignores one that is not a
     * LivePlayerController.
     */
    public abstract PlayerController getController();

    /**
     * Callers treat a null result as an absent component and skip it.
     */
    public abstract XulView getUiComponent(String targetUi);

    public abstract void setProgress(float progress);

    public abstract void resetProgress();

    public abstract boolean isWindowMode();

    public abstract XulMessageCenter.MessageHelper buildMessage();

    public abstract boolean dispatchSeekControllerEvents(KeyEvent keyEvent);

    /**
     * PlayerController.doTogglePlayPause calls this with true after pausing and with false after
     * playing.
     */
    public abstract void onPlayPaused(boolean paused);

    public abstract void showErrorDialog(String error);

    public abstract void showErrorDialog(String error, String message, String url);

    public abstract void showErrorDialog(String error, String message, boolean isExited);

    public abstract void showUserTokenDialog(String message);

    public abstract void showAuthDialog(String mode, String mediaId, XulDataNode productList, boolean isExited, SelfDialogListener listener);

    public abstract void showPreviewCompleteDialog(String mediaId, XulDataNode productList, boolean isReMain, SelfDialogListener listener);

    public abstract void showCouponDialog(String mediaId, XulDataNode data, String type, SelfDialogListener listener);

    public abstract void showQualityPayDialog(String mediaId, XulDataNode data, String type, SelfDialogListener listener);

    public abstract void showToast(String toast);

    public abstract void destroy();

    public abstract String makePlayUrl(String url, XulDataNode data);

    public abstract String getAspectRatio();

    public abstract void setAspectRatio(String ratio);
}
