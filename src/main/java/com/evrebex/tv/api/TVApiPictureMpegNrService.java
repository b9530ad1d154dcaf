/*
 * Passes the Mpeg Nr mode get, set and reset calls of the AIDL stub to the ITVApiPictureMpegNr
 * object from MiddleWareApi. Each throws RemoteException(TVAPI_NOFOUND_ERROR) if the lookup
 * returns null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureMpegNrAidl;
import com.evrebex.tv.api.functions.ITVApiPictureMpegNr;

public class TVApiPictureMpegNrService extends ITVApiPictureMpegNrAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * Uses the same EnumNr type as TVApiPictureNrService but queries a separate middleware
     * interface, so the two modes are read independently here.
     */
    @Override
    public EnumNr eventPictureMpegNrGetMode() throws RemoteException {
        final ITVApiPictureMpegNr pictureMpegNr = MiddleWareApi.getInstance().getTvApi(ITVApiPictureMpegNr.class);
        if (pictureMpegNr == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureMpegNr.eventPictureMpegNrGetMode();
    }

    /**
     * mode is forwarded unchecked, and the returned flag is the middleware's.
     */
    @Override
    public boolean eventPictureMpegNrSetMode(EnumNr mode) throws RemoteException {
        final ITVApiPictureMpegNr pictureMpegNr = MiddleWareApi.getInstance().getTvApi(ITVApiPictureMpegNr.class);
        if (pictureMpegNr == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureMpegNr.eventPictureMpegNrSetMode(mode);
    }

    /**
     * level goes through unchanged; no state here is reset.
     */
    @Override
    public boolean eventPictureMpegNrReset(EnumResetLevel level) throws RemoteException {
        final ITVApiPictureMpegNr pictureMpegNr = MiddleWareApi.getInstance().getTvApi(ITVApiPictureMpegNr.class);
        if (pictureMpegNr == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureMpegNr.eventPictureMpegNrReset(level);
    }

}
