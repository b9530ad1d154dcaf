package com.iflytek.xiri.scene;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the iFlytek Xiri voice SDK (not served): a voice scene of the app. The Xiri voice
 * service (a system program of the box, not had here) would query and execute it; query and
 * execute hand on to the listener set by init.
 */
public class Scene {
    private final Context context;
    private ISceneListener listener;

    public Scene(Context context) {
        this.context = context;
    }

    public void init(ISceneListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    /** The scene's JSON, or null before init and after release. */
    public String query() {
        return listener == null ? null : listener.onQuery();
    }

    public void execute(Intent intent) {
        if (listener != null) {
            listener.onExecute(intent);
        }
    }
}
