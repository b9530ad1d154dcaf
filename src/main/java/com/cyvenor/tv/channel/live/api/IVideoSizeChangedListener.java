/*
 * Passes on the video's new width and height whenever its size changes.
 */
package com.cyvenor.tv.channel.live.api;

public interface IVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
