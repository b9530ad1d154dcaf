/*
 * Sends the colour-correction get, set and reset calls from Binder clients to the
 * ITVApiPictureColorCorrection implementation that MiddleWareApi returns on each call. Values are
 * addressed by a pair of enums, a colour and an option. This class forwards both, together with
 * the int value, without validating any of them. A null lookup ends each call with RemoteException
 * carrying TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumColorCorrection;
import com.evrebex.tv.api.aidl.EnumColorCorrectionOption;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureColorCorrectionAidl;
import com.evrebex.tv.api.functions.ITVApiPictureColorCorrection;

public class TVApiPictureColorCorrectionService extends ITVApiPictureColorCorrectionAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * Setting and getting share the same (colorId, option) pair as the key. For example, setting
     * (colorId, option, 10) and then reading (colorId, option) returns whatever the implementation
     * kept for that pair.
     */
    @Override
    public boolean eventPictureColorCorrectionSetValue(EnumColorCorrection  colorId,EnumColorCorrectionOption  option, int value) throws RemoteException {
        ITVApiPictureColorCorrection tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorCorrection.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureColorCorrectionSetValue(colorId,option,value);
    }

    @Override
    public int eventPictureColorCorrectionGetValue(EnumColorCorrection colorId,EnumColorCorrectionOption option) throws RemoteException {
        ITVApiPictureColorCorrection tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorCorrection.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureColorCorrectionGetValue(colorId,option);
    }

    @Override
    public boolean eventPictureColorCorrectionReset(EnumResetLevel value) throws RemoteException {
        ITVApiPictureColorCorrection tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorCorrection.class);
        if (tvapi == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        return tvapi.eventPictureColorCorrectionReset(value);
    }
}
