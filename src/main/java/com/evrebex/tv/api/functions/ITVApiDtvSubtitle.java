/*
 * Lists the active subtitle options, gets and sets the current subtitle language as an int id,
 * turns subtitles on or off with a flag and its query, and declares the reset named in the class
 * annotation.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The DtvSubtitle functions that the platform implements and MiddleWareApi hands to TVApiDtvSubtitleService.
 */
@ResetAction(reset = "eventDtvSubtitleReset")
public interface ITVApiDtvSubtitle {
    List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions();

    /**
     * The id passed here is the same kind of int that the getter below returns.
     */
    boolean eventDtvSubtitleSetCurrentLanguage(int id);

    int eventDtvSubtitleGetCurrentLanguage();

    boolean eventDtvSubtitleSetEnable(boolean value);

    boolean eventDtvSubtitleIsEnabled();

    boolean eventDtvSubtitleReset(EnumResetLevel value);
}
