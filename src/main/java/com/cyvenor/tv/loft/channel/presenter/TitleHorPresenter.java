/*
 * Shows a module's items as horizontal cards with an outside title. createHolder builds a
 * TitleOutHorView for every position, and bindHolder fills it from a ChannelVideoModel through
 * TitleOutHorAdapter, then attaches it with ChannelUtils.bindElementView. The item spacing and the
 * title flag are fixed in the constructor, and the title shows unless the module bean turns it
 * off.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.TitleOutHorAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;

public class TitleHorPresenter extends BaseChannelPresenter {
    private int itemSpace;
    private boolean showTitle = true;

    public TitleHorPresenter(GridModuleAdapter adapter) {
        super(adapter);
        // The spacing comes from a scaled dimension resource and is read once here.
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);

        ChannelModuleListBean moduleListBean = adapter.getModuleBean();
        if (moduleListBean != null) {
            // Without a module bean the title stays shown.
            showTitle = moduleListBean.isNeedShowTitle();
        }
    }

    @Override
    public int getLayoutType() {
        return 31;
    }

    @Override
    public int getItemViewType3(int position) {
        // Every position uses view type 3, so any holder can be reused for any item.
        return 3;
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
        TitleOutHorView titleOutHorView = new TitleOutHorView(parent.getContext());
        ViewHelper2.setViewEnabled(titleOutHorView, false);
        return new SimpleViewHolder<>(titleOutHorView);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object dataBean) {
        // Beans of any other type are skipped and the holder is left unbound.
        if (!(dataBean instanceof ChannelVideoModel)) {
            return;
        }
        ChannelVideoModel bean = (ChannelVideoModel) dataBean;
        TitleOutHorAdapter.bindTitleOutHorItem(holder, bean, listAdapter.getFragment(),
                listAdapter.getContext(), position, listAdapter.getContentWidth(), listAdapter, showTitle);
        ChannelUtils.bindElementView((UnionElementView) holder.itemView, listAdapter);
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }
}
