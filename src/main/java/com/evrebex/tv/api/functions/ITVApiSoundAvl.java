/*
 * Declares SoundAvl controls as setter/getter pairs for enable state, release time, attack time
 * and threshold, with the times and threshold passed and read back as plain ints;
 * eventSoundAvlReset, declared last, is the method the ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SoundAvl functions that the platform implements and MiddleWareApi hands to TVApiSoundAvlService.
 */
@ResetAction(reset = "eventSoundAvlReset")
public interface ITVApiSoundAvl {
    boolean eventSoundAvlSetEnable(boolean bEnable);

    boolean eventSoundAvlIsEnabled();

    boolean eventSoundAvlSetReleaseTime(int releaseTime);

    int eventSoundAvlGetReleaseTime();

    boolean eventSoundAvlSetAttackTime(int attackTime);

    int eventSoundAvlGetAttackTime();

    boolean eventSoundAvlSetThershold(int threshold);

    int eventSoundAvlGetThershold();

    boolean eventSoundAvlReset(EnumResetLevel level);
}
