/*
 * Base for VOD players: it owns a PlayerController from PlayerFactory and a ScaleFrameLayout
 * player view placed at the bottom of a root container. The root comes from the constructor or,
 * for an Activity context, from its content view. prepare must run before destroy, and setRootView
 * is refused once it has. pause records the position, stop marks that resume should seek back to
 * it through the subclass's seekTo, and attachPlayerTo clears that mark.
 */
package com.cyvenor.tv.vod.player.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.control.PlayerController;
import com.cyvenor.tv.vod.player.VodPlayerEventListener;

/**
 * vod基类播放器抽象
 */
public abstract class VodBasePlayer implements VodPlayerEventListener {
    /**
     * Set by prepare and cleared by destroy; while it is true the root view cannot be replaced.
     */
    protected boolean hasInitPlayerView = false;
    protected ViewGroup playerView;
    protected PlayerController player;
    /**
     * Millisecond position captured by pause while playing, replayed by resume when restOnStop is
     * set.
     */
    protected int stopTime;
    /**
     * Set by stop and cleared by attachPlayerTo; tells resume to seek back to stopTime.
     */
    protected boolean restOnStop = false;
    private ViewGroup rootView;
    protected Context context;

    /**
     * It is used to tell the player which container should be used to show the player.
     *
     * @param rootView 播放器的根容器，为空时使用Activity的content视图
     */

    public VodBasePlayer(Context context, ViewGroup rootView) {
        this.context = context;
        // 未传入根容器时从Activity中查找
        if (rootView != null) {
            this.rootView = rootView;
        } else if (context instanceof Activity) {
            // With no root and a non-Activity context the root stays null, and prepare then
            // throws.
            this.rootView = findRootView((Activity) context);
        }

        player = PlayerFactory.getInstance().createController();
    }

    protected ViewGroup findRootView(Activity activity) {
        if (rootView == null) {
            // Looked up only when no root is cached, so a root passed in earlier wins.
            rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return rootView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void setRootView(ViewGroup rootView) {
        if (hasInitPlayerView) {
            Logger.w("VodBasePlayer",
                    "HasInitPlayerView Success, do not reset rootView again!!!");
            return;
        }
        this.rootView = rootView;
    }

    @Override
    public void resume() {
        Logger.i("VodBasePlayer", "Player onResume mStopTime = " + stopTime + ",mIsRestOnStop = " + restOnStop);
        if (player.isPlaying()) {
            // Starts the controller only when it reports playing but has no underlying player.
            if (!player.hasPlayer()) {
                player.start();
            }
        }

        // After a stop, seeks to the position saved by the last pause; restOnStop stays set until
        // attachPlayerTo.
        if (restOnStop) {
            seekTo(stopTime);
        }
    }

    @Override
    public void pause() {
        Logger.i("VodBasePlayer", "Player onPause");
        if (player.isPlaying()) {
            // The position is saved only with a live underlying player, so a pause without one
            // leaves the previous stopTime.
            if (player.hasPlayer()) {
                stopTime = player.getCurrentPosition();
            }
        }
        player.pause();
    }

    @Override
    public void stop() {
        Logger.i("VodBasePlayer", "Player onStop");
        restOnStop = true;
        player.stop();
    }

    @Override
    public void destroy() {
        Logger.i("VodBasePlayer", "Player onDestroy");
        // playerView is dereferenced, so prepare must have run; clearing the root removes every
        // child of it, not just the player view.
        playerView.removeAllViews();
        getRootView().removeAllViews();
        player.stop();
        hasInitPlayerView = false;
    }

    @Override
    public void prepare() throws IllegalStateException {
        if (getRootView() == null) {
            Logger.i("VodModule", "rootView is null, player init failed, please check your code!!!");
            throw new IllegalStateException();
        }
        playerView = new ScaleFrameLayout(context);
        // Index 0 puts the player view beneath all other children of the root, so tips and
        // controls draw over it.
        getRootView().addView(playerView, 0);// 统一置底
        hasInitPlayerView = true;
    }

    protected void attachPlayerTo(ViewGroup containerView) {
        // A new attachment starts fresh: the next resume will not seek to the old stopTime.
        restOnStop = false;
        player.stop();
        player.setContainers(playerView, containerView);
    }

    @Override
    public void release() {
        player.release();
    }

    public int getDurationSeconds() {
        // Integer division truncates: 125999 ms gives 125 s.
        return getDurationMs() / 1000;
    }

    public int getCurrentPositionSeconds() {
        return getCurrentPositionMs() / 1000;
    }

    public int getDurationMs() {
        return player.getDuration();
    }

    public int getCurrentPositionMs() {
        return player.getCurrentPosition();
    }

    public abstract void seekTo(int position);

    @Override
    public void setAdjustType(AdjustType playAdjustType) {
        player.setAdjustType(playAdjustType);
    }

    public PlayerController getPlayer() {
        return player;
    }

    protected void showPlayerView() {
        if (playerView == null) {
            return;
        }

        // For a TextureView profile only alpha changes and the view stays VISIBLE; other view
        // types switch visibility.
        if (isTextureView()) { // 使用TextureView时处理
            playerView.setVisibility(View.VISIBLE);
            playerView.setAlpha(1f);
        } else {
            playerView.setVisibility(View.VISIBLE);
        }
    }

    protected void hidePlayerView() {
        if (playerView == null) {
            return;
        }

        if (isTextureView()) { // 使用TextureView时处理
            playerView.setVisibility(View.VISIBLE);
            playerView.setAlpha(0f);
        } else {
            // INVISIBLE keeps the view's layout space while hiding it.
            playerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * False when there is no controller or profile, so those cases take the visibility path.
     */
    private boolean isTextureView() {
        return player != null && player.getPlayerProfile() != null &&
                PlayerInfo.ViewType.TYPE_TEXTURE_VIEW == player.getPlayerProfile().getViewType();
    }
}
