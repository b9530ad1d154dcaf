package com.cyvenor.tv.loft.vod;

import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;

/**
 * The player settings of a VOD play: the default player config, drawn with the adjust type that
 * was last set. A feature of the play is off unless a subclass turns it on.
 */
public class VodFeatureConfig extends DefaultPlayerConfig {

    public void setAdjustType(AdjustType adjustType) {
        setRenderView(adjustType);
    }

    public boolean isEnabled() {
        return false;
    }
}
