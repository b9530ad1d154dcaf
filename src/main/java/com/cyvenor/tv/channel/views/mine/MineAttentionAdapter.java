/*
 * Presenter for the followed-accounts row, which holds one entry per followed account plus a
 * trailing "all" entry. getItemCount2 adds one slot for that entry, capped by limit, and
 * getItemViewType3 gives the last slot a different type. Each account entry opens that account's
 * detail page, and the "all" entry opens the full attention list; both clicks send an exposure
 * event. AttentionWatcher registers with AttentionManager as soon as it is constructed. On each
 * update it pushes the whole current attention list to its CardItem, until onRelease unregisters
 * it.
 */
package com.cyvenor.tv.channel.views.mine;

import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.loft.channel.exposure.ExposureReportController;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.BaseChannelPresenter;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.attention.callback.AttentionCallback;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.OnReleaseListener;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.HeadCircleView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutCircleView;

/**
 * 我的-关注
 */
public class MineAttentionAdapter extends BaseChannelPresenter {
    private int itemSpace;
    private String allTitle;
    private String attentionLabel;

    public MineAttentionAdapter(ChannelModuleAdapter adapter) {
        super(adapter);
        allTitle = adapter.getContext().getString(R.string.channel_mine_all);
        attentionLabel = adapter.getContext().getString(R.string.channel_mine_attention);
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_hor_item_space);
    }

    @Override
    public int getLayoutType() {
        return 1007;
    }

    @Override
    public int getItemViewType3(int position) {
        int viewType;
        // With 3 accounts and no limit the count is 4, so positions 0–2 get 1008 and position 3
        // gets 1009. With limit 3 the count is 3, so position 2 becomes the "all" entry and the
        // third account is not shown.
        if(position<getItemCount2()-1){
            viewType = 1008;
        }else{
            viewType = 1009;
        }
        return viewType;
    }

    @Override
    public SimpleViewHolder createHolder(ViewGroup parent, int viewType3) {
        SimpleView view;

        // Any type other than 1008 gets the circular "all" view, not only 1009.
        if(viewType3 == 1008){
            view = new TitleOutCircleView(parent.getContext());
        }else{
            view = new HeadCircleView(parent.getContext());
        }
        ViewHelper2.setViewEnabled(view,true);
        return new SimpleViewHolder(view);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int layoutPos, Object model3) {
        // The branch is chosen by the holder's view class, not by view type, so a recycled holder
        // is bound according to what it actually contains.
        if(holder.view instanceof TitleOutCircleView){
            if(!(model3 instanceof AttentionModel)){
                return;
            }
            AttentionModel model = (AttentionModel) model3;
            TitleOutCircleView item = (TitleOutCircleView) holder.view;
            item.setTitle(model.getNickname());
            ChannelUtils.loadImage(listAdapter.getFragment(),item,model.getAvatar());
            ElementCacheManager.getInstance().attachToFragment(item, listAdapter.getFragment());
            // The listener captures model and layoutPos from this bind; rebinding the holder
            // replaces it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UPDetailJumpParams params = new UPDetailJumpParams();
                    params.setArtistId(model.getArtistId());
                    TvAppJumper.jump(params);

                    ExposureReportController.reportEvent("attention", layoutPos, attentionLabel, model3, "A", "55");
                }
            });
        }else if(holder.view instanceof HeadCircleView){
            HeadCircleView item = (HeadCircleView) holder.view;
            item.setTitle(allTitle);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "all" entry reports model3 as received without checking its type, since
                    // only the account branch requires an AttentionModel.
                    TvAppJumper.jumpAttentionList(null);

                    ExposureReportController.reportEvent("attention", layoutPos, attentionLabel, model3, "A", "55");
                }
            });
        }
    }

    @Override
    public void onHolderRecycled(SimpleViewHolder holder) {
        super.onHolderRecycled(holder);
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }

    @Override
    public int getItemCount2() {
        // Without a data adapter the row is empty and has no "all" entry either.
        if (dataAdapter == null) {
            return 0;
        }

        // A non-positive limit means no cap, so the count is simply the number of items plus one.
        return limit > 0 ? Math.min(limit, dataAdapter.getItems().size() + 1) : dataAdapter.getItems().size() + 1;
    }

    @Override
    public void releaseHolder() {
        super.releaseHolder();
    }

    public static class AttentionWatcher implements OnReleaseListener {
        private CardItem callback;

        public void register() {
            AttentionManager.getInstance().registerObserver(updateListener);
        }

        private AttentionCallback updateListener = new AttentionCallback() {
            @Override
            protected void onUpdate(String col, int resultCode) {
                // The update list is ignored when no callback was supplied.
                if (callback == null) {
                    return;
                }
                // The full current list is pushed on every update, whatever the col and resultCode
                // values are.
                callback.onDataChanged(AttentionManager.getInstance().getAttentionList());
            }
        };

        public AttentionWatcher(CardItem callback) {
            this.callback = callback;
            // Registration happens in the constructor, so each watcher stays subscribed until
            // onRelease is called.
            register();
        }

        @Override
        public void onRelease() {
            AttentionManager.getInstance().unregisterObserver(updateListener);
        }
    }
}
