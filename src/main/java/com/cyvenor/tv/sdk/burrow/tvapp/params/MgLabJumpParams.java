package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of the lab page.
 */
public class MgLabJumpParams extends JumpParams2 {
    /**
     * Starts the 4K detection as soon as the page opens.
     */
    private boolean directDetect4K;

    public MgLabJumpParams() {
    }

    public MgLabJumpParams(boolean directDetect4K) {
        this.directDetect4K = directDetect4K;
    }

    public boolean isDirectDetect4K() {
        return directDetect4K;
    }

    public void setDirectDetect4K(boolean directDetect4K) {
        this.directDetect4K = directDetect4K;
    }
}
