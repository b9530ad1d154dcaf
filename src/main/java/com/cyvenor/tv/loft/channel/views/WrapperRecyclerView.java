/*
 * Wraps a RecyclerView whose adapter hands creation, binding, counting, view types and recycling
 * to a pluggable Presenter. init widens the view with negative margins and equal padding and
 * installs an ItemAdapter. bindItems must be called before anything shows: it gives the adapter
 * its presenter and items, sets item spacing, lets the presenter attach, and registers a scroll
 * listener that reports this view to the channel host when scrolling stops. reset releases the
 * presenter and drops both references, after which the scroll listener does nothing.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于包装适配器的 RecyclerView，
 */
public class WrapperRecyclerView extends FixScrollRecyclerView {

    private ItemAdapter adapter;
    private Presenter presenter;
    private ModuleAdapter<?> pageController;

    /**
     * Notifies the host only when scrolling settles to idle, and only while a page controller with
     * a channel host is bound.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pageController == null || pageController.getChannelHost() == null) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                pageController.getChannelHost().attachRecyclerView(WrapperRecyclerView.this);
            }
        }
    };

    // region Presenter
    public interface Presenter {
        void attachTo(WrapperRecyclerView recyclerView, ItemAdapter itemAdapter);

        void onHolderRecycled(SimpleViewHolder holder);

        void bindHolder(SimpleViewHolder holder, int position, Object data);

        void onItemFocusChanged(SimpleView view, boolean hasFocus, int position);

        int getSpace();

        int getLayoutType();

        int getItemCount2();

        int getItemViewType3(int position);

        SimpleViewHolder createHolder(ViewGroup parent, int viewType);

        /**
         * 释放持有的资源
         */
        void release();
    }

    // endregion

    // region WrapperRecyclerView
    public WrapperRecyclerView(Context context) {
        super(context);
    }

    public WrapperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each side gets a negative margin equal to its padding, so the list spills into the parent's
     * padding on all four sides while its items start where they would without it.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // 把自己扩大
        int padding = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_l);
        RecyclerView.LayoutParams marginLayoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = -padding;
        marginLayoutParams.leftMargin = -padding;
        marginLayoutParams.rightMargin = -padding;
        marginLayoutParams.bottomMargin = -padding;
        setPadding(padding, padding, padding, padding);

        setLayoutParams(marginLayoutParams);

        adapter = new ItemAdapter();
        setAdapter(adapter);
    }

    /**
     * Items and presenter reach the adapter even when the presenter is null, but without a
     * presenter the adapter reports zero items, so nothing is shown and no spacing or listener is
     * set up.
     */
    public void bindItems(List items, Presenter itemPresenter, ModuleAdapter<?> pageController) {
        this.presenter = itemPresenter;
        this.pageController = pageController;
        adapter.setPresenter(itemPresenter);
        adapter.setItems(items);

        if (this.presenter == null) {
            return;
        }

        int space = this.presenter.getSpace();

        setSpace(space);
        // The decoration is added only on the first bind; later binds change spacing only through
        // setSpace.
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new SpaceItemDecoration(space, false, false));
        }

        presenter.attachTo(this, adapter);
        // 先移除再添加，避免重复注册滚动监听
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);
    }

    // endregion

    @Override
    public void reset() {
        super.reset();

        if (presenter != null) {
            presenter.release();
        }

        presenter = null;
        pageController = null;
    }

    // region ItemAdapter
    public static class ItemAdapter extends RecyclerView.Adapter {

        private Presenter presenter;
        protected List items = new ArrayList();

        ItemAdapter() {
            setHasStableIds(true);
        }

        public void setPresenter(Presenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Copies the entries into its own list and treats null as empty; the caller's list is not
         * kept.
         */
        public void setItems(List items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        public List getItems() {
            return items;
        }

        /**
         * Throws when no presenter is set, though getItemCount returns 0 in that case, so
         * RecyclerView has no item to create a holder for.
         */
        public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
            if (presenter == null) {
                throw new IllegalStateException("mPresenter can't be null !");
            }
            return presenter.createHolder(parent, viewType);
        }

        public void bindHolder(final SimpleViewHolder holder, int position) {
            if (presenter == null) {
                return;
            }
            // Positions outside the presenter's count are ignored.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            // Set on every bind, and reports holder.getAdapterPosition() at the time focus
            // changes, which can differ from the position bound here after items move.
            holder.view.setImitateFocusChangedListener(new SimpleView.ImitateFocusChangedListener() {
                @Override
                public void onImitateFocusChanged2(View v, boolean hasFocus) {
                    if (presenter != null) {
                        presenter.onItemFocusChanged(holder.view, hasFocus, holder.getAdapterPosition());
                    }
                }
            });
            // The count comes from the presenter, not from items, so positions past the item list
            // are bound with null data; with 3 items and a count of 4, position 3 gets null.
            if (position < items.size()) {
                presenter.bindHolder(holder, position, items.get(position));
            } else {
                presenter.bindHolder(holder, position, null);
            }
        }

        @Override
        public int getItemCount() {
            if (presenter == null) {
                return 0;
            }
            return presenter.getItemCount2();
        }

        @Override
        public int getItemViewType(int position) {
            if (presenter == null) {
                // -1 is returned as the view type only when no presenter is set.
                return -1;
            }
            return presenter.getItemViewType3(position);
        }

        /**
         * The base recycling runs before the presenter's hook, and the hook is skipped when no
         * presenter is set.
         */
        public void recycleHolder(SimpleViewHolder holder) {
            super.onViewRecycled(holder);
            if (presenter != null) {
                presenter.onHolderRecycled(holder);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SimpleViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((SimpleViewHolder) holder);
        }
    }

    // endregion
}
