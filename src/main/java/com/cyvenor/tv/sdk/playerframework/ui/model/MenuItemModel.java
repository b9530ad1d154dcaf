package com.cyvenor.tv.sdk.playerframework.ui.model;

/**
 * One option row of the player menu: its name and the icon at its right (0 for none).
 */
public class MenuItemModel {

    private final String name;
    private int rightSourceId;

    public MenuItemModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getRightSourceId() {
        return rightSourceId;
    }

    public void setRightSourceId(int rightSourceId) {
        this.rightSourceId = rightSourceId;
    }
}
