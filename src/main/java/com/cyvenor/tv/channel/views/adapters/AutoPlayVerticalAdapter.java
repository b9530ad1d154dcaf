/*
 * A six-column auto-play grid whose cards take the vertical-card dimensions and show each model's
 * OTT image URL.
 */
package com.cyvenor.tv.channel.views.adapters;

import android.content.Context;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;

import java.util.List;

public class AutoPlayVerticalAdapter extends AutoPlayBaseAdapter {

    private final int columnCount = 6;

    public AutoPlayVerticalAdapter(Context context, List<ChannelVideoModel> dataList, ChannelModuleListBean moduleBean) {
        super(context, dataList, moduleBean);
        // Width and height are both scaled with toScaledWidth, so both follow the same width-based
        // scale.
        this.itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_page_auto_play_ver_item_width);
        this.itemHeight = DisplayUtils.toScaledWidth(context, R.dimen.channel_page_auto_play_ver_item_height);
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected String getImageUrl(ChannelVideoModel model) {
        return model.getOttImgUrl();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getItemSpan(int position) {
        // Returns the same fixed span for every position.
        return 1004;
    }
}
