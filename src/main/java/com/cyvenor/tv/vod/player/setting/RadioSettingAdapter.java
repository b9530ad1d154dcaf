/*
 * Lists radio-group setting rows in a RecyclerView, each with a title and a TouchRadioGroupView of
 * choices. The list passed to setItems is held by reference. updateSpeedPlay, setCurrentQuality
 * and removeQuality change that list's items in place and then notify the adapter so the affected
 * rows rebind. The check listener is given to each row's group at every bind.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.setting.listener.RadioItemCheckListener;
import com.cyvenor.tv.vod.player.setting.data.IRadioSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingQualityItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingSpeedPlayItem;
import com.cyvenor.tv.vod.player.setting.subview.TouchRadioGroupView;

import java.util.List;

public class RadioSettingAdapter extends RecyclerView.Adapter<RadioSettingAdapter.RadioViewHolder> {

    /**
     * This is the same list object the caller passed to setItems, so adds and removes here also
     * change the caller's list.
     */
    private List<IRadioSettingItem> items;

    private RadioItemCheckListener radioListener;

    public void setListener(RadioItemCheckListener listener) {
        this.radioListener = listener;
    }

    /**
     * 会清空原始数据
     */
    public void setItems(List<IRadioSettingItem> list) {
        items = list;
        this.notifyDataSetChanged();
    }

    public void updateSpeedPlay(boolean isSpeedPlay, float speed) {
        if (items == null) {
            return;
        }
        // Defaults to the first speed entry when the given speed is not in the configured list.
        int currentPos = 0;
        Logger.d("TouchSettingAdapter", "updateSpeedPlay:" + isSpeedPlay + "," + speed);
        List<Float> speedList = ServerSideConfigs.getSpeedPlayList();
        // contains boxes the float and compares it exactly. With a list of 0.5, 1.0, 1.5 and 2.0,
        // a speed of 1.5 gives position 2, while 1.49 falls back to 0.
        if (speedList.contains(speed)) {
            currentPos = speedList.indexOf(speed);
        }

        int index = -1;
        if (items.size() > 0) {
            // Scans from the end for the speed row (view type 1006), which is cast to
            // RadioSettingSpeedPlayItem, and moves its selection.
            for (int i = items.size() - 1; i >= 0; i--) {
                ISettingItem settingItem = items.get(i);
                // 1006：倍速播放设置项
                if (settingItem.getViewType() == 1006) {
                    RadioSettingSpeedPlayItem item = (RadioSettingSpeedPlayItem) settingItem;
                    item.setCurrentPos(currentPos);
                    index = i;
                    break;
                }
            }
        }
        // If speed play is off and a row exists, the row is removed. If it is on and no row
        // exists, a new row is appended at the end. If it is on and the row exists, everything
        // just rebinds. If it is off and no row exists, nothing changes.
        if (!isSpeedPlay && index >= 0) {
            items.remove(index);
            this.notifyDataSetChanged();
        } else if (isSpeedPlay && index == -1) {
            // The application context is used because this adapter keeps none of its own.
            Context context = AppContext.getContext();
            RadioSettingSpeedPlayItem item = new RadioSettingSpeedPlayItem(SettingItemFactory.getSpeedPlayIndex(), context);
            item.setCurrentPos(currentPos);
            items.add(item);
            this.notifyDataSetChanged();
        } else if (isSpeedPlay) {
            notifyDataSetChanged();
        }
    }

    public void setCurrentQuality(QualityInfo currentQuality) {
        // Sets the current quality on each quality row and rebinds only those rows.
        for (int i = 0; i < items.size(); i++) {
            IRadioSettingItem settingItem = items.get(i);
            if (settingItem instanceof RadioSettingQualityItem) {
                RadioSettingQualityItem item = (RadioSettingQualityItem) settingItem;
                item.setCurrentQuality(currentQuality);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 删除码流项
     */
    protected void removeQuality(QualityInfo quality) {
        if (items == null || quality == null) {
            return;
        }
        // Deletes the quality from each quality row and rebinds those rows so the option
        // disappears from view.
        for (int i = 0; i < items.size(); i++) {
            IRadioSettingItem item = items.get(i);
            if (item instanceof RadioSettingQualityItem) {
                RadioSettingQualityItem qualityItem = (RadioSettingQualityItem) item;
                qualityItem.deleteQuality(quality);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public RadioViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vodplayer_touch_setting_item_view, parent, false);
        return new RadioViewHolder(view);
    }

    public void bindHolder(final RadioViewHolder holder, int position) {
        // Positions past the end of the list leave the holder unbound.
        IRadioSettingItem itemData = getItem(position);
        if (itemData != null) {
            holder.titleView.setText(itemData.getName());
            holder.radioGroupView.setData(itemData, itemData.getItems());
            // The listener is set again at each bind, so a reused holder reports to the listener
            // current at that time.
            holder.radioGroupView.setOnItemCheckedListener(radioListener);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private IRadioSettingItem getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Holds the title and the radio group found in the vodplayer_touch_setting_item_view layout.
     */
    static class RadioViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TouchRadioGroupView radioGroupView;

        RadioViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.vodplayer_touch_setting_radio_item_title_tv);
            radioGroupView = view.findViewById(R.id.vodplayer_touch_setting_radio_item_rd);
        }
    }
}
