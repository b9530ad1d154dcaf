/*
 * Implements the Dlc AIDL stub by passing its four calls to the ITVApiPictureDlc object from
 * MiddleWareApi: listing options, reading the mode, setting the mode and reset. Every call looks
 * the object up again and throws RemoteException(TVAPI_NOFOUND_ERROR) when the lookup gives null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;
import com.evrebex.tv.api.functions.ITVApiPictureDlc;

import java.util.List;

public class TVApiPictureDlcService extends ITVApiPictureDlcAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * Returns the middleware's list of Dlc modes as-is; null or empty is not replaced.
     */
    @Override
    public List<EnumDlcMode> eventPictureDlcGetOptionsList() throws RemoteException {
        final ITVApiPictureDlc pictureDlc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDlc.class);
        if (pictureDlc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureDlc.eventPictureDlcGetOptionsList();
    }

    /**
     * Returns the current mode straight from the middleware, with no default if it reports none.
     */
    @Override
    public EnumDlcMode eventPictureDlcGetMode() throws RemoteException {
        final ITVApiPictureDlc pictureDlc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDlc.class);
        if (pictureDlc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureDlc.eventPictureDlcGetMode();
    }

    /**
     * eDlcMode is not checked against eventPictureDlcGetOptionsList before being forwarded.
     */
    @Override
    public boolean eventPictureDlcSetMode(EnumDlcMode eDlcMode) throws RemoteException {
        final ITVApiPictureDlc pictureDlc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDlc.class);
        if (pictureDlc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureDlc.eventPictureDlcSetMode(eDlcMode);
    }

    /**
     * level is forwarded unchanged; this class has no state to reset.
     */
    @Override
    public boolean eventPictureDlcReset(EnumResetLevel level) throws RemoteException {
        final ITVApiPictureDlc pictureDlc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDlc.class);
        if (pictureDlc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureDlc.eventPictureDlcReset(level);
    }
}
