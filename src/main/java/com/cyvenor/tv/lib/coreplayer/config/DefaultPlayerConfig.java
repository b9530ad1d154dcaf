/*
 * Supplies fixed player settings for when nothing overrides them. Several values are hardcoded,
 * and three come from PlayerConfigHolder: the view type, the soft decode switch and the video view
 * API switch. The only state is the render options, which are stored by setRenderView and read
 * back by getRenderer.
 */
package com.cyvenor.tv.lib.coreplayer.config;

import android.util.Pair;

import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

public class DefaultPlayerConfig implements PlayerInfo {

    /**
     * Stays null until setRenderView is called, and can be reset to null by passing null.
     */
    private AdjustType options;


    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isVideoViewApi() {
        return PlayerConfigHolder.isVideoViewApiEnable();
    }

    @Override
    public boolean isUseP2p() {
        return false;
    }

    @Override
    public boolean isDrmSupported() {
        return false;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public Pair<PlayerType, Boolean> getPlayerInfo() {
        return PlayerUtils.getPlayerType();
    }

    @Override
    public ViewType getViewType() {
        // PlayerConfigHolder settles the preference from the app view type, or else the system
        // texture switch, so any result other than texture falls to surface view.
        if (PlayerConfigHolder.isTextureViewPreferred()) {
            return ViewType.TYPE_TEXTURE_VIEW;
        }
        return ViewType.TYPE_SURFACE_VIEW;
    }

    @Override
    public boolean isSoftDecode() {
        return PlayerConfigHolder.isSoftPlayEnable();
    }

    @Override
    public void setRenderView(AdjustType options) {
        this.options = options;
    }

    @Override
    public AdjustType getRenderer() {
        // While unset, each call builds a new AdjustType(0), so changes made to the returned
        // object are not kept.
        return options == null ? new AdjustType(0) : options;
    }

    @Override
    public boolean isCdnAuthSupported() {
        return false;
    }

    @Override
    public boolean isFallbackEnabled() {
        return false;
    }

    @Override
    public boolean isAlpha() {
        return false;
    }

    @Override
    public boolean isP2pEnabled() {
        return false;
    }

    @Override
    public boolean resetSwitchState() {
        return false;
    }

    @Override
    public int getPlayerTimeout() {
        // A positive constant, so FlaggedPlayerConfig's positive-only override check always has a
        // usable value to fall back on.
        return 60000;
    }
}
