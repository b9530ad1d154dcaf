package com.cyvenor.tv.channel.live;

import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;

/**
 * The settings the home's live player is bound with: DRM supported, drawn with the adjust type
 * that was last set.
 */
public class PlayerBinder extends DefaultPlayerConfig {

    public void setAdjustType(AdjustType adjustType) {
        setRenderView(adjustType);
    }

    @Override
    public boolean isDrmSupported() {
        return true;
    }
}
