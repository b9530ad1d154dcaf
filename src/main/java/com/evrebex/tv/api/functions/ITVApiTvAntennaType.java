package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The TvAntennaType functions that the platform implements and MiddleWareApi hands to TVApiTvAntennaTypeService.
 */
@ResetAction(reset = "eventTvAntennaTypeReset")
public interface ITVApiTvAntennaType {
    List<EnumAntennaType> eventGetAntennaTypeOptions();

    boolean eventSetAntennaType(EnumAntennaType eAntennaType);

    EnumAntennaType eventGetAntennaType();

    boolean eventTvAntennaTypeReset(EnumResetLevel eLevel);
}
