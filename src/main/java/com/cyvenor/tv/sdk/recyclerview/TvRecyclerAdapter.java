/*
 * Base adapter that holds its own copy of the items and attaches focus and click listeners on
 * every bind. It records the last focused adapter position as the nearest focus position.
 * Subclasses bind content through onBindBaseViewHolder, with the holder cast to their own type.
 * The list changes through updateData to replace it, updateLoadingMore to append,
 * updateLoadingMoreLast to prepend, and removeItem. Each of these sends the matching notify calls,
 * and prepending also shifts the stored focus position. Item ids are the positions themselves,
 * with stable ids switched on.
 */
package com.cyvenor.tv.sdk.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public abstract class TvRecyclerAdapter<VH extends BaseViewHolder, T>
        extends RecyclerView.Adapter<BaseViewHolder> {
    private static final String TAG = "TvRecyclerAdapter";
    protected Context mContext;
    protected LayoutInflater mInflate;
    protected List<T> mDataList;
    protected LongPressHandler mLongPressHandler;
    private int mNearestFocusPosition;
    private OnItemFocusedListener mItemFocusedChangeListener;
    private OnItemClickedListener mItemClickedListener;

    protected final int DEFAULT_SPECIAL_POSITION = -1;
    /**
     * Put back to DEFAULT_SPECIAL_POSITION on each non-null updateData.
     */
    protected int mSpecialPosition = -1;

    public TvRecyclerAdapter(Context context, List<? extends T> dataList) {
        mContext = context;
        mInflate = LayoutInflater.from(mContext);
        // A copy, so later changes to the caller's list do not reach the adapter.
        mDataList = new ArrayList<>();
        if (null != dataList) {
            mDataList.addAll(dataList);
        }

        setHasStableIds(true);
    }

    public int getNearestFocusPosition() {
        return mNearestFocusPosition;
    }

    public void setNearestFocusPosition(int nearestFocusPosition) {
        mNearestFocusPosition = nearestFocusPosition;
    }

    public void setLongPressHandler(LongPressHandler longPressHandler) {
        mLongPressHandler = longPressHandler;
    }

    public int getSpecialPosition() {
        return mSpecialPosition;
    }

    protected abstract void onBindBaseViewHolder(VH vh, int position);

    public void updateData(List<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (dataList == null) {
            mDataList.clear();
            notifyDataSetChanged();
            return;
        }
        // When the caller passes this adapter's own list, clearing it first would empty the
        // source, so the copy is skipped and only the notify runs. A null list returns before
        // mSpecialPosition is reset.
        if (mDataList != dataList) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        mSpecialPosition = DEFAULT_SPECIAL_POSITION;
        notifyDataSetChanged();
        Logger.log(TAG, "updateData");
    }

    public void updateLoadingMore(List<T> dataList) {
        updateLoadingMore(dataList, false);
    }

    public void updateLoadingMore(List<? extends T> dataList, boolean isHeadSticky) {
        int startingNumber;
        int changeNumber;

        // 数据源的空跟未处理比较会造成异常
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        startingNumber = mDataList.size();

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        mDataList.addAll(dataList);

        changeNumber = mDataList.size() - startingNumber;

        // Example: 10 existing items plus 5 new ones inserts 10..14. With isHeadSticky it also
        // rebinds 9..14, which includes the previous last item.
        notifyItemRangeInserted(startingNumber, changeNumber);
        if (isHeadSticky && startingNumber > 0) {
            notifyItemRangeChanged(startingNumber - 1, changeNumber + 1);
        } else {
            notifyItemRangeChanged(startingNumber, changeNumber);
        }
    }

    public void updateLoadingMoreLast(List<? extends T> dataList) {
        // 数据源的空跟未处理比较会造成异常
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        mDataList.addAll(0, dataList);

        // Keeps the focus position on the same item. Example: prepending 3 items moves position 4
        // to 7.
        setNearestFocusPosition(getNearestFocusPosition() + dataList.size());

        notifyItemRangeInserted(0, dataList.size());
        // Every position shifts, and ids are positions, so the whole list is rebound.
        notifyItemRangeChanged(0, mDataList.size());
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored quietly.
        if (position >= 0 && getDataList() != null && position < getDataList().size()) {
            getDataList().remove(position);
            notifyItemRemoved(position);
        }
    }

    public T getModel(int position) {
        if (position >= 0 && getDataList() != null && position < getDataList().size()) {
            return getDataList().get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Holders are reused, so the handler and both listeners are attached again on every bind.
        holder.setLongPressHandler(mLongPressHandler);

        holder.itemView.setFocusable(true);
        ViewHelper2.recycleView(holder.itemView);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    holder.focusOut();
                } else {
                    // getAdapterPosition reads the live position at focus time, not the bound one,
                    // which may have shifted since binding, and it can be -1 while the holder is
                    // detached.
                    mNearestFocusPosition = holder.getAdapterPosition();
                    holder.focusIn();

                    if (null != mItemFocusedChangeListener) {
                        mItemFocusedChangeListener.onItemFocused(holder.getAdapterPosition());
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickedListener) {
                    mItemClickedListener.onItemClicked(holder.getAdapterPosition());
                }

            }
        });

        // Unchecked cast; the holders this adapter creates must be of the subclass's VH type.
        onBindBaseViewHolder((VH) holder, position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    public void setItemFocusedChangeListener(OnItemFocusedListener listener) {
        mItemFocusedChangeListener = listener;
    }

    public void setItemClickedListener(OnItemClickedListener listener) {
        mItemClickedListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, an id follows the position rather than the item it holds.
        return position;
    }

    public interface OnItemFocusedListener {
        void onItemFocused(int position);
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
