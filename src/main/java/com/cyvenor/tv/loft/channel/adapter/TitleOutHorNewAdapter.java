/*
 * Binds channel video models into TitleOutHorNewView cards in a four-column grid where each item
 * reports a span of 10. The static bindTitleOutHorNewItem attaches tags, click handling, the main
 * title and an absolute index. bindViewHolder then adds a focus callback that drives the shared
 * AutoPlayController. onDetach stops that controller's player. Width and the larger margin are
 * resolved once in the constructor.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.controller.AutoPlayController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorNewView;

import java.util.List;

public class TitleOutHorNewAdapter extends GridModuleAdapter<ChannelVideoModel> {
    private final int columnCount = 4;
    private int itemWidth;

    /**
     * Optional; when null, focus changes never start or stop playback.
     */
    private AutoPlayController focusListener;

    public TitleOutHorNewAdapter(Context context, List<ChannelVideoModel> data, ChannelModuleListBean channelModuleListBean, AutoPlayController focusListener) {
        super(context, data, channelModuleListBean);
        this.focusListener = focusListener;
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        // Overwrites the inherited itemMarginBig with a height-scaled dimension.
        itemMarginBig = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_recycler_view_text_item_margin_b);
    }

    public static void bindTitleOutHorNewItem(final SimpleViewHolder itemViewHolder, final ChannelVideoModel model, Fragment fragment, Context context, int insideIndex, int preCount, final ModuleAdapter adapter) {
        // Other view types are skipped with nothing bound.
        if (itemViewHolder.view instanceof TitleOutHorNewView) {
            TitleOutHorNewView titleOutHorNewView = (TitleOutHorNewView) itemViewHolder.view;
            ChannelUtils.bindTagView(titleOutHorNewView, adapter, model);
            titleOutHorNewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelUtils.handleClick(model, adapter);
                }
            });
            titleOutHorNewView.setMainTitle(model.getName());

            // Absolute index is preCount + insideIndex, e.g. 4 + 1 = 5; the view proxy and the
            // model's corner number get the same value.
            ViewHelper2.setProxyIndex(preCount + insideIndex, titleOutHorNewView);
            model.setCornerNumber(preCount + insideIndex);
        }
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelVideoModel model = getItem(position);
        if (model == null) {
            return;
        }
        // Null models and holders that are not SimpleViewHolder return early, so no focus callback
        // is attached to them.
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        final SimpleViewHolder itemViewHolder = (SimpleViewHolder) holder;
        bindTitleOutHorNewItem(itemViewHolder, model, getFragment(), context, position, getStartPosition(), this);
        // Set on each bind so the callback closes over this bind's model and holder.
        itemViewHolder.view.setImitateFocusChangedListener(new SimpleView.ImitateFocusChangedListener() {
            @Override
            public void onImitateFocusChanged2(View view, boolean hasFocus) {
                if (focusListener != null) {
                    // Only focus gain acts: a valid auto-play id starts playback in this card,
                    // otherwise the player is stopped; focus loss is ignored.
                    if (hasFocus) {
                        if (ChannelUtils.isValidId(model.getAutoPlayVideoId())) {
                            focusListener.startPlayer(itemViewHolder.view, model.getAutoPlayVideoId());
                        } else {
                            focusListener.stopPlayer(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching stops the player through the controller, if one was given.
        if (focusListener != null) {
            focusListener.stopPlayer(false);
        }
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getItemSpan(int position) {
        // Same span of 10 for every position.
        return 10;
    }
}
