/*
 * Holder for three strings, a, n and tp, each null until set; it has the gift models' string
 * fields a, n and tp but not their co and p ints.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public class CallMsgBarrageModel {
    private String a;
    private String n;
    private String tp;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }
}
