/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.global;

import android.content.Context;

import com.rallerel.media.player.utils.Size;

public class MgtvPlayerCapabilities {
    private final Size h264Max = new Size(1920, 1080);
    private final Size h265Max = new Size(1920, 1080);

    public static MgtvPlayerCapabilities getAlphaCapabilities(Context context) {
        return new MgtvPlayerCapabilities();
    }

    public Size getH264MaxSize() { return h264Max; }
    public Size getH265MaxSize() { return h265Max; }
}
