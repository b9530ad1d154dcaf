package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The PictureAdc functions that the platform implements and MiddleWareApi hands to TVApiPictureAdcService.
 */
@ResetAction(reset = "eventPictureAdcReset")
public interface ITVApiPictureAdc {
    boolean eventPictureAdcDoAutoColorGainOffset();

    boolean eventPictureAdcDoPCAutoScreenPosition();

    boolean eventPictureAdcSetValue(EnumAdcItem Item, int value);

    int eventPictureAdcGetValue(EnumAdcItem Item);

    boolean eventPictureAdcReset(EnumResetLevel value);
}
