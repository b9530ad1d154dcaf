/*
 * A named option with a checked flag; the flag starts false and nothing here keeps only one option
 * checked.
 */
package com.cyvenor.tv.channel.data.bean;

/**
 * One option of a settings item.
 */
public class SetUpItemModel {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
