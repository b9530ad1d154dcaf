/*
 * Selects the 3D input mode from the listed EnumInput3DMode options and swaps left and right with
 * a flag and its query. It declares a reset whose name, with General repeated, the class
 * annotation spells out exactly.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The Screen3DGeneral functions that the platform implements and MiddleWareApi hands to TVApiScreen3DGeneralService.
 */
@ResetAction(reset = "eventScreen3DGeneralGeneralReset")
public interface ITVApiScreen3DGeneral {
    List<EnumInput3DMode> eventScreen3DGeneralGetOptionsList();

    boolean eventScreen3DGeneralSetLRExchange(boolean bExchange);

    boolean eventScreen3DGeneralIsLRExchanged();

    EnumInput3DMode eventScreen3DGeneralGetMode();

    boolean eventScreen3DGeneralSetMode(EnumInput3DMode mode);

    /**
     * The method name must match the annotation string exactly, so a rename has to change both.
     */
    boolean eventScreen3DGeneralGeneralReset(EnumResetLevel level);
}
