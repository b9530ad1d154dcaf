/*
 * Carries two result values, a boolean and an int index; under JavaBeans naming the accessor
 * isIs_lottery exposes a property named is_lottery.
 */
package com.altavio.allchampion.entity;

public class LotteryResultBean {
    private boolean is_lottery;

    public boolean isIs_lottery() {
        return is_lottery;
    }

    public void setIs_lottery(boolean is_lottery) {
        this.is_lottery = is_lottery;
    }

    public int getGift_index() {
        return gift_index;
    }

    public void setGift_index(int gift_index) {
        this.gift_index = gift_index;
    }

    private int gift_index;
}
