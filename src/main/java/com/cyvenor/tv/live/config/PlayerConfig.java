/*
 * Extends the core player's default configuration so that the renderer comes from a settable
 * adjust type, which stays null until setAdjustType is called, while seeking and pausing are
 * unconditionally allowed.
 */
package com.cyvenor.tv.live.config;

import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;

public class PlayerConfig extends DefaultPlayerConfig {

    private AdjustType player;

    @Override
    public AdjustType getRenderer() {
        return player;
    }

    public void setAdjustType(AdjustType adjustType) {
        player = adjustType;
    }

    public boolean isAllowSeek() {
        return true;
    }

    public boolean isAllowPause() {
        return true;
    }
}
