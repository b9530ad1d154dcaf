package com.cyvenor.tv.adapter.config.net.model;

/**
 * One capability of the support value: its index, its value and whether the default is used.
 */
public class SupportBean {

    private int i;
    private int v;
    private boolean useDefaultVaule;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public boolean getUseDefaultVaule() {
        return useDefaultVaule;
    }

    public void setUseDefaultVaule(boolean useDefaultVaule) {
        this.useDefaultVaule = useDefaultVaule;
    }
}
