/*
 * Pairs each audio-description setter with a getter (an enable flag and an int volume), adds a
 * no-argument existence check, and declares the reset whose name the class annotation repeats as a
 * string.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The DtvAudioDescription functions that the platform implements and MiddleWareApi hands to TVApiDtvAudioDescriptionService.
 */
@ResetAction(reset = "eventDtvAudioDescriptionReset")
public interface ITVApiDtvAudioDescription {
    boolean eventDtvAudioSetDescriptionExist();

    boolean eventDtvAudioSetDescriptionEnable(boolean bEnable);

    boolean eventDtvAudioIsDescriptionEnabled();

    /**
     * The volume is a plain int, and no bound on it is declared here.
     */
    boolean eventDtvAudioSetDescriptionVolume(int volume);

    int eventDtvAudioGetDescriptionVolume();

    boolean eventDtvAudioDescriptionReset(EnumResetLevel resetLevel);
}
