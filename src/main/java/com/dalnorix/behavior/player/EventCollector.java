package com.dalnorix.behavior.player;

import com.dalnorix.xul.XulDataNode;

/**
 * One listener of a play session's events, as the player controller hands them on (open, first
 * frame, buffering, drag, seek, end). Each collector reports what it watches; the base ignores
 * every event.
 */
public abstract class EventCollector {
    protected boolean firstFrame;

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void onOpen(String url, XulDataNode extInfo) {
    }

    public void onFirstFrameStart(long currentPlayPosition, XulDataNode extInfo) {
    }

    public void onP2pFirstFrame() {
    }

    public void onQualityChanged() {
    }

    public void onBufferBegin(long currentPlayPosition, XulDataNode extInfo) {
    }

    public void onBufferEnd(long currentPlayPosition, XulDataNode extInfo) {
    }

    public void onDragStart(long currentPlayPosition, XulDataNode extInfo) {
    }

    public void onDragEnd(long currentPlayPosition, long targetPlayPosition, XulDataNode extInfo) {
    }

    public void onSeekTo(long currentPlayPosition, long targetPlayPosition, XulDataNode extInfo) {
    }

    public void onSeekComplete(long currentPlayPosition, XulDataNode extInfo) {
    }

    public void onComplete(long currentPlayPosition, XulDataNode extInfo) {
    }

    public void onTerminate(long currentPlayPosition, XulDataNode extInfo) {
    }
}
