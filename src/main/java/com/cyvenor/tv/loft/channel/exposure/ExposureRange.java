/*
 * Records a visible position range of a list, from start to end, with -1 marking a bound that is
 * not set. It also keeps lazily created child ranges keyed by card index, one per nested list, so
 * newly visible positions can be found by comparing against the last stored bounds.
 */
package com.cyvenor.tv.loft.channel.exposure;

import android.util.SparseArray;

/**
 * 曝光
 */
public class ExposureRange {

    /**
     * 曝光范围上限
     */
    private int end = -1;
    /**
     * 曝光范围下限
     */
    private int start = -1;

    /**
     * 子列表的曝光范围
     */
    private SparseArray<ExposureRange> children;


    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Creates the map on first use and reuses any range already stored for the card index,
     * overwriting both bounds in place.
     */
    public void setChildRange(int cardIndex, int start, int end) {
        if (children == null) {
            children = new SparseArray<>();
        }
        ExposureRange range = children.get(cardIndex);
        if (range == null) {
            range = new ExposureRange();
            children.put(cardIndex, range);
        }
        range.setStart(start);
        range.setEnd(end);
    }

    public ExposureRange getChild(int cardIndex) {
        return children == null ? null : children.get(cardIndex);
    }

    /**
     * Clears the children rather than dropping the map, so getChild returns null for every card
     * index until setChildRange runs again.
     */
    public void reset() {
        start = -1;
        end = -1;
        if (children != null) {
            children.clear();
        }
    }

}
