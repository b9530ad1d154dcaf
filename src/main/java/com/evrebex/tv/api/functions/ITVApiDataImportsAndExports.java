package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.aidl.EnumDataImportsAndExports;

/**
 * The DataImportsAndExports functions that the platform implements and MiddleWareApi hands to TVApiDataImportsAndExportsService.
 */
public interface ITVApiDataImportsAndExports {
    boolean eventDataExport(EnumDataImportsAndExports eType);

    boolean eventDataImport(EnumDataImportsAndExports eType);
}
