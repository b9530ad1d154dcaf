/*
 * Holds one string, c, which is null until set.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public class TxtMsgBarrageModel {
    private String c;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
