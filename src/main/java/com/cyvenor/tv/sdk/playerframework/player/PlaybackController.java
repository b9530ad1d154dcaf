/*
 * Declares the playback lifecycle a controller exposes: setting the model and scaling type,
 * prepare and release, plus activity events inherited from ActivityEventListener.
 */
package com.cyvenor.tv.sdk.playerframework.player;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.activity.ActivityEventListener;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;

public interface PlaybackController extends ActivityEventListener {
    void prepare();

    void release();

    void setVideoModel(IBasicVideoModel model);

    void setAdjustType(AdjustType type);

}
