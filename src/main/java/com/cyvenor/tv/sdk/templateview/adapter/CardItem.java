/*
 * Base class for one card shown by CardAdapter. Subclasses supply the data count, column count,
 * item spans and binding. This class tracks the context, adapter and fragment the card is tied to,
 * along with its header flag, pending and restorable state and XDZJ start position. CardAdapter
 * sizes the card through getTotalCount and calls release when clearing.
 */
package com.cyvenor.tv.sdk.templateview.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppUtils;

import java.util.List;

/**
 * 内容卡片模板
 */
public abstract class CardItem {

    protected int startPosition;

    /**
     * -1 leaves the card unpositioned, because findInsertIndex orders only cards whose value is 0
     * or more.
     */
    private int insertPosition = -1;

    protected Context context;

    private CardAdapter adapter;

    private Fragment fragment;

    private boolean pending, restorable;

    private OnReleaseListener releaseListener;
    private boolean attached;

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Number of slots the card claims in the running start-position count: its data count under
     * the XDZJ flavor, otherwise 0.
     */
    protected int getSlotCount() {
        return "XDZJ".equals(AppUtils.getFlavor()) ? getDataCount() : 0;
    }

    public boolean isRestorable() {
        return restorable;
    }

    public void setRestorable(boolean restorable) {
        this.restorable = restorable;
    }

    public CardItem(Context context) {
        this.context = context;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setReleaseListener(OnReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    public void setInsertPosition(int insertPosition) {
        this.insertPosition = insertPosition;
    }

    /**
     * A card has a header row exactly when it is attached. setAttached therefore changes
     * getTotalCount and must be settled before the card is added, since row ids are assigned at
     * that point.
     */
    public boolean hasHeader() {
        return isAttached();
    }

    protected final boolean isAttached() {
        return attached;
    }

    public final void setAttached(boolean attached) {
        this.attached = attached;
    }

    public final int getTotalCount() {
        return getDataCount() + (hasHeader() ? 1 : 0);
    }

    /**
     * Span width of the data item at index: spanCount is split evenly across the columns, except
     * that the last item widens to fill the rest of its row. Example: with spanCount 12, 4 columns
     * and 6 items, items 0 to 4 get 3, and item 5 (column 1) gets 3*(4-1)=9. A column count of 0
     * or less yields 0.
     */
    public int getRowOffset(int spanCount, int index) {
        int column, rowOffset;
        column = getColumnCount();

        if (column <= 0) {
            return 0;
        }

        int dataCount = getDataCount();

        rowOffset = index % column;

        if (index == dataCount - 1) {
            rowOffset = spanCount / column * (column - rowOffset);
        } else {
            rowOffset = spanCount / column;
        }

        return rowOffset;
    }

    public void onViewHolderAttached(RecyclerView.ViewHolder holder) {

    }

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
    }

    public CardAdapter getAdapter2() {
        return adapter;
    }

    public abstract int getDataCount();

    public abstract int getColumnCount();

    public int getFooterCount() {
        return 0;
    }

    public abstract int getItemSpan(int position);

    public void onDataChanged(List mData) {

    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Drops the context, adapter and fragment references, then fires the release listener and
     * clears it, so a second call does not fire it again.
     */
    public void release() {
        context = null;
        adapter = null;
        fragment = null;
        if (releaseListener != null) {
            releaseListener.onRelease();
            releaseListener = null;
        }
    }

    public long getItemId() {
        return -1;
    }

    public abstract void applyItemRect(int index, Rect rect);

    public void onDetach() {

    }
}
