/*
 * Stand-in for the box voice service's AIDL (action com.syvovio.system.voice.video.search.service,
 * a device service, not served): what an app tells the voice search.
 */
package com.syvovio.system.voice.search.video.aidls;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IVoiceSearchVideo extends IInterface {
    String DESCRIPTOR = "com.syvovio.system.voice.search.video.aidls.IVoiceSearchVideo";

    void registerApplication(String authId) throws RemoteException;

    void setEpgList(List<VoiceVideoSearchMedia> list, VoiceStartVideoApp param) throws RemoteException;

    void unRegister(String authId) throws RemoteException;

    abstract class Stub {
        /** The service's interface when it lives in this process, else null (no remote proxy here). */
        public static IVoiceSearchVideo asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVoiceSearchVideo ? (IVoiceSearchVideo) local : null;
        }
    }
}
