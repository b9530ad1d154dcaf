package com.cyvenor.tv.vod.player.setting.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.player.setting.listener.ItemSelectListener;

/**
 * The episode list of the menu's episode row. The item that takes focus is reported as selected,
 * so the page tabs follow it.
 */
public class SettingEpisodeRecyclerView extends VodChildRecyclerView {
    private ItemSelectListener itemSelectedListener;

    public SettingEpisodeRecyclerView(Context context) {
        super(context);
    }

    public SettingEpisodeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(ItemSelectListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (itemSelectedListener != null) {
            int position = getChildAdapterPosition(child);
            if (position != -1) {
                itemSelectedListener.onItemSelected(position, false);
            }
        }
    }

    /**
     * The recorded focus item if it is laid out, else the first visible one.
     */
    public View getCorrectFocus() {
        if (getLayoutManager() == null) {
            return null;
        }
        int index = getRecordedFocusIndex();
        View view = index != -1 ? getLayoutManager().findViewByPosition(index) : null;
        return view != null ? view : getLayoutManager().getChildAt(0);
    }

    public void scrollToItemWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }
}
