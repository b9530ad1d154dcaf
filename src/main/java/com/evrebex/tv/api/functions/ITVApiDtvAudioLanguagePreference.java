/*
 * Holds preferred languages addressed by an int group index. It declares a count, a getter and a
 * setter for each index, the list of allowed EnumLanguage values, and the reset named in the class
 * annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The DtvAudioLanguagePreference functions that the platform implements and MiddleWareApi hands to TVApiDtvAudioLanguagePreferenceService.
 */
@ResetAction(reset = "eventDtvAudioLanguagePreferenceReset")
public interface ITVApiDtvAudioLanguagePreference {
    int eventDtvAudioGetPreferenceLanguageGroupCount();

    /**
     * The int argument is the group index that the setter below receives as groupIdex.
     */
    EnumLanguage eventDtvAudioGetPreferenceLanguage(int value);

    List<EnumLanguage> eventDtvAudioGetPreferenceLanguageOptions();

    boolean eventDtvAudioSetPreferenceLanguage(int groupIdex, EnumLanguage value);

    boolean eventDtvAudioLanguagePreferenceReset(EnumResetLevel value);
}
