package com.huawei.iptv.remote.framework;

import android.content.Context;
import android.os.Handler;

/**
 * Connects an APK to the multiscreen service and dispatches
 * text, OTT, IPTV, voice control and app messages to registered listeners.
 */
public abstract class LiveRoomServer {
	/**
	 * The only message the callback posts to the internal handler. Its value 0 equals
	 * TERMINAL_CONNECTED, so a handler cannot tell the two apart.
	 */
	public static final int MSG_INPUT_TEXT = 0;
	public static final int MODE_FE = 1;
	public static final int MODE_INFRAED_RAY = 2;
	public static final int MODE_BLUE_TOOTH = 3;
	public static final int MODE_3G = 4;
	/**
	 * One shared instance per process, created on the first getInstance call with a non-null
	 * context.
	 */
	private static LiveRoomServerImpl mLiveRoomServerImpl = null;
	/**
	 * Get the instance of LiveRoomServer
	 * param context : Context, null returns null when no instance exists yet
	 * param handler : callback Handler
	 * return : LiveRoomServerImpl
	 */
	public synchronized static LiveRoomServerImpl getInstance(Context Context, Handler handler) {
		// Synchronized on the class, so concurrent first calls still create a single instance.
		if (mLiveRoomServerImpl == null) {
			// With no instance yet, a null context returns null instead of an unbound object.
			if (Context == null)
				return null;
			else
				mLiveRoomServerImpl = new LiveRoomServerImpl(Context, handler);
		} else {
			// Later calls replace the context and handler, then rebind or re-register. The context
			// must be non-null here.
			mLiveRoomServerImpl.updateInstanceParameter(Context, handler);
		}
		return mLiveRoomServerImpl;
	}
	/**
	 * Enable debug logging
	 * param boolean flag: true->enable 
	                       false->no change
	 */
	public abstract void setDebug(boolean flag);
	public abstract void updateInstanceParameter(Context mContext, Handler mHandler);

	/**
	 * Unregisters from the service and unbinds it but keeps the listeners, so a later register*
	 * call binds again.
	 */
	public abstract void release();

	/**
	 * Set the AppType for different APK.
	 * param string : AppType
	 */
	public abstract void setAppType(String strAppType);
	
	/**
	 * remove  AppType for different APK.
	 * param string : AppType
	 */
	public abstract void removeAppType(String strAppType);
	
	/**
	 * remove all AppType
	 */
	public abstract void removeAllAppType();

	/**
	 * Send String data to all connected terminals.
	 * @param String :app type
	 * @param String : message type
	 * @param String : message
	 */
	public abstract void sendInfoToMobile(String app, String messageType, String message);
	
	/**
	 * Register AppListner
	 * param listner: the class need define all interface
	 */
	public abstract void registerAppListner(LiveRoomServerAppListener listner);
	
	/**
	 * free AppListner
	 */
	public abstract void deregisterAppListner();
	
	/**
	 * Register textlistener, this is used to update text
	 */
	public abstract void registerTextListner(LiveRoomServerTextListener textlistner);
	
	/**
	 * Free textlistener, this is used to update text
	 */
	public abstract void deregisterTextListner();
	
	/**
	 * Register ottlistener, this class for receive OTT message
	 */
	public abstract void registerOttListner(LiveRoomServerOttListener ottlistner);
	
	/**
	 * Free ottlistener
	 */
	public abstract void deregisterOttListner();
	
	/**
	 * Register iptvlistener, this class for receive IPTV message
	 */
	public abstract void registerIptvListner(LiveRoomServerIptvListener iptvlistner);
	
	/**
	 * Free iptvlistener
	 */
	public abstract void deregisterIptvListner();
	
	/**
	 * Register voiceControllistner, this class for receive Voice control message
	 */
	public abstract void registerVoiceControlListner(LiveRoomServerVoiceControlListener voiceControllistner);
	
	/**
	 * Free voiceControllistner
	 */
	public abstract void deregisterVoiceControlListner();
}
