package com.cyvenor.tv.lib.coreplayer.event;

import android.util.Pair;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerException;

public interface PlayerInfo {
    /**
     * Declared to throw PlayerException, so callers must handle failure. The pair holds the player
     * type and a flag.
     */
    Pair<PlayerType, Boolean> getPlayerInfo() throws PlayerException;

    AdjustType getRenderer();

    int getPlayerTimeout();

    ViewType getViewType();

    boolean isCompleted();

    boolean isVideoViewApi();

    boolean isSoftDecode();

    boolean isDrmSupported();

    boolean isMuted();

    boolean isReady();

    boolean isUseP2p();

    void setRenderView(AdjustType adjustType);

    /**
     * Whether play addresses get the CDN signature (when the server config turns it on).
     */
    boolean isCdnAuthSupported();

    /**
     * Whether a DRM error goes straight to the error path instead of a dialog.
     */
    boolean isFallbackEnabled();

    /**
     * Whether the video has an alpha channel (drawn over the page).
     */
    boolean isAlpha();

    /**
     * Whether a smooth-switched source may move to a new P2P task.
     */
    boolean isP2pEnabled();

    /**
     * Called before each player is built: true asks for the vendor's video view player.
     */
    boolean resetSwitchState();

    /**
     * Which kind of view the player renders into.
     */
    enum ViewType {
        TYPE_SURFACE_VIEW,
        TYPE_TEXTURE_VIEW
    }

    enum PlayerType {
        PLAYER_TYPE_SELF,
        PLAYER_TYPE_SYSTEM,
        PLAYER_TYPE_THIRD
    }
}
