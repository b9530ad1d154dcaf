/*
 * Shows carousel programs and marks which one is current. carouselIndex is the first item whose
 * carousel play status is 2; it is computed in the constructor and again on each updateData. Both
 * bind entry points go to bindCarouselItem. That method first lets the base class attach the
 * listener, then sets the title, the short begin time, the pay subscript and the image. Each row's
 * status comes from comparing its position with carouselIndex.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.tv.live.data.model.PlayBillModel.PlayBillItemModel;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

import java.util.List;

public class CarouselPlayBillAdapter extends BasePlayBillAdapter {

    public CarouselPlayBillAdapter(Context context, List list) {
        super(context, list);
        // The super constructor stores the list first, and the index is worked out from that same
        // list.
        initCarouselIndex(list);
    }

    private void initCarouselIndex(List<PlayBillItemModel> list) {
        carouselIndex = findCarouselIndex(list);
    }

    // index of the item whose carousel play status is 2, or -1
    private int findCarouselIndex(List<PlayBillItemModel> list) {

        if (list == null) {
            return -1;
        }

        int size = list.size();
        if (size <= 0) {
            return -1;
        }

        PlayBillItemModel item;

        // The first match wins and null entries are skipped. A list with no match returns -1.
        for (int i = 0; i < size; i++) {
            item = list.get(i);
            if (item == null) {
                continue;
            }

            if (2 == item.getCarouselPlayStatus()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected void bindViewHolder(BasePlayBillViewHolder holder, int position) {
        // This routes the base class's typed bind into the carousel binding.
        bindCarouselItem((CarouselViewHolder) holder, position);
    }

    public CarouselViewHolder createItemViewHolder(ViewGroup viewGroup, int typeId) {
        // The item count at creation time is passed as the holder's typeId argument.
        return new CarouselViewHolder(new CarouselPlayBillItem(mContext), getItemCount());
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        // This overrides the base entry point to go straight to bindCarouselItem, which still
        // calls the base bind.
        bindCarouselItem((CarouselViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {
        return createItemViewHolder(viewGroup, typeId);
    }

    protected void bindCarouselItem(CarouselViewHolder holder, int position) {
        super.bindViewHolder(holder, position);

        // A position beyond the data leaves the holder as it was, apart from the listener step.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }

        PlayBillItemModel dataItem = (PlayBillItemModel) mDataList.get(position);
        if (dataItem == null) {
            return;
        }

        holder.item.setTitle(LiveProgramUtils.emptyIfNull(dataItem.getProgramText()));
        holder.item.setTime(LiveProgramUtils.emptyIfNull(LiveProgramUtils.formatToShortTime(dataItem.getCarouselBeginTime())));

        // With carouselIndex 3, position 3 gets status 0, position 1 gets 1 and position 5 gets 2.
        // When the index is -1, every row gets 2.
        if (position == carouselIndex) {
            holder.item.setStatus(0);
        } else if (position < carouselIndex) {
            holder.item.setStatus(1);
        } else {
            holder.item.setStatus(2);
        }

        String payStyle = dataItem.getPayStyle();
        bindPayStyle(holder.item, payStyle);

        String imgUrl = dataItem.getImgUrl();
        loadImage(holder.item, imgUrl);
    }

    @Override
    public void updateData(List datas) {
        // The index is recomputed from the new list before the base class takes it, so it always
        // describes the current data.
        carouselIndex = findCarouselIndex(datas);
        super.updateData(datas);
    }

    public static class CarouselViewHolder extends BasePlayBillViewHolder {
        /**
         * This is the same view object that was passed to the super constructor.
         */
        CarouselPlayBillItem item;

        public CarouselViewHolder(CarouselPlayBillItem holder, int typeId) {
            super(holder, typeId);
            this.item = holder;
        }

        @Override
        public void release() {
            releaseView(item);
        }
    }
}
