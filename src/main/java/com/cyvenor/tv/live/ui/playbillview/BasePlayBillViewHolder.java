package com.cyvenor.tv.live.ui.playbillview;

import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

/**
 * Holder of a play bill row. The row that carries a listener (the first one) widens when focused,
 * so it asks the list to move the second row aside while it has focus; a recycled row clears its
 * item view.
 */
public abstract class BasePlayBillViewHolder extends BaseViewHolder {

    /**
     * Moves the second row aside (enable) or back.
     */
    public interface ItemListener {
        void setSecondItemMargin(boolean enable);
    }

    protected final int typeId;
    private ItemListener listener;

    public BasePlayBillViewHolder(View itemView, int typeId) {
        super(itemView);
        this.typeId = typeId;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void focusIn() {
        super.focusIn();
        if (listener != null) {
            listener.setSecondItemMargin(true);
        }
    }

    @Override
    public void focusOut() {
        super.focusOut();
        if (listener != null) {
            listener.setSecondItemMargin(false);
        }
    }

    public abstract void release();

    protected void releaseView(BasePlayBillItem item) {
        if (item != null) {
            item.clear();
        }
    }
}
