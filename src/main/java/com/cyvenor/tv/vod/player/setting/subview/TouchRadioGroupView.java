/*
 * Puts one setting row's choices into a SettingRadioGroup for the touch menu and routes a tap to
 * two places: the setting item's own selection and an optional check listener. setData must run
 * first to give the row its item and choices; until then a tap only reaches the listener. The
 * state listener is installed once in the constructor and reads both fields when it is called, so
 * either field may be replaced later.
 */
package com.cyvenor.tv.vod.player.setting.subview;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.vod.player.setting.data.IRadioSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;
import com.cyvenor.tv.vod.player.setting.holder.SettingRadioGroup;
import com.cyvenor.tv.vod.player.setting.holder.SettingRadioItemView;
import com.cyvenor.tv.vod.player.setting.listener.RadioItemCheckListener;

import java.util.List;

/**
 * The choices of one setting row on the touch menu; a tap checks the choice and tells the
 * listener.
 */
public class TouchRadioGroupView extends SettingRadioGroup<ISettingRadioItem> {
    private IRadioSettingItem settingItem;
    private RadioItemCheckListener checkListener;

    public TouchRadioGroupView(Context context) {
        this(context, null);
    }

    public TouchRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStateListener(new SettingRadioItemView.ItemStateListener<ISettingRadioItem>() {
            @Override
            public void onItemSelected(ISettingRadioItem item, int index) {
                if (settingItem != null) {
                    settingItem.onChildSelected(index);
                }
                if (checkListener != null) {
                    checkListener.onRadioItemChecked(item, index);
                }
            }

            @Override
            public void onItemFocused(SettingRadioItemView view) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setData(IRadioSettingItem item, List<? extends ISettingRadioItem> choices) {
        this.settingItem = item;
        setItems((List<ISettingRadioItem>) choices);
        // setItems runs first, so the checked index refers to the new choices. item must not be
        // null, because its position is read here.
        setCheckedItem(item.getSelectedChildPosition());
    }

    public void setOnItemCheckedListener(RadioItemCheckListener listener) {
        this.checkListener = listener;
    }
}
