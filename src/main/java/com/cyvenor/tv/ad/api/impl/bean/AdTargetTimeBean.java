/*
 * Holds one watched time point or range and the state seen at the last tick. Positions are
 * compared as int milliseconds; notifyType 2 or 3 selects the startTime and endTime bounds, and
 * any other value selects the single targetTime. setLastTimeState records which side of the target
 * a position falls on, so a caller can compare a new tick against the stored flags to detect a
 * crossing. equals and hashCode leave out matchType, hasPlayed and the last-tick state, so
 * updating those does not change a bean's identity in sets or maps.
 */
package com.cyvenor.tv.ad.api.impl.bean;

/**
 * A play position (targetTime) or range (startTime to endTime), in ms, that NotifyTimeManager
 * watches. The tag tells the owner which ad it belongs to; notifyType how a crossing is matched.
 * The last* flags hold where the previous tick was, so that only transitions are reported.
 */
public class AdTargetTimeBean {
    private int tag;
    private int targetTime;
    private int startTime;
    private int endTime;
    private int notifyType;
    private int matchType;
    private boolean hasPlayed;
    private boolean lastPre;
    private boolean lastDuring;
    private boolean lastAfter;
    private int lastTimePosition;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTargetTime() {
        return targetTime;
    }

    /**
     * The long is cast to int, so values above Integer.MAX_VALUE ms (about 24.8 days) wrap around
     * to negative numbers.
     */
    public void setTargetTime(long targetTime) {
        this.targetTime = (int) targetTime;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Same narrowing cast as setTargetTime.
     */
    public void setStartTime(long startTime) {
        this.startTime = (int) startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * Same narrowing cast as setTargetTime.
     */
    public void setEndTime(long endTime) {
        this.endTime = (int) endTime;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isHasPlayed() {
        return hasPlayed;
    }

    public void setHasPlayed(boolean hasPlayed) {
        this.hasPlayed = hasPlayed;
    }

    public int getLastTimePosition() {
        return lastTimePosition;
    }

    public boolean isLastPre() {
        return lastPre;
    }

    public boolean isLastDuring() {
        return lastDuring;
    }

    public boolean isLastAfter() {
        return lastAfter;
    }

    /**
     * Before the target point, or before the start of the range.
     */
    public boolean isTargetPre(int position) {
        // notifyType 2 or 3 compares against startTime, any other value against targetTime; for
        // example, targetTime 5000 with position 4999 gives true.
        return position < (notifyType == 3 || notifyType == 2 ? startTime : targetTime);
    }

    public boolean isDuring(int position) {
        // Half-open range: startTime 1000 and endTime 2000 give true for 1000 and 1999 and false
        // for 2000. It ignores notifyType, so for a point target it uses whatever start and end
        // hold; both at 0 always gives false.
        return position >= startTime && position < endTime;
    }

    private boolean isAfter(int position) {
        // For a range, after means at or past endTime, so a position inside the range is neither
        // pre nor after; for a point, pre and after are exact opposites.
        return notifyType == 3 || notifyType == 2 ? position >= endTime : position >= targetTime;
    }

    /**
     * The position and all three flags come from the same value, so one call fully replaces the
     * previous tick's state.
     */
    public void setLastTimeState(int position) {
        lastTimePosition = position;
        lastPre = isTargetPre(position);
        lastDuring = isDuring(position);
        lastAfter = isAfter(position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdTargetTimeBean)) {
            return false;
        }
        AdTargetTimeBean that = (AdTargetTimeBean) o;
        // hasPlayed, matchType and the last-tick fields are left out, so two beans for the same
        // target stay equal after either one is updated.
        return tag == that.tag && targetTime == that.targetTime && startTime == that.startTime
                && endTime == that.endTime && notifyType == that.notifyType;
    }

    @Override
    public int hashCode() {
        // Built from the same five fields as equals, so equal beans get equal hashes; int overflow
        // in the sum simply wraps.
        return tag * 31 + targetTime * 17 + startTime * 13 + endTime * 7 + notifyType;
    }

    @Override
    public String toString() {
        return "AdTargetTimeBean{tag=" + tag + ", targetTime=" + targetTime + ", startTime=" + startTime
                + ", endTime=" + endTime + ", notifyType=" + notifyType + "}";
    }
}
