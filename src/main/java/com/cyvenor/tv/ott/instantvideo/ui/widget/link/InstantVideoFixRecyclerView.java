/*
 * Extends the TV list so that an optional empty view follows the adapter's item count. An observer
 * on the current adapter rechecks on each change, and setAdapter moves the observer from the old
 * adapter to the new one. The empty view stays hidden until openEmptyViewShow is called.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

/**
 * A link list with an empty view: once asked to (openEmptyViewShow), the empty view shows while
 * the list has no item.
 */
public class InstantVideoFixRecyclerView extends TvRecyclerView {
    private View mEmptyView;
    private boolean mEmptyViewShow;

    /**
     * Only the changes that can alter the item count trigger a recheck; range-changed and move
     * events keep the count the same.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public InstantVideoFixRecyclerView(Context context) {
        super(context);
    }

    public InstantVideoFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the old adapter first, so its later changes no longer toggle
        // this list's empty view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // The new adapter's count may differ from the old one's, so the check runs at once. A null
        // adapter counts as empty.
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Nothing in this class clears this flag, so once the empty view is allowed it stays allowed.
     */
    public void openEmptyViewShow() {
        mEmptyViewShow = true;
        checkEmpty();
    }

    private void checkEmpty() {
        // Before setEmptyView is called, every check does nothing.
        if (mEmptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        // The view shows only when showing has been allowed and the list is empty; in every other
        // case it is GONE, so it takes no space.
        mEmptyView.setVisibility(mEmptyViewShow && empty ? VISIBLE : GONE);
    }
}
