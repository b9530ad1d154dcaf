/*
 * Lays out grid modules by filling each item's spacing rect: the bottom margin marks the last row,
 * and a left offset spreads the width left over after the items across the columns. Subclasses
 * supply the item width, which times the column count gives the space the items take.
 */
package com.cyvenor.tv.loft.channel.adapter2;

import android.content.Context;
import android.graphics.Rect;

import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;

import java.util.List;

/**
 * Grid模板，可配置底部边距，item边距的adapter
 */
public abstract class GridModuleAdapter<T> extends ModuleAdapter<T> {
    public GridModuleAdapter(Context context, List<T> dataSource, ChannelModuleListBean moduleListBean) {
        super(context, dataSource, moduleListBean);
    }

    @Override
    public void applyItemRect(int position, Rect itemRect) {
        int dataCount = getDataCount();
        int columnCount = getColumnCount();
        if (dataCount <= 0 || columnCount <= 0) {
            return;
        }
        // The last row gets the larger bottom margin. 7 items in 3 columns leave 1, so only
        // position 6 qualifies; 6 items leave 0, which counts as a full row of 3, so positions 3
        // to 5 do.
        int extraBottom = dataCount % columnCount;
        if (extraBottom == 0) {
            extraBottom = columnCount;
        }
        if (position >= dataCount - extraBottom) {
            itemRect.bottom = itemMarginBig;
        } else {
            itemRect.bottom = itemMargin;
        }

        if (getColumnCount() <= 1) {
            return;
        }
        int gap = (contentWidth - getTotalSpace()) / columnCount;
        int remainder = gap % (columnCount - 1);
        int columnIndex = position % columnCount;
        itemRect.left = gap / (columnCount - 1) * columnIndex;
        if (columnIndex >= columnCount - remainder) {
            itemRect.left++;
        }
    }

    protected abstract int getItemWidth();

    protected int getTotalSpace() {
        return getItemWidth() * getColumnCount();
    }
}
