/*
 * Declares SoundArc settings as pairs for enable, audio delay, volume and mute, each set through a
 * boolean-returning setter and read by a no-argument getter; eventSoundArcReset, declared last, is
 * the method the ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SoundArc functions that the platform implements and MiddleWareApi hands to TVApiSoundArcService.
 */
@ResetAction(reset = "eventSoundArcReset")
public interface ITVApiSoundArc {
    boolean eventSoundArcSetEnable(boolean bEnable);

    boolean eventSoundArcIsEnabled();

    boolean eventSoundArcSetAudioDelay(int value);

    int eventSoundArcGetAudioDelay();

    boolean eventSoundArcSetVolume(int vol);

    int eventSoundArcGetVolume();

    /**
     * Stands alone with no setter partner and only reports a boolean.
     */
    boolean eventSoundArcIsAmpVolume();

    boolean eventSoundArcSetMute(boolean bMute);

    boolean eventSoundArcIsMute();

    boolean eventSoundArcReset(EnumResetLevel level);
}
