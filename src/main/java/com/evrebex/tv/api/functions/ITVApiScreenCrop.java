package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityCrop;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The ScreenCrop functions that the platform implements and MiddleWareApi hands to TVApiScreenCropService.
 */
@ResetAction(reset = "eventScreenCropReset")
public interface ITVApiScreenCrop {
    boolean eventScreenCropSetValue(EntityCrop value);

    EntityCrop eventScreenCropGetValue();

    boolean eventScreenCropReset(EnumResetLevel level);
}
