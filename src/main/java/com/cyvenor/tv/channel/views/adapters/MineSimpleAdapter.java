/*
 * Binds a four-column grid of one-text menu tiles. Each SimpleItemModel supplies the tile's text,
 * and toClickTarget turns its type string into the click target the tile acts on.
 */
package com.cyvenor.tv.channel.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.SimpleItemModel;
import com.cyvenor.tv.channel.views.item.ChannelMineOneTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;

import java.util.List;

public class MineSimpleAdapter extends GridModuleAdapter<SimpleItemModel> {

    private final int columnCount = 4;
    private int itemWidth;

    public MineSimpleAdapter(Context context, List<SimpleItemModel> dataList, ChannelModuleListBean moduleBean) {
        super(context, dataList, moduleBean);
        // Every tile uses the shared template horizontal width, independent of the column count.
        this.itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SimpleItemModel model = getItem(position);
        // A missing model, a holder of another type, or a view that is not a
        // ChannelMineOneTextView leaves the position unbound.
        if (model == null) {
            return;
        }

        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }

        final SimpleViewHolder holderItem = (SimpleViewHolder) holder;
        View view = holderItem.view;

        if (!(view instanceof ChannelMineOneTextView)) {
            return;
        }

        ChannelMineOneTextView itemView = ((ChannelMineOneTextView) view);
        itemView.setText(model.getMainTitle());
        // For example, type "setting" gives target 6, while a null, empty or unlisted type such as
        // "share" falls back to 0.
        itemView.setClickTarget(toClickTarget(model.getType()));
    }

    @Override
    public int getDataCount() {
        // A missing list counts as zero tiles.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Maps the menu type string to the item view's click target code. Empty and unrecognised types
     * map to 0 (login).
     */
    private int toClickTarget(String type) {
        if (StringUtils2.isStringEmpty(type)) {
            return 0;
        }

        switch (type) {
            case "feedback":
                return 5;
            case "about":
                return 7;
            case "setting":
                return 6;
            case "login_out":
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getItemSpan(int position) {
        // Returns the same fixed span for every position.
        return 1001;
    }
}
