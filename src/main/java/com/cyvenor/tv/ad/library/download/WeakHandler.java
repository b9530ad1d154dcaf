package com.cyvenor.tv.ad.library.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that hands its messages to the given callback. The callback is held for
 * as long as the handler: its owners pass it in as an anonymous class that nothing else keeps.
 */
public class WeakHandler extends Handler {
    private final Handler.Callback callback;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
