/*
 * Feeds the content row of a locker view by binding the current tab's ChannelVideoModel list to
 * title-out item views. bindData stores the fragment, module type, ModuleAdapter and wrapper flag,
 * then loads the list. The module type picks both the item view kind and how many items are shown.
 * Each bound item gets its title, tag views, a click handler routed through ChannelUtils, and a
 * proxy index offset by tabIndex. Recycled holders receive the stored fragment, and reset drops
 * the stored references but keeps the list.
 */
package com.cyvenor.tv.loft.channel.views.lockerview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.BaseTitleOutView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

import java.util.List;

public class LockerContentAdapter extends TvRecyclerAdapter {

    /**
     * Used on every bind for tag views, click handling and element binding; null before bindData
     * and after reset.
     */
    private ModuleAdapter dataSource;

    private Fragment fragment;

    private String ottModuleType;

    private boolean needWrapper;

    /**
     * Offset added to each position for corner numbers and proxy indexes; with tabIndex 5, the
     * item at position 2 gets 7.
     */
    private int tabIndex;

    public LockerContentAdapter(Context context) {
        super(context, null);
    }

    public void setTabIndex(int index) {
        tabIndex = index;
    }

    /**
     * A null module returns before anything is stored, so the previous fragment, type and data
     * source stay. A null video list returns after they are replaced but leaves the list
     * unchanged.
     */
    public void bindData(ChannelModuleListBean moduleBean, String ottModuleType, Fragment fragment, ModuleAdapter dataSource, boolean needWrapper) {
        if (moduleBean == null) {
            return;
        }
        this.fragment = fragment;
        this.ottModuleType = ottModuleType;
        this.dataSource = dataSource;
        this.needWrapper = needWrapper;
        List<ChannelVideoModel> data = moduleBean.getVideoList();
        if (data == null) {
            return;
        }
        // Only re-notifies when the current list holds this exact list object as an element;
        // otherwise updateData swaps in the new list.
        if (mDataList != null && mDataList.contains(data)) {
            notifyDataSetChanged();
        } else {
            updateData(data);
        }
    }

    /**
     * Out-of-range positions and an unset list yield null, which bindItem treats as nothing to
     * bind.
     */
    private ChannelVideoModel getVideoModel(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return (ChannelVideoModel) mDataList.get(position);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindItem((SimpleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected void bindItem(SimpleViewHolder holder, final int position) {
        final ChannelVideoModel model = getVideoModel(position);
        if (model == null) {
            return;
        }
        // A holder whose view is neither title-out kind gets no view binding, but its model still
        // gets a corner number.
        if (holder.view instanceof TitleOutVerView) {
            bindVerticalItem((TitleOutVerView)holder.view, model, position);
        } else if (holder.view instanceof TitleOutHorView) {
            bindHorizontalItem((TitleOutHorView)holder.view, model, position);
        }
        model.setCornerNumber(tabIndex + position);
    }

    /**
     * Clears the reused view before rebinding it. This vertical variant uses the bindTagView
     * overload with two extra true flags; the horizontal one uses the shorter overload.
     */
    private void bindVerticalItem(TitleOutVerView view, final ChannelVideoModel model, final int position) {
        final TitleOutVerView v = view;
        v.clear();
        ChannelUtils.bindTagView(v, dataSource, model, true, true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, dataSource);
            }
        });
        v.setTitle(model.getName());
        ViewHelper2.setProxyIndex(tabIndex + position, v);

        ChannelUtils.bindElementView(v, dataSource);
    }

    private void bindHorizontalItem(TitleOutHorView view, final ChannelVideoModel model, final int position) {
        final TitleOutHorView h = view;
        h.clear();
        ChannelUtils.bindTagView(h, dataSource, model);
        h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, dataSource);
            }
        });
        h.setTitle(model.getName());
        ViewHelper2.setProxyIndex(tabIndex + position, h);
        ChannelUtils.bindElementView(h, dataSource);
    }

    /**
     * View type 3 builds a horizontal view and any other type a vertical one. Each new view is
     * passed to setViewEnabled with false before it is wrapped.
     */
    public SimpleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseTitleOutView view;
        if (viewType == 3) {
            view = new TitleOutHorView(parent.getContext());
        } else {
            view = new TitleOutVerView(parent.getContext());
        }
        ViewHelper2.setViewEnabled(view, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The "hypsog" type maps to 4, which gives vertical views, and every other type maps to 3,
        // which gives horizontal views. After reset the type is null, so it maps to 3.
        return "hypsog".equals(ottModuleType) ? 4 : 3;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    /**
     * Runs the base recycling first, then hands the stored fragment to SimpleViewHolder instances.
     * That fragment is null after reset.
     */
    public void recycleHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof SimpleViewHolder) {
            ((SimpleViewHolder) holder).bindFragment(fragment);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        int size = mDataList.size();
        // With needWrapper the whole list is shown. Otherwise "hypsog" shows at most 6 items and
        // other types at most 4: a list of 10 shows 6 or 4, and a list of 3 shows 3.
        if (needWrapper) {
            return mDataList.size();
        }
        if ("hypsog".equals(ottModuleType)) {
            return Math.min(6, size);
        } else {
            return Math.min(4, size);
        }
    }

    public void reset() {
        fragment = null;
        ottModuleType = null;
        dataSource = null;
    }

}
