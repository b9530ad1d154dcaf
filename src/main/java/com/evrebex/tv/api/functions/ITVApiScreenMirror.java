package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumMirror;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The ScreenMirror functions that the platform implements and MiddleWareApi hands to TVApiScreenMirrorService.
 */
@ResetAction(reset = "eventScreenMirrorReset")
public interface ITVApiScreenMirror {
    List<EnumMirror> eventScreenMirrorGetOptionsList();

    EnumMirror eventScreenMirrorGetMode();

    boolean eventScreenMirrorSetMode(EnumMirror mode);

    boolean eventScreenMirrorReset(EnumResetLevel level);
}
