/*
 * Adapter for a checkable filter list whose first row, with type id -1, acts as a check-all
 * toggle. Clicking a normal row flips its checked flag and icon, then updateCheckAllState relabels
 * the first row to match. Clicking the toggle reads its current label to decide whether to check
 * or uncheck every other row, swaps the label and rebinds all rows. Either kind of click then
 * reports the bound position to the optional listener. The code assumes the toggle sits at index
 * 0.
 */
package com.cyvenor.tv.channel.sports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.bean.FilterTypeItemBean;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * 筛选全部适配器
 */
public class FilterTypeAdapter extends TvRecyclerAdapter {
    /**
     * Labels for the first row, loaded once from string resources in the constructor. Comparing
     * the first row's name with checkAllText is the only record of the toggle's state.
     */
    private String cancelCheckAllText;
    private String checkAllText;
    private OnFilterCheckedListener listener;

    public FilterTypeAdapter(Context context, List dataList) {
        super(context, dataList);
        loadCheckAllTexts();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindViewHolder((FilterTypeViewHolder) holder, position);
    }

    public void setData(List<FilterTypeItemBean> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setOnPositionCheckedListener(OnFilterCheckedListener listener) {
        this.listener = listener;
    }

    protected void bindViewHolder(final FilterTypeViewHolder holder, final int position) {
        final FilterTypeItemBean item = (FilterTypeItemBean) mDataList.get(position);
        // A null item or one with an empty name is skipped, leaving a recycled holder's old
        // content and click listener in place.
        if (item == null || StringUtils2.isEmpty(item.getTypeName())) {
            return;
        }
        // Type id -1 marks the toggle row, which has no check icon and a centered name.
        if (item.getTypeId() == -1) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            if (item.isChecked()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.nameView.setGravity(Gravity.START);
        }
        holder.nameView.setText(item.getTypeName());
        // Each bind replaces the row's click listener with one that captures this bind's item and
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int typeId = item.getTypeId();

                if (typeId == -1) {
                    if (mDataList != null && mDataList.size() > 0) {
                        // Example: the label reads the check-all text and three rows are
                        // unchecked; the label becomes the cancel text and rows 1 to 3 are set
                        // checked. With the cancel label, the label reverts and every row is
                        // unchecked.
                        boolean currentIsAllChecked = checkAllText.equals(((FilterTypeItemBean) mDataList.get(0)).getTypeName());
                        if (currentIsAllChecked) {
                            ((FilterTypeItemBean) mDataList.get(0)).setTypeName(cancelCheckAllText);
                        } else {
                            ((FilterTypeItemBean) mDataList.get(0)).setTypeName(checkAllText);
                        }
                        // Starts at 1, so the toggle row's own checked flag is never changed.
                        for (int i = 1; i < mDataList.size(); i++) {
                            ((FilterTypeItemBean) mDataList.get(i)).setChecked(currentIsAllChecked);
                        }
                        // Full refresh, because every row's icon may have changed.
                        notifyDataSetChanged();
                    }
                } else {
                    if (item.isChecked()) {
                        // The icon is updated directly on the holder, so the row changes without a
                        // rebind.
                        holder.checkIcon.setVisibility(View.GONE);
                        item.setChecked(false);
                    } else {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                        item.setChecked(true);
                    }
                    // Relabels the toggle row now that this row's flag has changed.
                    updateCheckAllState();
                }
                if (listener != null) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onPositionChecked(position);
                }
            }
        });
    }

    public BaseViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflate.inflate(R.layout.channel_sports_topic_filter_item, parent, false);
        return new FilterTypeViewHolder(itemView);
    }

    private void loadCheckAllTexts() {
        cancelCheckAllText = mContext.getString(R.string.channel_sports_filter_cancel_check_all);
        checkAllText = mContext.getString(R.string.channel_sports_filter_check_all_name);
    }

    private void updateCheckAllState() {
        // Returns early on an empty list, since row 0 is read below.
        if (mDataList == null || mDataList.size() <= 0) {
            return;
        }
        boolean isAllChecked = true;
        for (int i = 1; i < mDataList.size(); i++) {
            if (!((FilterTypeItemBean) mDataList.get(i)).isChecked()) {
                isAllChecked = false;
                break;
            }
        }
        // The label changes only when it disagrees with the rows, and then only row 0 is
        // refreshed. Example: the label shows the cancel text and one of three rows is unchecked,
        // so isAllChecked is false and the label reverts to the check-all text.
        boolean inAllCheckState = checkAllText.equals(((FilterTypeItemBean) mDataList.get(0)).getTypeName());
        if (isAllChecked && inAllCheckState) {
            ((FilterTypeItemBean) mDataList.get(0)).setTypeName(cancelCheckAllText);
            notifyItemChanged(0);
        } else if (!isAllChecked && !inAllCheckState) {
            ((FilterTypeItemBean) mDataList.get(0)).setTypeName(checkAllText);
            notifyItemChanged(0);
        }
    }

    class FilterTypeViewHolder extends BaseViewHolder {
        private TextView nameView;
        private View checkIcon;

        public FilterTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.channel_sports_filter_item_name);
            checkIcon = itemView.findViewById(R.id.channel_sports_filter_item_check_icon);
        }

        @Override
        public void focusIn() {

        }

        @Override
        public void focusOut() {

        }
    }

    public interface OnFilterCheckedListener {
        public void onPositionChecked(int position);
    }
}
