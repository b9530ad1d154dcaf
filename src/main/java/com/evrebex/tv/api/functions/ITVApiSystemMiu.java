package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemMiu functions that the platform implements and MiddleWareApi hands to TVApiSystemMiuService.
 */
@ResetAction(reset = "eventSystemMiuReset")
public interface ITVApiSystemMiu {
    int eventSystemMiuGetGroupCount();

    boolean eventSystemMiuSSCSetSpan(int groupNumber, int kHz);

    int eventSystemMiuSSCGetSpan(int groupNumber);

    boolean eventSystemMiuSSCSetStep(int groupNumber, int ppm);

    int eventSystemMiuSSCGetStep(int groupNumber);

    boolean eventSystemMiuReset(EnumResetLevel enumResetLevel);
}
