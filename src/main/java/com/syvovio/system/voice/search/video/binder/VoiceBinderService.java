/*
 * Keeps one client connection to the voice video search service and forwards three calls to it.
 * The constructor binds at once. onServiceConnected stores the remote interface and tells the
 * optional listener. release unbinds and clears the singleton, so the next getInstance binds anew.
 * Until the connection arrives, or when no service answers the intent, the forwarding methods do
 * nothing.
 */
package com.syvovio.system.voice.search.video.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syvovio.system.voice.search.video.aidls.IVoiceSearchVideo;
import com.syvovio.system.voice.search.video.aidls.VoiceStartVideoApp;
import com.syvovio.system.voice.search.video.aidls.VoiceVideoSearchMedia;

import java.util.List;

public class VoiceBinderService {
	private static VoiceBinderService mBinderService = null;
	private Context mContext = null;
	private IVoiceSearchVideo mBinderAidl = null;
	private IVoiceBinderListener mListener = null;
	private boolean mBound = false;
	
	public VoiceBinderService(Context ctx)
	{
		mContext = ctx;
		bindService();
	}
	
	/**
	 * Only the first context is kept; later ones are ignored until release clears the instance.
	 */
	public static synchronized VoiceBinderService getInstance(Context ctx)
	{
		if(null == mBinderService)
			mBinderService = new VoiceBinderService(ctx);
		
		return mBinderService;		
	}
	
	public void setBindedListener(IVoiceBinderListener listener)
	{
		mListener = listener;
	}

	private void bindService()
	{
		Log.d("Birch","****************bindservice");
		Intent it = new Intent("com.syvovio.system.voice.video.search.service");
		// Since Android 5.0 a service is bound only by an explicit intent: the service that answers
		// the action, when the box has one.
		ResolveInfo service = mContext.getPackageManager().resolveService(it, 0);
		// With no matching service nothing is bound and mBinderAidl stays null.
		if (service == null)
			return;
		it.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
		mContext.bindService(it, conn, Context.BIND_AUTO_CREATE);
		mBound = true;
	}
	private ServiceConnection conn = new ServiceConnection() {

		// The listener is called only if it was set before the connection arrives; one set later
		// gets no callback.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinderAidl = IVoiceSearchVideo.Stub.asInterface(service);
			
			if(null != mListener)
				mListener.onBinded(mContext, (mBinderAidl!=null));
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public void release()
	{
		if(null != mContext)		
		{
			// Unbinds only after a bind was made, as unbinding a connection that was never bound
			// throws IllegalArgumentException.
			if (mBound)
				mContext.unbindService(conn);
			mBound = false;
			// Clearing the static instance lets getInstance build and bind a new one.
			mBinderService = null;
			mBinderAidl = null;
		}
		removeOnServiceBindedListener();
	}
	
	private void removeOnServiceBindedListener()
	{
		mListener = null;
	}
	
	/**
	 * Exceptions raised by the remote call reach the caller.
	 */
	public void registerApplication(String authid)
			throws RemoteException {
		if(null != mBinderAidl)
			mBinderAidl.registerApplication(authid);
	}

	public void setEpgList(List<VoiceVideoSearchMedia> list,
			VoiceStartVideoApp param) throws RemoteException {
		if(null != mBinderAidl)
			mBinderAidl.setEpgList(list, param);		
	}

	public void unRegister(String authid) throws RemoteException {
		if(null != mBinderAidl)
			mBinderAidl.unRegister(authid);
		
	}
	
}
