package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The Screen2DTo3D functions that the platform implements and MiddleWareApi hands to TVApiScreen2DTo3DService.
 */
@ResetAction(reset = "eventScreen2DTo3DReset")
public interface ITVApiScreen2DTo3D {
    boolean eventScreen2DTo3DSetEnable(boolean bEnable);

    boolean eventScreen2DTo3DIsEnabled();

    int eventScreen2DTo3DMaxDepthLevel();

    boolean eventScreen2DTo3DSetDepthLevel(int depthLevel);

    int eventScreen2DTo3DGetDepthLevel();

    boolean eventScreen2DTo3DReset(EnumResetLevel level);
}
