/*
 * Holds one filter game type: its id and name come from the constructor, and its tick is toggled
 * through setChecked.
 */
package com.cyvenor.tv.channel.sports.bean;

/**
 * One game type of the sports schedule filter.
 */
public class FilterTypeItemBean {
    private int typeId;
    private String typeName;
    private boolean checked;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * checked is not set here, so every new item starts unticked.
     */
    public FilterTypeItemBean(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }
}
