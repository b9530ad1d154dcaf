/*
 * Wraps one channel module as a single card in a grid of cards, and hands almost every layout,
 * visibility, reporting and lifecycle question to a BaseChannelPresenter set through setPresenter.
 * Until a presenter is set, those calls fall back to defaults such as span 0, no report items, or
 * doing nothing. The card's one row is a ModuleViewHolder, and its nested WrapperRecyclerView gets
 * the data list and the presenter on bind. onDataChanged inserts this card into the outer
 * CardAdapter or removes it, depending on the data and the presenter's visible flag.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.callback.ContentRecorderListener;
import com.cyvenor.tv.loft.channel.views.FixScrollRecyclerView;
import com.cyvenor.tv.loft.channel.views.WrapperRecyclerView;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.OnReleaseListener;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.List;

public class ChannelModuleAdapter extends GridModuleAdapter {
    private BaseChannelPresenter presenter;
    /**
     * One focus record per adapter, given to every holder this adapter binds, so the focus state
     * belongs to the module rather than to a particular holder.
     */
    private FixScrollRecyclerView.FocusRecord focusRecorder = new FixScrollRecyclerView.FocusRecord();

    public ChannelModuleAdapter(Context context, List dataList, ChannelModuleListBean moduleBean) {
        super(context, dataList, moduleBean);
    }


    public void setPresenter(BaseChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setReleaseListener(OnReleaseListener listener) {
        // The listener is not kept here but passed to the presenter, so it is dropped if
        // setPresenter has not been called yet.
        if (presenter != null) {
            presenter.setHolder(listener);
        }
    }


    @Override
    public boolean isPending() {
        if (presenter != null) {
            // Pending is simply the presenter's visible flag.
            return presenter.isVisible();
        }
        return false;
    }

    @Override
    public void setPending(boolean visible) {
        if (presenter != null) {
            presenter.setVisible(visible);
        }
    }

    @Override
    public void onDataChanged(List dataList) {
        // While the adapter reports it is not restorable, nothing is updated, not even the
        // presenter.
        if (!isRestorable()) {
            return;
        }
        if (presenter != null) {
            presenter.updateData(dataList);
        }
        CardAdapter adapter = getAdapter2();
        if (adapter == null) {
            return;
        }
        // The presenter gets the data first. The card is then inserted when pending and the list
        // has data, or removed when not pending and the list is null or empty; the other two cases
        // leave the outer adapter unchanged.
        if (isPending() && dataList != null && dataList.size() > 0) {
            adapter.insertCard(getInsertPosition(), this);
        } else if (!isPending() && (dataList == null || dataList.size() <= 0)) {
            adapter.removeCard(getInsertPosition());
        }
    }

    @Override
    public void applyItemRect(int position, Rect rect) {
        // Every row gets the large bottom margin, and the presenter may then change it.
        rect.bottom = itemMarginBig;
        if (presenter != null) {
            presenter.adjustRect(rect);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ModuleViewHolder)) {
            return;
        }
        ModuleViewHolder moduleViewHolder = (ModuleViewHolder) holder;
        moduleViewHolder.recyclerView.setFocusRecorder(focusRecorder);
        // Nested rows share the host's recycled view pool when there is one, so item views can be
        // reused across modules.
        if (getChannelHost() != null && getChannelHost().getRecycledViewPool() != null) {
            moduleViewHolder.recyclerView.setRecycledViewPool(getChannelHost().getRecycledViewPool());
        }
        moduleViewHolder.recyclerView.bindItems(dataList, presenter, this);
    }

    @Override
    public void release() {
        super.release();
        if (presenter != null) {
            presenter.releaseHolder();
        }
    }

    public static class ModuleViewHolder extends UnionElementHolder implements ContentRecorderListener {
        public WrapperRecyclerView recyclerView;

        public ModuleViewHolder(WrapperRecyclerView itemView) {
            super(itemView);
            this.recyclerView = itemView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            recyclerView.reset();
        }

        @Override
        public RecyclerView.LayoutManager getLayoutManager() {
            if (recyclerView != null) {
                return recyclerView.getLayoutManager();
            }
            return null;
        }
    }

    @Override
    public int getDataCount() {
        // The module is one row whatever the list size: 8 items give 1, and an empty or null list
        // gives 0.
        return dataList != null && dataList.size() > 0 ? 1 : 0;
    }

    @Override
    protected int getItemWidth() {
        return 0;
    }

    @Override
    public int getItemSpan(int position) {
        if (presenter == null) {
            return 0;
        } else {
            // The span is the presenter's layout type code, for example 31 for TitleHorPresenter.
            return presenter.getLayoutType();
        }
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getFooterCount() {
        if (presenter == null) {
            return super.getFooterCount();
        } else {
            // The presenter's header offset is returned as the footer count.
            return presenter.getHeaderOffset();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.stopAutoPlay();
        }
    }

    @Override
    public List<ReportData> getReportItemsInRange(int startInclusive, int endInclusive, boolean reportFloat) {
        // Without a presenter there is nothing to report, so null is returned; reportFloat is not
        // passed on.
        if (presenter == null) {
            return null;
        }
        return presenter.collectReportItems(startInclusive, endInclusive);
    }
}
