/*
 * Builds a single-choice menu row from a SettingRadioGroup and keeps the group and the row's
 * setting item in step. refreshView copies the item's choices and selected index into the group. A
 * check in the group comes back through onItemSelected, which first writes the index into the item
 * and then tells the check listener. The selection state lives in the setting item, and the group
 * is only redrawn from it.
 */
package com.cyvenor.tv.vod.player.setting.subview;

import android.content.Context;
import android.view.View;

import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.setting.data.IRadioSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;
import com.cyvenor.tv.vod.player.setting.holder.SettingRadioGroup;
import com.cyvenor.tv.vod.player.setting.holder.SettingRadioItemView;
import com.cyvenor.tv.vod.player.setting.listener.RadioItemCheckListener;

import java.util.List;

/**
 * A single-choice row of the menu (quality, scale, skip, speed): the row's choices side by side,
 * the row's current choice checked.
 */
public class SettingRadioGroupView<T extends ISettingRadioItem> extends SettingControlBaseSubView
        implements SettingRadioItemView.ItemStateListener<T> {

    private final SettingRadioGroup<T> radioGroup;
    private final RadioItemCheckListener checkListener;

    public SettingRadioGroupView(Context context, ISettingItem item, RadioItemCheckListener checkListener) {
        super(context, item);
        this.checkListener = checkListener;
        radioGroup = new SettingRadioGroup<>(context);
        radioGroup.setStateListener(this);
        setContentView(radioGroup);
        refreshView();
    }

    @Override
    protected View getContentView() {
        return radioGroup;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refreshView() {
        // A setting item that is not an IRadioSettingItem leaves the group unchanged, which at
        // construction means empty.
        if (settingItem instanceof IRadioSettingItem) {
            radioGroup.setItems((List<T>) ((IRadioSettingItem) settingItem).getItems());
            radioGroup.setCheckedItem(settingItem.getSelectedChildPosition());
        }
    }

    @Override
    public View getSelectedChild() {
        View child = radioGroup.getChildAt(settingItem.getSelectedChildPosition());
        // An index outside the group gives a null child, returned as it is. A SettingRadioItemView
        // child hands over its inner container instead, and that is the view reported as selected.
        return child instanceof SettingRadioItemView
                ? child.findViewById(R.id.vodplayer_dynamic_setting_radio_item_container_rl) : child;
    }

    @Override
    public int getChildItemCount() {
        return radioGroup.getChildCount();
    }

    @Override
    public void onItemSelected(T item, int index) {
        // The item is updated before the listener runs, so the listener already reads the new
        // index from getSelectedChildPosition.
        settingItem.onChildSelected(index);
        if (checkListener != null) {
            checkListener.onRadioItemChecked(item, index);
        }
    }

    @Override
    public void onItemFocused(SettingRadioItemView view) {
    }
}
