/*
 * Mirrors the audio preference calls for subtitles: a group count, a getter and a setter of
 * EnumLanguage for each index, the list of allowed languages, and the reset named in the class
 * annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The DtvSubtitlePreference functions that the platform implements and MiddleWareApi hands to TVApiDtvSubtitlePreferenceService.
 */
@ResetAction(reset = "eventDtvSubtitlePreferenceReset")
public interface ITVApiDtvSubtitlePreference {
    boolean eventDtvSubtitleSetPreferenceLanguage(int index, EnumLanguage value);

    /**
     * The int argument is the index that the setter above takes as its first parameter.
     */
    EnumLanguage eventDtvSubtitleGetPreferenceLanguage(int value);

    List<EnumLanguage> eventDtvSubtitleGetPreferenceLanguageOptions();

    int eventDtvSubtitleGetPreferenceLanguageGroupCount();

    boolean eventDtvSubtitlePreferenceReset(EnumResetLevel value);
}
