package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The AtvNicamMts functions that the platform implements and MiddleWareApi hands to TVApiAtvNicamMtsService.
 */
@ResetAction(reset = "eventAtvNicamMtsReset")
public interface ITVApiAtvNicamMts {
    List<EnumNicamMts> eventAtvNicamMtsGetOptionsList();

    EnumNicamMts eventAtvNicamMtsGetValue();

    boolean eventAtvNicamMtsSetValue(EnumNicamMts eNicamMts);

    boolean eventAtvNicamMtsReset(EnumResetLevel resetLevel);
}
