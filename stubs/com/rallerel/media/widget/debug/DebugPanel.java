/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.widget.debug;

import android.content.Context;
import android.widget.TextView;

import com.rallerel.media.widget.IVideoView;

public class DebugPanel extends TextView {
    private final IVideoView videoView;

    public DebugPanel(Context context, IVideoView videoView) {
        super(context);
        this.videoView = videoView;
    }
}
