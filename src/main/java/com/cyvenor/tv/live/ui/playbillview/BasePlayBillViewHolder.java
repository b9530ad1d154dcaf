package com.cyvenor.tv.live.ui.playbillview;

import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

/**
 * Holder of a play bill row: a click on the row goes to the item listener with the row's position,
 * and a recycled row clears its item view.
 */
public abstract class BasePlayBillViewHolder extends BaseViewHolder {

    /**
     * Told of a click on a play bill row.
     */
    public interface ItemListener {
        void onItemClicked(int position);
    }

    protected final int typeId;
    private ItemListener listener;

    public BasePlayBillViewHolder(View itemView, int typeId) {
        super(itemView);
        this.typeId = typeId;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(getAdapterPosition());
                }
            }
        });
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public abstract void release();

    protected void releaseView(BasePlayBillItem item) {
        if (item != null) {
            item.clear();
        }
    }
}
