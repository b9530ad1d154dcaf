/*
 * A generic single-choice row. Subclasses fill the protected items list and set currentPos in
 * their constructors. The menu reads and moves the check through getSelectedChildPosition and
 * onChildSelected, which share the one currentPos field.
 */
package com.cyvenor.tv.vod.player.setting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio row: its name, view type, choices and the checked choice.
 */
public class RadioSettingItem<T extends ISettingRadioItem> implements IRadioSettingItem {
    private final String name;
    private final int viewType;
    /**
     * Starts empty. getItems returns this same list, not a copy.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Defaults to 0, the first choice. It is never checked against the list's size.
     */
    protected int currentPos;

    public RadioSettingItem(String name, int viewType) {
        this.name = name;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public int getSelectedChildPosition() {
        return currentPos;
    }

    @Override
    public void onChildSelected(int index) {
        currentPos = index;
    }
}
