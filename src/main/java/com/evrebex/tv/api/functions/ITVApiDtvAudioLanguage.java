/*
 * Lists the active audio-language options, reads and sets the current language as an int, switches
 * the audio channel through an EnumAudioChannel, and declares the reset named in the class
 * annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumAudioChannel;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The DtvAudioLanguage functions that the platform implements and MiddleWareApi hands to TVApiDtvAudioLanguageService.
 */
@ResetAction(reset = "eventDtvAudioLanguageReset")
public interface ITVApiDtvAudioLanguage {
    boolean eventDtvAudioSetChannel(EnumAudioChannel value);

    List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions();

    int eventDtvAudioGetCurrentAudioLanguage();

    /**
     * This setter takes the same kind of int value that the getter above returns, named pid here.
     */
    boolean eventDtvAudioSetCurrentAudioLanguage(int pid);

    boolean eventDtvAudioLanguageReset(EnumResetLevel value);
}
