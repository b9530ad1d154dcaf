/*
 * Runs one barrage content provider at a time and passes lifecycle calls on to it. prepare stores
 * the options, listener and parser, and start creates a provider if none exists, hands it those
 * values and starts it. stop drops the provider, so the next start builds a new one.
 */
package com.dalnorix.barrage.LiveBarrage.api;

import com.dalnorix.core.utils.Logger;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BarrageProviderSchedulerImpl implements BarrageProviderScheduler {
    private static final String TAG = BarrageProviderSchedulerImpl.class.getSimpleName();
    private LiveOpts opts;
    private OnBarrageResponseListener listener;
    private BaseDanmakuParser parser;
    @Override
    public void scheduleNext(BarrageContentProvider curProvider) {
        Logger.i(TAG, curProvider + " request scheduleNext");
    }

    // Always hands out a fresh MQTT provider, regardless of the current one.
    private BarrageContentProvider getNextProvider(BarrageContentProvider curProvider) {
        return new MqttBarrageContentProvider();
    }

    public void prepare(LiveOpts liveOpts, OnBarrageResponseListener listener, BaseDanmakuParser parser) {
        this.opts = liveOpts;
        this.listener = listener;
        this.parser = parser;
    }

    private BarrageContentProvider curBarrageContentProvider;

    public void start() {
        // Calling start before prepare, or after stop, only logs a warning, because both leave
        // opts null.
        if (opts == null) {
            Logger.w(TAG, "LiveOpts can't be null");
        } else {
            if (curBarrageContentProvider == null) {
                curBarrageContentProvider = getNextProvider(null);
            }
            // The stored values are passed on every start, even to a reused provider, so a later
            // prepare call reaches it.
            curBarrageContentProvider.prepare(opts, listener, parser);
            curBarrageContentProvider.start();
        }
    }

    public void pause() {
        if (curBarrageContentProvider != null) {
            curBarrageContentProvider.pause();
        }
    }

    public void stop() {
        // Clearing opts here means prepare must be called again before start will do anything.
        opts = null;
        listener = null;
        if (curBarrageContentProvider != null) {
            curBarrageContentProvider.stop();
            curBarrageContentProvider = null;
        }
    }
}
