package com.cyvenor.tv.lib.coreplayer.impl.model;

/**
 * A cue on the play timeline that CorePlayerImpl checks every 500 ms and reports with
 * EVENT_TYPE_ON_PLAY_TO_TARGET_TIME: a kind (the message type its listener reads), an id (the
 * message code), a target position or a window [startPosition, endPosition] and the position of
 * the previous check. A cue made by setSize(type, position) carries its target in the id.
 */
public class MediaSource {
    private int kind;
    private int id;
    private int marker;
    private int state;
    private int startPosition;
    private int endPosition;
    private int lastPosition;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setSourceType(int type) {
        this.kind = type;
    }

    public int getMsgType() {
        return kind;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSourceStatus(int status) {
        this.id = status;
    }

    public int getMsgCode() {
        return id;
    }

    public int getMarker() {
        return marker;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    private int target() {
        return startPosition > 0 ? startPosition : id;
    }

    private boolean inWindow(int position) {
        return position >= startPosition && position <= endPosition;
    }

    /**
     * The previous check was still before the target: the cue has not fired yet.
     */
    public boolean isEnabled() {
        return lastPosition < target();
    }

    /**
     * The position is still before the target.
     */
    public boolean isReached(int position) {
        return position < target();
    }

    /**
     * The previous check was inside the window.
     */
    public boolean isPending() {
        return inWindow(lastPosition);
    }

    /**
     * The position is inside the window.
     */
    public boolean isOverdue(int position) {
        return inWindow(position);
    }

    /**
     * The previous check was past the window.
     */
    public boolean isFinished() {
        return lastPosition > endPosition;
    }
}
