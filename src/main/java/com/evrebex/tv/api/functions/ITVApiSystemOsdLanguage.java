/*
 * Declares the on-screen menu language as an EnumLanguage with a getter, a list of offered values
 * and a boolean-returning setter; eventSystemOsdLanguageReset is the method the ResetAction
 * annotation names.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The SystemOsdLanguage functions that the platform implements and MiddleWareApi hands to TVApiSystemOsdLanguageService.
 */
@ResetAction(reset = "eventSystemOsdLanguageReset")
public interface ITVApiSystemOsdLanguage {
    EnumLanguage eventSystemOsdLanguageGetLanguage();

    List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions();

    boolean eventSystemOsdLanguageSetLanguage(EnumLanguage enumLanguage);

    boolean eventSystemOsdLanguageReset(EnumResetLevel enumResetLevel);
}
