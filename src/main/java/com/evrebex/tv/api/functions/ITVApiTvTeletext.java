/*
 * Declares the teletext calls a platform supplies: setting and reading the charset, listing
 * charset options, asking whether teletext exists or is on, reading its show mode and passing it a
 * key code; @ResetAction names eventTVTeletextReset, which takes an EnumResetLevel, as its reset
 * method.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.EnumTtxMode;
import java.util.List;

/**
 * The TvTeletext functions that the platform implements and MiddleWareApi hands to TVApiTvTeletextService.
 */
@ResetAction(reset = "eventTVTeletextReset")
public interface ITVApiTvTeletext {
    boolean eventTVTeletextSetCharset(EnumTeletextCharset eCharset);

    EnumTeletextCharset eventTVTeletextGetCharset();

    List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions();

    boolean eventTVTeletextExist();

    boolean eventTVTeletextIsOn();

    EnumTtxMode eventTVTeletextGetShowMode();

    boolean eventTVTeletextTransmitKeyEvent(int key);

    boolean eventTVTeletextReset(EnumResetLevel eResetLevel);
}
