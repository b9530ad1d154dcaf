/*
 * setVideoModel checks the model and calls prepare, which builds a new core player attached to the
 * activity's content view and gives it the play URL. start, pause, stop and setAdjustType pass
 * through to that player and do nothing when there is none. release and destroy drop it.
 */
package com.cyvenor.tv.ad.player;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.data.BannerAdPlayerData;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.impl.CorePlayerImpl;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;

/**
 * Player of BannerAdActivity: plays the banner ad's video full screen in the activity's content
 * view on the core player. It takes only a BannerAdPlayerData and handles no keys.
 */
public class BannerAdPlayer implements PlaybackController {
    private static final String TAG = "BannerAdPlayer";
    private Activity activity;
    /**
     * player is null before the first prepare and after release, which is why every pass-through
     * method checks it.
     */
    private PlayerControl player;
    private BannerAdPlayerData playerData;

    public BannerAdPlayer(Activity activity) {
        attach(activity);
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * @throws IllegalStateException when the model is not a BannerAdPlayerData
     */
    @Override
    public void setVideoModel(IBasicVideoModel model) {
        // A null model fails this check as well, because instanceof is false for null, so it
        // throws too.
        if (!(model instanceof BannerAdPlayerData)) {
            throw new IllegalStateException("invalid dataType: " + model);
        }
        playerData = (BannerAdPlayerData) model;
        Logger.d(TAG, "setVideoModel " + playerData);
        prepare();
    }

    @Override
    public void prepare() {
        // Releases any earlier player before the next one is created, so a second setVideoModel
        // replaces the old player.
        release();
        player = new CorePlayerImpl();
        // prepare needs attach to have set the activity and setVideoModel to have set playerData;
        // called directly before either, it throws NullPointerException.
        player.attachToContainer((ViewGroup) activity.findViewById(android.R.id.content));
        player.initPlayer(null, activity);
        player.setUrl(playerData.getPlayUrl());
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void setAdjustType(AdjustType type) {
        if (player != null) {
            player.setAdjustType(type);
        }
    }

    @Override
    public void windowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void newIntent(Intent intent) {
    }

    @Override
    public boolean interceptKeyEvent(KeyEvent event) {
        // Returning false leaves every key event to the activity.
        return false;
    }
}
