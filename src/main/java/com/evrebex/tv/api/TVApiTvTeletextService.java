/*
 * Forwards teletext requests from Binder clients to the ITVApiTvTeletext implementation held by
 * MiddleWareApi. The requests cover setting and reading the character set, listing the charset
 * options, checking whether teletext exists or is on, reading the show mode, passing key events,
 * and reset. Each method looks the implementation up anew, delegates with unchanged arguments and
 * returns the result. A RemoteException carrying TVAPI_NOFOUND_ERROR is thrown when no
 * implementation is found. This class keeps no state, so the charset and mode read back always
 * come from the implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.EnumTtxMode;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.api.functions.ITVApiTvTeletext;

import java.util.List;

public class TVApiTvTeletextService extends ITVApiTvTeletextAidl.Stub {
    /**
     * Error message of every RemoteException raised here when the teletext implementation is
     * missing.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";
    @Override
    public boolean eventTVTeletextSetCharset(EnumTeletextCharset eCharset) throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextSetCharset(eCharset);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public EnumTeletextCharset eventTVTeletextGetCharset() throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextGetCharset();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventGetTVTeletextCharsetOptions();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTVTeletextExist() throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextExist();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTVTeletextIsOn() throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextIsOn();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public EnumTtxMode eventTVTeletextGetShowMode() throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextGetShowMode();
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTVTeletextTransmitKeyEvent(int key) throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextTransmitKeyEvent(key);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }

    @Override
    public boolean eventTVTeletextReset(EnumResetLevel eResetLevel) throws RemoteException {
        ITVApiTvTeletext iTvAPITvTeletext = MiddleWareApi.getInstance().getTvApi(ITVApiTvTeletext.class);
        if (iTvAPITvTeletext != null) {
            return iTvAPITvTeletext.eventTVTeletextReset(eResetLevel);
        } else {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
    }
}
