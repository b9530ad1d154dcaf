/*
 * Declares line-out audio calls as three setter/getter pairs for delay, volume and mute, each
 * setter returning a boolean and each getter taking no arguments; eventSoundLineOutReset, declared
 * last, is named by the ResetAction annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SoundLineOut functions that the platform implements and MiddleWareApi hands to TVApiSoundLineOutService.
 */
@ResetAction(reset = "eventSoundLineOutReset")
public interface ITVApiSoundLineOut {
    boolean eventSoundLineOutSetAudioDelay(int delayTime);

    int eventSoundLineOutGetAudioDelay();

    boolean eventSoundLineOutSetVolume(int vol);

    int eventSoundLineOutGetVolume();

    boolean eventSoundLineOutSetMute(boolean bMute);

    boolean eventSoundLineOutIsMute();

    boolean eventSoundLineOutReset(EnumResetLevel level);
}
