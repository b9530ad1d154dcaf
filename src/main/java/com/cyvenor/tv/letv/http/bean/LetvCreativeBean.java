/*
 * Wraps one LetvJumpBean under jump, which is null until set.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvCreativeBean {
    private LetvJumpBean jump;

    public LetvJumpBean getJump() {
        return jump;
    }

    public void setJump(LetvJumpBean jump) {
        this.jump = jump;
    }
}
