/*
 * Shows a menu of items, each through a tag-view holder, and tracks the entry in focus. Every bind
 * replaces the tag's listeners. Gaining focus reports a newly focused item to itemSelectListener,
 * clears the selected state of the previously focused view and records the position in
 * selectedPosition, and every focus change is forwarded to focusListener. A click reports the item
 * to itemClickListener. bindHolder passes the row at selectedPosition to FocusManager, so calling
 * setSelectedPosition before binding chooses that row.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.pianku.callback.ResultCallback;
import com.cyvenor.tv.pianku.callback.ValueCallback;
import com.cyvenor.tv.pianku.helper.FocusManager;
import com.cyvenor.tv.pianku.view.PiankuTagView;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuAdapter<T> extends BaseHolderAdapter {
    private static String TAG = "BaseMenuAdapter";
    /**
     * This is the row that bindHolder hands to FocusManager; it is updated whenever a tag gains
     * focus.
     */
    protected int selectedPosition;

    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();
    private ResultCallback<T> itemClickListener;
    protected ValueCallback itemSelectListener;
    private View.OnFocusChangeListener focusListener;
    /**
     * Shared by all holders, so a newly focused tag can clear the selected state of the one before
     * it.
     */
    private View focusedView;

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    public BaseMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    public void setItemSelectListener(ValueCallback itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setItemClickListener(ResultCallback<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFocusListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
        if (position == selectedPosition) {
            // Only the row at selectedPosition is passed, so the last focused or explicitly set
            // row is passed again on each rebind.
            FocusManager.getInstance().focusView(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    public abstract class BaseTagViewHolder extends BaseViewHolder<T> {
        public PiankuTagView tagView;

        public BaseTagViewHolder(PiankuTagView tagView) {
            super(tagView);
            this.tagView = tagView;
            ViewHelper2.recycleView(tagView);
        }

        @Override
        public void bind(final T item, final int position) {
            super.bind(item, position);
            bindItem(item);

            // Listeners are replaced on every bind because recycled holders show other items; the
            // closures capture this bind's item and position.
            this.tagView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Comparing with focusedView keeps the select callback from firing again
                        // when the same tag regains focus; without a select listener, focusedView
                        // is left unchanged.
                        if (itemSelectListener != null && tagView != focusedView) {
                            if (focusedView != null) {
                                focusedView.setSelected(false);
                            }
                            focusedView = tagView;
                            itemSelectListener.onValue(item);
                        }
                        // Set on any focus gain, with or without a listener.
                        selectedPosition = position;
                    }
                    if (focusListener != null) {
                        focusListener.onFocusChange(v, hasFocus);
                    }
                }
            });

            this.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResult(item);
                    }
                    // A click records the view without clearing the previous view's selected state
                    // or firing the select callback.
                    focusedView = tagView;
                }
            });
        }

        protected abstract void bindItem(T item);
    }
}
