package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The PictureNr functions that the platform implements and MiddleWareApi hands to TVApiPictureNrService.
 */
@ResetAction(reset = "eventPictureNrReset")
public interface ITVApiPictureNr {
    EnumNr eventPictureNrGetMode();

    boolean eventPictureNrSetMode(EnumNr eNrMode);

    boolean eventPictureNrReset(EnumResetLevel eEnumResetLevel);
}
