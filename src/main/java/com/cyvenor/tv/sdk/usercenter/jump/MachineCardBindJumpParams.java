package com.cyvenor.tv.sdk.usercenter.jump;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of the machine card bind page.
 */
public class MachineCardBindJumpParams extends JumpParams2 {
    private String machineDays;

    public String getMachineDays() {
        return machineDays;
    }

    public void setMachineDays(String machineDays) {
        this.machineDays = machineDays;
    }
}
