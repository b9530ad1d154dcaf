package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The Screen3DTo2D functions that the platform implements and MiddleWareApi hands to TVApiScreen3DTo2DService.
 */
@ResetAction(reset = "eventScreen3DTo2DReset")
public interface ITVApiScreen3DTo2D {
    boolean eventScreen3DTo2DIsEnabled();

    boolean eventScreen3DTo2DSetEnable(boolean enable);

    boolean eventScreen3DTo2DReset(EnumResetLevel level);
}
