/*
 * Holder for the strings a, n and tp and the ints co and p. It has BigGiftBarrageModel's fields
 * minus pa, but the two classes share no type.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public class LittleGiftBarrageModel {
    private String a;
    /**
     * co and p read as 0 when never set.
     */
    private int co;
    private String n;
    private int p;
    private String tp;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }
}
