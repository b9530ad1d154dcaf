/*
 * Carries one flag to the play history page, beside the inherited jump fields; limitLogicDone is
 * false until setLimitLogicDone is called.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of the play history page.
 */
public class HistoryJumpParams extends JumpParams2 {
    private boolean limitLogicDone;

    public boolean isLimitLogicDone() {
        return limitLogicDone;
    }

    public void setLimitLogicDone(boolean limitLogicDone) {
        this.limitLogicDone = limitLogicDone;
    }
}
