/*
 * Tells a live view's owner when its video surface is created and destroyed.
 */
package com.cyvenor.tv.channel.live.api;

public interface ISurfaceHolderListener {

    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
