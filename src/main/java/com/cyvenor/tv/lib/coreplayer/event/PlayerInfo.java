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

    int getRetryCount();

    ViewType getViewType();

    boolean isCompleted();

    boolean isError();

    boolean isFullScreen();

    boolean isLive();

    boolean isMuted();

    boolean isReady();

    boolean isSeekable();

    void setRenderView(AdjustType adjustType);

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
