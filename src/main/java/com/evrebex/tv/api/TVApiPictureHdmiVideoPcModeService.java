/*
 * Forwards the two HDMI PC/video mode calls of the AIDL stub to the ITVApiPictureHdmiVideoPcMode
 * object from MiddleWareApi. Each throws RemoteException(TVAPI_NOFOUND_ERROR) when that lookup
 * returns null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;
import com.evrebex.tv.api.functions.ITVApiPictureHdmiVideoPcMode;

public class TVApiPictureHdmiVideoPcModeService extends ITVApiPictureHdmiVideoPcModeAidl.Stub {

    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * The mode is forwarded unchecked, and the middleware's success flag is returned.
     */
    @Override
    public boolean eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode eHdmiPcVideoMode) throws RemoteException {
        final ITVApiPictureHdmiVideoPcMode pictureHdmiVideoPcModify = MiddleWareApi.getInstance().getTvApi(ITVApiPictureHdmiVideoPcMode.class);
        if (pictureHdmiVideoPcModify == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureHdmiVideoPcModify.eventPictureHdmiSetVideoPcMode(eHdmiPcVideoMode);
    }

    /**
     * Reads the mode back from the middleware each time; this class keeps no copy of the last
     * value set.
     */
    @Override
    public EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode() throws RemoteException {
        final ITVApiPictureHdmiVideoPcMode pictureHdmiVideoPcModify = MiddleWareApi.getInstance().getTvApi(ITVApiPictureHdmiVideoPcMode.class);
        if (pictureHdmiVideoPcModify == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureHdmiVideoPcModify.eventPictureHdmiGetPcVideoMode();
    }

}
