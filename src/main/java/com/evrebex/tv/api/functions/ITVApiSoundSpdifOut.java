/*
 * Declares S/PDIF output calls: delay, balance and volume as int setter/getter pairs, mute as a
 * boolean pair, and an output mode chosen from EnumSoundSpdifOutMode; eventSoundSpdifOutReset is
 * the method the ResetAction annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;

/**
 * The SoundSpdifOut functions that the platform implements and MiddleWareApi hands to TVApiSoundSpdifOutService.
 */
@ResetAction(reset = "eventSoundSpdifOutReset")
public interface ITVApiSoundSpdifOut {
    boolean eventSoundSpdifOutSetAudioDelay(int delayTime);

    int eventSoundSpdifOutGetAudioDelay();

    boolean eventSoundSpdifOutSetBalance(int balance);

    int eventSoundSpdifOutGetBalance();

    boolean eventSoundSpdifOutSetVolume(int vol);

    int eventSoundSpdifOutGetVolume();

    boolean eventSoundSpdifOutSetMute(boolean bMute);

    /**
     * Reads the state set by eventSoundSpdifOutSetMute; its name puts Get before SoundSpdifOut.
     */
    boolean eventGetSoundSpdifOutIsMute();

    EnumSoundSpdifOutMode eventSoundSpdifOutGetMode();

    boolean eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode mode);

    boolean eventSoundSpdifOutReset(EnumResetLevel level);
}
