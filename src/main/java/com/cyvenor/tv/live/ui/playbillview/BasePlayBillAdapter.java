/*
 * Base class for the playbill list adapters. It turns TvRecyclerAdapter's bind callback into a
 * bindViewHolder call typed to VH, and on recycle it calls release on any BasePlayBillViewHolder.
 * It also gives subclasses helpers to load an item image and to turn a pay style code into a
 * subscript string. The shown subclasses call super.bindViewHolder so that the item listener
 * reaches the row at position 0. The carousel subclass fills carouselIndex, and getCarouselIndex
 * reads it.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.List;

public abstract class BasePlayBillAdapter<VH extends BasePlayBillViewHolder>
        extends TvRecyclerAdapter {

    /**
     * Only the holder bound at position 0 receives this listener. Calling setListener after that
     * bind has no effect on the holder until the row is bound again.
     */
    private BasePlayBillViewHolder.ItemListener listener;
    /**
     * A value of -1 means no carousel item is current. Of the shown adapters, only the carousel
     * adapter assigns it.
     */
    protected int carouselIndex = -1;

    public BasePlayBillAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        // This is an unchecked cast, so subclasses must create holders of type VH or a
        // ClassCastException is thrown.
        bindViewHolder((VH) viewHolder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        recycleViewHolder((BaseViewHolder) viewHolder);
    }

    protected void bindViewHolder(VH viewHolder, int position) {
        // Of all the rows, only the first one is handed the listener.
        if (position == 0) {
            viewHolder.setListener(listener);
        }
    }

    public void recycleViewHolder(BaseViewHolder viewHolder) {
        // The base recycler handling runs first, and the playbill holder then releases its view.
        super.onViewRecycled(viewHolder);

        if (viewHolder instanceof BasePlayBillViewHolder) {
            ((BasePlayBillViewHolder) viewHolder).release();
        }
    }

    public int getCarouselIndex() {
        return carouselIndex;
    }

    /**
     * load image into the view
     *
     * @param holder
     *         item holder
     * @param url
     *         url
     */
    protected void loadImage(SimpleView holder, String url) {
        ViewHelper2.loadBackground(mContext, holder, url);
    }

    /**
     * bind pay style
     *
     * @param holder
     *         item holder
     * @param style
     *         style
     */
    protected void bindPayStyle(BasePlayBillItem holder, String style) {
        if (holder == null) {
            Logger.w("BasePlayBillAdapter", "view is null");
            return;
        }

        // Codes "1", "2" and "3" pick the VIP, single-point and coupon strings. Any other value,
        // null included, clears the subscript, so a reused view never keeps a stale label.
        if ("1".equals(style)) {
            holder.setSubscript(mContext.getString(R.string.ottlive_vip));
        } else if ("2".equals(style)) {
            holder.setSubscript(mContext.getString(R.string.ottlive_single_point));
        } else if ("3".equals(style)) {
            holder.setSubscript(mContext.getString(R.string.ottlive_coupons_use));
        } else {
            holder.setSubscript("");
        }
    }

    public void setListener(BasePlayBillViewHolder.ItemListener listener) {
        this.listener = listener;
    }
}
