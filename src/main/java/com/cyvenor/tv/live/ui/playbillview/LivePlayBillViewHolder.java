/*
 * Holds a LivePlayBillItem in item so that adapters can bind it directly and release it through
 * releaseView when the holder is recycled.
 */
package com.cyvenor.tv.live.ui.playbillview;

public class LivePlayBillViewHolder extends BasePlayBillViewHolder {
    LivePlayBillItem item;

    public LivePlayBillViewHolder(LivePlayBillItem view, int typeId) {
        super(view, typeId);
        this.item = view;
    }

    @Override
    public void release() {
        releaseView(item);
    }
}
