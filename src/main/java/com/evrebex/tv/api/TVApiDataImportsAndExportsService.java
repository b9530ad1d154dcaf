/*
 * Exposes data export and import over Binder by forwarding each call, with its type argument, to
 * the ITVApiDataImportsAndExports implementation registered in MiddleWareApi. The lookup repeats
 * on every call, and a missing registration throws RemoteException carrying the code 500.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumDataImportsAndExports;
import com.evrebex.tv.api.aidl.ITVApiDataImportsAndExportsAidl;
import com.evrebex.tv.api.functions.ITVApiDataImportsAndExports;

public class TVApiDataImportsAndExportsService extends ITVApiDataImportsAndExportsAidl.Stub {
    /**
     * Message of the RemoteException thrown when no implementation is registered.
     */
    public final static String TVAPI_NOFOUND_ERROR                               = "500";

    @Override
    public boolean eventDataExport(EnumDataImportsAndExports eType) throws RemoteException {
        ITVApiDataImportsAndExports FuncDataImportsAndExports = MiddleWareApi.getInstance().getTvApi(ITVApiDataImportsAndExports.class);
        if (null == FuncDataImportsAndExports) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDataImportsAndExports.eventDataExport(eType);
    }

    @Override
    public boolean eventDataImport(EnumDataImportsAndExports eType) throws RemoteException {
        ITVApiDataImportsAndExports FuncDataImportsAndExports = MiddleWareApi.getInstance().getTvApi(ITVApiDataImportsAndExports.class);
        if (null == FuncDataImportsAndExports) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return FuncDataImportsAndExports.eventDataImport(eType);
    }
}
