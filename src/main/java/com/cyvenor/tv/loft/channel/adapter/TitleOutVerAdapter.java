/*
 * Binds channel video models into TitleOutVerView cards in a six-column grid, each spanning 4.
 * Construction caches a width taken from the vertical-item dimension, along with the larger
 * margin. bindViewHolder filters out null items and foreign holders and delegates card setup to
 * the static bindTitleOutVerItem. It then adds a focus callback that starts or stops preview
 * playback on the shared AutoPlayController. onDetach stops the player.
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
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

import java.util.List;

public class TitleOutVerAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int columnCount = 6;

    private int itemWidth;

    /**
     * May be null; then focus changes have no playback effect.
     */
    private AutoPlayController focusListener;

    public TitleOutVerAdapter(Context context, List<ChannelVideoModel> data, ChannelModuleListBean channelModuleListBean, AutoPlayController focusListener) {
        super(context, data, channelModuleListBean);
        this.focusListener = focusListener;
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_ver_item_width);
        itemMarginBig = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_recycler_view_text_item_margin_b);
    }

    public static void bindTitleOutVerItem(final SimpleViewHolder itemViewHolder, final ChannelVideoModel model, Fragment fragment, Context context, int insideIndex, int preCount, final ModuleAdapter adapter) {
        if (itemViewHolder.view instanceof TitleOutVerView) {
            TitleOutVerView titleOutVerView = (TitleOutVerView) itemViewHolder.view;
            // Uses the five-argument bindTagView with both extra flags true, unlike the
            // three-argument form used for the other card types.
            ChannelUtils.bindTagView(titleOutVerView, adapter, model, true, true);
            titleOutVerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelUtils.handleClick(model, adapter);
                }
            });
            titleOutVerView.setTitle(model.getName());
            // Absolute index preCount + insideIndex, e.g. 6 + 0 = 6, goes to both the view proxy
            // and the model's corner number.
            ViewHelper2.setProxyIndex(preCount + insideIndex, titleOutVerView);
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
        // Null models and holders of another type return early, so no binding or focus callback is
        // applied.
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        final SimpleViewHolder itemViewHolder = (SimpleViewHolder) holder;
        bindTitleOutVerItem(itemViewHolder, model, getFragment(), context, position, getStartPosition(), this);
        // Registered on each bind so the callback captures this bind's model and holder.
        itemViewHolder.view.setImitateFocusChangedListener(new SimpleView.ImitateFocusChangedListener() {
            @Override
            public void onImitateFocusChanged2(View view, boolean hasFocus) {
                if (focusListener != null) {
                    // Only focus gain acts: a valid auto-play id starts playback in this card,
                    // anything else stops the player; losing focus does nothing.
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
        // Detaching stops the player through the controller when one was supplied.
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
        // Constant span of 4 for every position.
        return 4;
    }
}
