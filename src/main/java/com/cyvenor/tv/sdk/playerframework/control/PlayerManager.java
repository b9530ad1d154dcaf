/*
 * Lazily builds one PlayerController from stored containers and params. setContainers and
 * setPlayerParams only store values, so they must come before the first ensurePlayer; later calls
 * don't reach a controller that already exists. prepare builds the controller if needed and hands
 * it a media item marked for preload.
 */
package com.cyvenor.tv.sdk.playerframework.control;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;

public class PlayerManager {
    private PlayerController player;
    private PlayerInfo playerParams;
    private Context context;
    ViewGroup container;
    ViewGroup subContainer;

    public PlayerController getPlayer() {
        return player;
    }

    public void setContainers(ViewGroup container, ViewGroup subContainer) {
        this.container = container;
        this.subContainer = subContainer;
    }

    public void setPlayerParams(PlayerInfo playerParams, Context context) {
        this.playerParams = playerParams;
        this.context = context;
    }

    public void prepare(MediaItem mediaItem) {
        ensurePlayer();
        preloadMedia(mediaItem);
    }

    public PlayerController ensurePlayer() {
        if (player == null) {
            player = PlayerFactory.getInstance().createController();
            player.setContainers(container, subContainer);
            player.initPlayer(playerParams, context, true);
        }
        return player;
    }

    public void preloadMedia(MediaItem mediaItem) {
        if (player == null) {
            return;
        }
        // The preload flag is set on the caller's own item, which must not be null.
        mediaItem.setPreLoad(true);
        player.setMediaItem(mediaItem);
    }

    public void clearPlayer() {
        // Drops the reference without stopping, while releasePlayer stops the controller first.
        this.player = null;
    }

    public void releasePlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player = null;
        }
    }
}
