/*
 * Holds one int, o, which reads as 0 until set.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public class OnlineMsgBarrageModel {
    private int o;

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }
}
