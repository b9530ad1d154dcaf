/*
 * Holds a paged list and requests the next page as binding nears its end. setItemsAndTotal loads
 * page 1 and derives the page count. bindHolder binds each non-null item held by a
 * ClickableViewHolder and, when shouldLoadMore agrees, sets loading and calls onPageLoad with
 * pageNo + 1. appendItems then adds the returned page, advances pageNo and clears loading. The
 * loading flag keeps a second request from starting while one is pending.
 */
package com.cyvenor.tv.pianku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.pianku.callback.IndexCallback;
import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;
import com.cyvenor.tv.pianku.viewholder.ClickableViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseHolderAdapter {
    private int pageNo = 0;
    private int totalPages = 1;
    private boolean loading;
    private List<T> items = new ArrayList<>();
    protected Context context;
    protected IndexCallback itemListener;
    protected View.OnFocusChangeListener focusListener;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    public void setFocusListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setItemListener(IndexCallback itemListener) {
        this.itemListener = itemListener;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        loading = false;
        // Unlike reset, this sends no change notification to the RecyclerView.
        pageNo = 1;
        this.items.addAll(items);
    }

    public void reset() {
        this.items.clear();
        loading = false;
        pageNo = 1;
        notifyDataSetChanged();
    }

    public void setItemsAndTotal(List<T> items, int total) {
        setItems(items);
        // a page holds 60 items
        if (total % 60 == 0) {
            totalPages = total / 60;
        } else {
            totalPages = total / 60 + 1;
        }
    }

    public void appendItems(List<T> items) {
        if (items != null && items.size() > 0) {
            pageNo++;
            this.items.addAll(items);
            // The start index is counted after the add: 60 items plus a 60-item page gives 120 -
            // 60, so rows 60 to 119 are reported as inserted.
            notifyItemRangeInserted(getItemCount() - items.size(), items.size());
            loading = false;
        }
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        if (items.get(position) != null && holder instanceof ClickableViewHolder) {
            holder.bind(items.get(position), position);
            if (shouldLoadMore(position)) {
                loading = true;
                onPageLoad(pageNo + 1);
            }
        }
    }

    // the next page is requested once binding comes within 20 items of the end
    protected boolean shouldLoadMore(int position) {
        if (loading) {
            return false;
        }
        if (pageNo >= totalPages) {
            return false;
        }
        // With 120 items, binding position 100 gives 20 and triggers the request; position 99
        // gives 21 and does not.
        return getItemCount() - position <= 20;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void onPageLoad(int page) {}

    @Override
    public int getItemCount() {
        return items.size();
    }
}
