/*
 * Binds channel video models into a four-column grid. Ordinary items become TitleOutHorView cards;
 * items holding instant data are bound through InstantEntranceViewHolder. Card setup goes through
 * the static bindTitleOutHorItem, after which bindViewHolder adds a focus callback that asks the
 * shared AutoPlayController to start or stop preview playback. The showTitle flag, read from the
 * module bean at construction, chooses between setting a title and clearing the bottom and shape
 * tags. getItemSpan gives items with an instant data list a span of 56 and all others 3, and
 * detaching the adapter stops the player.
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
import com.cyvenor.tv.loft.channel.data.InstantEntranceHelper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.holder.InstantEntranceViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;

import java.util.List;

public class TitleOutHorAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int columnCount = 4;

    private int itemWidth;

    /**
     * Optional playback controller; when null, focus changes neither start nor stop anything.
     */
    private AutoPlayController focusListener;
    /**
     * Defaults to true and stays true when no module bean is passed.
     */
    private boolean showTitle = true;

    public TitleOutHorAdapter(Context context, List<ChannelVideoModel> data, ChannelModuleListBean channelModuleListBean, AutoPlayController focusListener) {
        super(context, data, channelModuleListBean);
        this.focusListener = focusListener;
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        itemMarginBig = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_recycler_view_text_item_margin_b);
        if (channelModuleListBean != null) {
            showTitle = channelModuleListBean.isNeedShowTitle();
        }
    }

    public static void bindTitleOutHorItem(final SimpleViewHolder itemViewHolder, final ChannelVideoModel model, Fragment fragment, Context context, int insideIndex,
                                           int preCount, final ModuleAdapter adapter, boolean showTitle) {
        if (itemViewHolder.view instanceof TitleOutHorView) {
            TitleOutHorView titleOutHorView = (TitleOutHorView) itemViewHolder.view;
            ChannelUtils.bindTagView(titleOutHorView, adapter, model);
            titleOutHorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelUtils.handleClick(model, adapter);
                }
            });
            // Without a title, the bottom tag and shape tag are cleared after bindTagView has run,
            // so those two tags end up empty.
            if (showTitle) {
                titleOutHorView.setTitle(model.getName());
            } else {
                titleOutHorView.setBottomTag(null);
                titleOutHorView.setShapeTag(null, -1);
            }
            ViewHelper2.setProxyIndex(preCount + insideIndex, titleOutHorView);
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
        if (holder instanceof SimpleViewHolder) {
            final SimpleViewHolder itemViewHolder = (SimpleViewHolder) holder;
            bindTitleOutHorItem(itemViewHolder, model, getFragment(), context, position, getStartPosition(), this, showTitle);
            // Registered on every bind so the anonymous callback captures this bind's model and
            // holder.
            itemViewHolder.view.setImitateFocusChangedListener(new SimpleView.ImitateFocusChangedListener() {
                @Override
                public void onImitateFocusChanged2(View view, boolean hasFocus) {
                    if (focusListener != null) {
                        // Only gaining focus acts: a valid auto-play id starts playback in this
                        // card's view, an invalid one stops the player, and losing focus does
                        // nothing.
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
        } else if (holder instanceof InstantEntranceViewHolder) {
            // Instant-entrance items use the same absolute index, start position plus position,
            // but get no focus callback, so they never start or stop playback.
            InstantEntranceViewHolder instantEntranceViewHolder = (InstantEntranceViewHolder) holder;
            InstantEntranceHelper.bindInstantEntrance(instantEntranceViewHolder.view, model, this);
            ViewHelper2.setProxyIndex(getStartPosition() + position, instantEntranceViewHolder.view);
            model.setCornerNumber(getStartPosition() + position);
        }

    }

    @Override
    public int getItemSpan(int position) {
        ChannelVideoModel model = getItem(position);
        // Any non-null instant list, even an empty one, selects the span of 56.
        if (model != null && model.getInstantDataModelList() != null) {
            return 56;
        }
        return 3;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching stops the player through the controller, passing the same false argument used
        // on focus.
        if (focusListener != null) {
            focusListener.stopPlayer(false);
        }
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
}
