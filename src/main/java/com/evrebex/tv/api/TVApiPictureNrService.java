/*
 * Passes the Nr mode get, set and reset calls of ITVApiPictureNrAidl to the ITVApiPictureNr object
 * from MiddleWareApi. Each raises RemoteException(TVAPI_NOFOUND_ERROR) when that object is null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;
import com.evrebex.tv.api.functions.ITVApiPictureNr;

public class TVApiPictureNrService extends ITVApiPictureNrAidl.Stub {

    /**
     * Message for the exception thrown when the lookup in any method below returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * Returns the mode straight from the middleware; nothing here reconciles it with the Mpeg Nr
     * service, which shares EnumNr.
     */
    @Override
    public EnumNr eventPictureNrGetMode() throws RemoteException {
        final ITVApiPictureNr pictureNr = MiddleWareApi.getInstance().getTvApi(ITVApiPictureNr.class);
        if (pictureNr == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureNr.eventPictureNrGetMode();
    }

    @Override
    public boolean eventPictureNrSetMode(EnumNr eNrMode) throws RemoteException {
        final ITVApiPictureNr pictureNr = MiddleWareApi.getInstance().getTvApi(ITVApiPictureNr.class);
        if (pictureNr == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // eNrMode is forwarded as given, including null.
        return pictureNr.eventPictureNrSetMode(eNrMode);
    }

    /**
     * @param eEnumResetLevel 重置水平
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureNrReset(EnumResetLevel eEnumResetLevel) throws RemoteException {
        final ITVApiPictureNr pictureNr = MiddleWareApi.getInstance().getTvApi(ITVApiPictureNr.class);
        if (pictureNr == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The level is the only input; this class has nothing of its own to reset.
        return pictureNr.eventPictureNrReset(eEnumResetLevel);
    }

}
