/*
 * Builds the request parameters for looking up a video's clip: one key, video_id.
 */
package com.cyvenor.tv.jump.http;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class RSClipIdByVidParameter extends MgtvParameterWrapper {
    private final String videoId;

    public RSClipIdByVidParameter(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public RequestParams combineParams() {
        // A null id is sent as an empty string, so the key is always present; the parent's
        // combineParams then adds its own parameters.
        put("video_id", videoId == null ? "" : videoId);
        return super.combineParams();
    }
}
