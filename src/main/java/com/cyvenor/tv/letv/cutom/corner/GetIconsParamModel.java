/*
 * Carries the ids of a corner-icon query, with names kept as they stand, and a list of integer
 * positions, all through plain getters and setters.
 */
package com.cyvenor.tv.letv.cutom.corner;

import java.util.ArrayList;
import java.util.List;

public class GetIconsParamModel {
    private String part_ids;
    private String serial_nos;
    private String fstlvl_id;
    private String asset_id;
    /**
     * Starts as an empty list rather than null, so callers can add positions at once. setPosList
     * can still replace it with null.
     */
    private List<Integer> posList = new ArrayList<>();

    public String getPart_ids() {
        return part_ids;
    }

    public void setPart_ids(String part_ids) {
        this.part_ids = part_ids;
    }

    public String getSerial_nos() {
        return serial_nos;
    }

    public void setSerial_nos(String serial_nos) {
        this.serial_nos = serial_nos;
    }

    public String getFstlvl_id() {
        return fstlvl_id;
    }

    public void setFstlvl_id(String fstlvl_id) {
        this.fstlvl_id = fstlvl_id;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    /**
     * Returns the stored list itself, so adding to it changes this model.
     */
    public List<Integer> getPosList() {
        return posList;
    }

    public void setPosList(List<Integer> posList) {
        this.posList = posList;
    }
}
