/*
 * Serves the sound Arc controls over Binder through the generated AIDL stub. Every method follows
 * one pattern: fetch the ITVApiSoundArc backend from the MiddleWareApi singleton, throw a
 * RemoteException carrying TVAPI_NOFOUND_ERROR if that lookup returns null, and otherwise forward
 * the arguments and return the backend's result unchanged. Setters and getters are separate
 * backend calls, and this class stores nothing, so each read reflects whatever the backend reports
 * at that moment.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.functions.ITVApiSoundArc;

public class TVApiSoundArcService extends ITVApiSoundArcAidl.Stub {
	/**
	 * Message of the exception thrown when ITVApiSoundArc cannot be obtained; it matches the
	 * string used by the screen services.
	 */
	public static final String TVAPI_NOFOUND_ERROR = "500";

	@Override
	public boolean eventSoundArcSetEnable(boolean bEnable)
			throws RemoteException {
		// The backend is fetched again on each call, so a change in what MiddleWareApi returns
		// takes effect on the next request.
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcSetEnable(bEnable);
	}

	@Override
	public boolean eventSoundArcIsEnabled() throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcIsEnabled();
	}

	/**
	 * The delay value is forwarded without limits or unit conversion; eventSoundArcGetAudioDelay
	 * asks the backend again instead of echoing this argument.
	 */
	@Override
	public boolean eventSoundArcSetAudioDelay(int value)
			throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcSetAudioDelay(value);
	}

	@Override
	public int eventSoundArcGetAudioDelay() throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcGetAudioDelay();
	}

	/**
	 * The volume is passed through unclamped, so a value such as -1 or 1000 reaches the backend as
	 * is.
	 */
	@Override
	public boolean eventSoundArcSetVolume(int vol) throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcSetVolume(vol);
	}

	@Override
	public int eventSoundArcGetVolume() throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcGetVolume();
	}

	/**
	 * A read-only query with no argument; its boolean comes straight from the backend.
	 */
	@Override
	public boolean eventSoundArcIsAmpVolume() throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcIsAmpVolume();
	}

	/**
	 * The mute flag goes directly to the backend, and eventSoundArcIsMute reads it back from
	 * there.
	 */
	@Override
	public boolean eventSoundArcSetMute(boolean bMute) throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcSetMute(bMute);
	}

	@Override
	public boolean eventSoundArcIsMute() throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcIsMute();
	}

	/**
	 * The reset level is forwarded as received, and the backend's boolean is the only indication
	 * of success.
	 */
	@Override
	public boolean eventSoundArcReset(EnumResetLevel level)
			throws RemoteException {
		ITVApiSoundArc itvApiSoundArc = MiddleWareApi.getInstance().getTvApi(
				ITVApiSoundArc.class);
		if (null == itvApiSoundArc)
			throw new RemoteException(TVAPI_NOFOUND_ERROR);
		return itvApiSoundArc.eventSoundArcReset(level);
	}
}
