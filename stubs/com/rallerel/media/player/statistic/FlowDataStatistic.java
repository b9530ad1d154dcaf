/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.statistic;

public class FlowDataStatistic {
    private String logTag;
    private boolean bindPlayerLifecycle = true;
    private long bytes;

    public void setLogTag(String tag) { logTag = tag; }
    public boolean isBindPlayerLifecycle() { return bindPlayerLifecycle; }
    public void reset() { bytes = 0; }
    /** Bytes read since the previous call (this core counts none). */
    public long getDynamicIntervalBytes() { long b = bytes; bytes = 0; return b; }
}
