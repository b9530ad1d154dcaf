/*
 * Declares power-limit controls with the same shape as the SoundAvl interface: enable, release
 * time, attack time and threshold as setter/getter pairs with int values, plus the reset that the
 * ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SoundPowerLimitControl functions that the platform implements and MiddleWareApi hands to TVApiSoundPowerLimitControlService.
 */
@ResetAction(reset = "eventSoundPowerLimitControlReset")
public interface ITVApiSoundPowerLimitControl {
    /**
     * Enable state is read back by eventSoundPowerLimitControlIsEnabled, not by a Get method.
     */
    boolean eventSoundPowerLimitControlSetEnable(boolean bEnable);

    boolean eventSoundPowerLimitControlIsEnabled();

    boolean eventSoundPowerLimitControlSetReleaseTime(int releaseTime);

    int eventSoundPowerLimitControlGetReleaseTime();

    boolean eventSoundPowerLimitControlSetAttackTime(int attackTime);

    int eventSoundPowerLimitControlGetAttackTime();

    boolean eventSoundPowerLimitControlSetThershold(int threshold);

    int eventSoundPowerLimitControlGetThershold();

    boolean eventSoundPowerLimitControlReset(EnumResetLevel level);
}
