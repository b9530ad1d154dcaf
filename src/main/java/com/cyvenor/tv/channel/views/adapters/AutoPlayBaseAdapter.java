/*
 * Binds auto-play video cards into a grid module, each shown in an AutoPlayFlashItemView. Every
 * card is sized by itemWidth and itemHeight, which subclasses fill in, and shows the image URL
 * that each subclass picks through getImageUrl. Binding goes through the static bindItemView,
 * which sends clicks to ChannelUtils and passes focus changes to an optional FocusChangeListener
 * set with setFocusListener.
 */
package com.cyvenor.tv.channel.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.AutoPlayFlashItemView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;

import java.util.List;

public abstract class AutoPlayBaseAdapter extends GridModuleAdapter<ChannelVideoModel> {

    /**
     * These stay zero until a subclass constructor assigns them, because super() runs first;
     * bindViewHolder passes whatever values are current at bind time.
     */
    protected int itemWidth;
    protected int itemHeight;
    /**
     * Optional; when it is null, focus changes only toggle the indicator. Each card captures the
     * listener when it is bound, so a later setFocusListener reaches a card only after it is
     * rebound.
     */
    private FocusChangeListener focusListener;

    public AutoPlayBaseAdapter(Context context, List<ChannelVideoModel> dataList, ChannelModuleListBean moduleBean) {
        super(context, dataList, moduleBean);
        this.setAttached(false);
        // The normal and the big margin both get the same scaled dimension.
        itemMargin = itemMarginBig = ViewHelper2.getScaledDimen(context, R.dimen.channel_page_auto_play_item_top_margin);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelVideoModel model = getItem(position);
        if (model == null) {
            return;
        }

        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }

        bindItemView((SimpleViewHolder) holder, model, context, itemWidth, itemHeight,
                getImageUrl(model), focusListener, this);
    }

    @Override
    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Static, so the same binding can be reused with explicit sizes, image URL, listener and
     * adapter; a view that is not an AutoPlayFlashItemView is left untouched.
     */
    public static void bindItemView(SimpleViewHolder viewHolder, final ChannelVideoModel model, final Context context,
                                    int itemWidth, int itemHeight, String imagUrl, final FocusChangeListener listener,
                                    final ModuleAdapter adapter) {
        if (!(viewHolder.view instanceof AutoPlayFlashItemView)) {
            return;
        }
        final AutoPlayFlashItemView itemView = (AutoPlayFlashItemView) viewHolder.view;
        itemView.setLayoutParams(itemWidth, itemHeight);
        ChannelUtils.loadImage(context, itemView, imagUrl);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, adapter);
            }
        });

        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener hears every focus change, both gain and loss, before the indicator
                // is updated.
                if (listener != null) {
                    listener.onFocusChanged(hasFocus, model);
                }
                String videoId = model.getAutoPlayVideoId();
                // The indicator shows only while the card is focused and the video id is neither
                // empty nor "0". For example, id "0" with focus still hides it, and losing focus
                // always hides it.
                itemView.setNeedShowIndicator(hasFocus && !StringUtils2.isEmpty(videoId) && !"0".equals(videoId));
            }
        });

        itemView.setShapeTag(model.getRightCorner(), ChannelUtils.parseColorOrDefault(model.getCornerType()));
        itemView.setBottomTag(model.getUpdateInfo());
    }

    public void setFocusListener(FocusChangeListener listener) {
        this.focusListener = listener;
    }

    protected abstract String getImageUrl(ChannelVideoModel model);

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus, ChannelVideoModel model);
    }
}
