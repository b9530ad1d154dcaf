package com.cyvenor.tv.sdk.usercenter.youth.model;

import java.io.Serializable;

/**
 * Handed to the youth mode page: which password step it opens with.
 */
public class YouthSettingPassInfo implements Serializable {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
