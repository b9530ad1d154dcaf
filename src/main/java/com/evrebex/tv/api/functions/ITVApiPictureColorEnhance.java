package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The PictureColorEnhance functions that the platform implements and MiddleWareApi hands to TVApiPictureColorEnhanceService.
 */
@ResetAction(reset = "eventPictureColorEnhanceReset")
public interface ITVApiPictureColorEnhance {
    boolean eventPictureColorEnhanceSetEnabel(boolean bEnable);

    boolean eventPictureColorEnhanceIsEnabled();

    boolean eventPictureColorEnhanceReset(EnumResetLevel eEnumResetLevel);
}
