/*
 * Times a buffer only when it begins after the first frame and no drag or seek is pending; the
 * next buffer end then adds one to the count and the elapsed time to the total. Every buffer end
 * clears the pending seek, so the stall a seek causes is skipped and the following one counts. The
 * totals are only logged, on completion or termination.
 */
package com.dalnorix.behavior.player;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

/**
 * Counts the natural buffers of a play session: the stalls after the first frame that no drag or
 * seek caused, with the time spent in them.
 */
public class NaturalBufferCollector extends EventCollector {
    private static final String TAG = NaturalBufferCollector.class.getSimpleName();

    private boolean seeking;
    /**
     * -1 while no natural buffer is being timed; a buffer end then counts nothing.
     */
    private long bufferBegin = -1;
    private int bufferCount;
    private long bufferTime;

    @Override
    public void onDragStart(long currentPlayPosition, XulDataNode extInfo) {
        seeking = true;
    }

    @Override
    public void onSeekTo(long currentPlayPosition, long targetPlayPosition, XulDataNode extInfo) {
        seeking = true;
    }

    @Override
    public void onBufferBegin(long currentPlayPosition, XulDataNode extInfo) {
        if (firstFrame && !seeking) {
            bufferBegin = XulUtils.timestamp();
        }
    }

    @Override
    public void onBufferEnd(long currentPlayPosition, XulDataNode extInfo) {
        if (bufferBegin >= 0) {
            bufferCount++;
            // Example: a begin at 10000 and an end at 10750 add 750 to bufferTime.
            bufferTime += XulUtils.timestamp() - bufferBegin;
            Logger.d(TAG, "natural buffer " + bufferCount + " at " + currentPlayPosition + ", total " + bufferTime + " ms");
        }
        bufferBegin = -1;
        seeking = false;
    }

    @Override
    public void onComplete(long currentPlayPosition, XulDataNode extInfo) {
        Logger.d(TAG, "session natural buffers " + bufferCount + ", " + bufferTime + " ms");
    }

    @Override
    public void onTerminate(long currentPlayPosition, XulDataNode extInfo) {
        // Termination logs the same totals as completion.
        onComplete(currentPlayPosition, extInfo);
    }
}
