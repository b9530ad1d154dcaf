/*
 * Exposes speaker-output sound controls (enable, audio delay, balance, volume, mute, volume-curve
 * points and reset) to Binder clients by forwarding each AIDL call to the ITVApiSoundSpeakerOut
 * implementation that MiddleWareApi returns. Every method follows one pattern. It looks the
 * implementation up afresh and fails with a RemoteException carrying TVAPI_NOFOUND_ERROR when the
 * lookup yields null. Otherwise it passes the arguments through unchanged and returns the result
 * as is. The class keeps no state of its own, so getters report whatever the implementation holds
 * and no call order is required here.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.functions.ITVApiSoundSpeakerOut;

public class TVApiSoundSpeakerOutService extends ITVApiSoundSpeakerOutAidl.Stub {
	
	/**
	 * Message of the RemoteException thrown whenever no implementation is found; each service
	 * class in this package declares its own copy, so changing this one leaves the others as they
	 * are.
	 */
	public static final String TVAPI_NOFOUND_ERROR = "500";

	@Override
	public boolean eventSoundSpeakerOutSetEnable(boolean bEnable) throws RemoteException {
		// The lookup runs on every call instead of being cached in a field, so an implementation
		// that becomes available after this stub was created is used by the next call.
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          // Guarding here keeps a missing implementation from surfacing as a
	          // NullPointerException on the following call; the caller instead gets a
	          // RemoteException whose message is "500".
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      // The flag and the boolean result pass through untouched; what a false result means is
	      // left to the implementation.
	      return tvapi.eventSoundSpeakerOutSetEnable(bEnable);
	}

	@Override
	public boolean eventSoundSpeakerOutIsEnabled() throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutIsEnabled();
	}

	@Override
	public boolean eventSoundSpeakerOutSetAudioDelay(int n) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutSetAudioDelay(n);
	}

	@Override
	public int eventSoundSpeakerOutGetAudioDelay() throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutGetAudioDelay();
	}

	@Override
	public boolean eventSoundSpeakerOutSetBalance(int nbalance) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutSetBalance(nbalance);
	}

	@Override
	public int eventSoundSpeakerOutGetBalance() throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutGetBalance();
	}

	@Override
	public boolean eventSoundSpeakerOutSetVolume(int vol) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutSetVolume(vol);
	}

	@Override
	public int eventSoundSpeakerOutGetVolume() throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutGetVolume();
	}

	@Override
	public boolean eventSoundSpeakerOutSetMute(boolean bMute) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutSetMute(bMute);
	}

	@Override
	public boolean eventSoundSpeakerOutIsMute() throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutIsMute();
	}

	@Override
	public boolean eventSoundSpeakerOutSetVolumeCurveValue(EnumCurveKeyPoint keyPoint, int fvalue) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutSetVolumeCurveValue(keyPoint, fvalue);
	}

	@Override
	public int eventSoundSpeakerOutGetVolumeCurveValue(EnumCurveKeyPoint keyPoint) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutGetVolumeCurveValue(keyPoint);
	}

	@Override
	public boolean eventSoundSpeakerOutReset(EnumResetLevel resetLevel) throws RemoteException {
		final ITVApiSoundSpeakerOut tvapi = MiddleWareApi.getInstance().getTvApi(ITVApiSoundSpeakerOut.class);
		if(tvapi == null)
	      {
	          throw new RemoteException(TVAPI_NOFOUND_ERROR);
	      }
	      return tvapi.eventSoundSpeakerOutReset(resetLevel);
	}

}
