package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.aidl.EnumFactoryDataType;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The SystemFactoryData functions that the platform implements and MiddleWareApi hands to TVApiSystemFactoryDataService.
 */
public interface ITVApiSystemFactoryData {
    String eventSystemGetFactoryData(EnumFactoryDataType enumFactoryDataType);

    boolean eventSystemSetFactoryData(EnumFactoryDataType enumFactoryDataType, String data);

    boolean eventSystemResetFactoryData(EnumResetLevel enumResetLevel);
}
