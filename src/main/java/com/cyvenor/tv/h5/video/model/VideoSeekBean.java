package com.cyvenor.tv.h5.video.model;

/**
 * A web page's seek: type 0 to the time, 1 a fast seek by the offset (forward or back), 2 the
 * fast seek cancelled.
 */
public class VideoSeekBean {
    private int type;
    private int time;
    private int offset;
    private boolean forward;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }
}
