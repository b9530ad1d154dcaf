/*
 * Binds to the multiscreen service, registers the package name with a CallBackBinder, and routes
 * the service's calls to whichever listeners are set. Connection and listener state is static and
 * shared with the static serConn. The handler and the app-type filter belong to the instance.
 * Binding happens at construction, or when a listener is registered while no service is connected.
 * On connection, serConn registers and subscribes to text input and/or app control, depending on
 * the listeners present. Incoming sendInfoToApp and getInfoFromApp calls go first to the app
 * listener, filtered by the app-type list, and then to the IPTV, OTT, voice-control or text
 * listener chosen by the type string.
 */
package com.huawei.iptv.remote.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the LiveRoomServer interface
 */
public class LiveRoomServerImpl extends LiveRoomServer{
    
    /**
     * System message base value
     */
    public final static int SYS_TERMINAL_CONNECTED = 0;
    /**
     * IDs in this group arrive as msgID in systemMessageNotify, where only 0, 1, 3, 4 and 5 are
     * acted on. SYS_TEXT_INPUT and SYS_APP_CONTROL are also the IDs passed to
     * associateWithSystemMessage.
     */
    public final static int SYS_TERMINAL_DISCONNECTED = 1;
    public final static int SYS_TERMINAL_HEARTBEAT = 2;
    public final static int SYS_TEXT_INPUT = 3;
    public final static int SYS_VOICE_CONTROL = 4;
    public final static int SYS_OTT_CONTROL = 5;
    public final static int SYS_GESTURE_CONTROL = 6;
    public final static int SYS_MONITOR_CONTROL = 7;
    public final static int SYS_APP_CONTROL = 8;
    public final static int SYS_APP_GET_INFO = 9;
    public final static int SYS_MAX_NUMBER = 9; //The max message

    /**
     * Application message base value
     */
    public static final int APP_BASE = 1000;
    
    /**
     * Inner message base value
     */
    public static final int INNER_BASE = 2000;
    public static final int INNER_CHECK_HEARTBEAT = 2000;

    
    /**
     * Terminal connect status
     */
    public static final int TERMINAL_CONNECTED = 0;
    public static final int TERMINAL_DISCONNECTED = 1;
    
    /**
     * All of these are static, so every instance and the static serConn read and write the same
     * connection, package name and listeners.
     */
    private static IVihomeMultiscreen mRemoteService = null;
    private static String TAG = "RemoteAppDemo";
    private static String APP_NAME = null;
    private static String state = "disconnect";
    private static IBinder mBinder = null;
    /**
     * Replaced with a new binder by the constructor and by updateInstanceParameter. serConn
     * registers whichever binder is current when the connection completes.
     */
    private static CallBackBinder mListener = null;
    private static LiveRoomServerOttListener                  mOttListener = null;
    private static LiveRoomServerTextListener                 mTextListener = null;
    private static LiveRoomServerVoiceControlListener         mVoiceControlListener = null;
    private static LiveRoomServerIptvListener                 mIptvListener = null;
    private static LiveRoomServerAppListener                  mAppListener = null;

    /**
     * Inner class, so it reads the enclosing instance's mHandler and mAppTypeList.
     */
    public class CallBackBinder extends VihomeMultiscreenListener.Stub { 
      /**
       * Returns the static mListener, which is the most recently created binder and not
       * necessarily this object.
       */
      public IBinder asBinder(){ 
    	  return mListener; 
      }

      /**
       * Binary payloads are not handled. Both binary calls just return 0.
       */
      public int sendBinaryInfoToApp(String terminalId,byte[] buffer,int bufferLen)throws RemoteException{
    	  return 0;
      }
      public int getBinaryInfoFromApp(String terminalId,byte[] buffer)throws RemoteException{
    	  Logger.i(TAG,"Receive ");
    	  return 0;
      }
      public void systemMessageNotify(int msgID,String terminalInfo)throws RemoteException{
        Logger.i(TAG,"Receive systemMessageNotify: messageId="+msgID+" info"+terminalInfo);
        // Each handled ID posts an empty MSG_INPUT_TEXT to mHandler, which only logs it. Any other
        // ID is dropped.
        switch (msgID) {
        case SYS_OTT_CONTROL:
        	mHandler.sendEmptyMessage(MSG_INPUT_TEXT);
        	break;
        case SYS_TERMINAL_CONNECTED:
        	mHandler.sendEmptyMessage(MSG_INPUT_TEXT);
            break;
        case SYS_TERMINAL_DISCONNECTED:
        	mHandler.sendEmptyMessage(MSG_INPUT_TEXT);
            break;
        case SYS_TEXT_INPUT:
        	mHandler.sendEmptyMessage(MSG_INPUT_TEXT);
            break;
        
        case SYS_VOICE_CONTROL:
        	mHandler.sendEmptyMessage(MSG_INPUT_TEXT);
            break;
        default:
            break;
        }
      }

      public String getInfoFromApp(String appType, String appData) throws RemoteException{
		Logger.i(TAG, "type=" + appType + " info=" + appData);
		// A space is appended before any listener sees the data, so "vol" arrives as "vol ".
		appData = appData + " ";
		String retStr = "";
		// With types registered, only a listed type reaches the app listener. With the list empty,
		// the app listener is not asked, and the call falls through to the built-in types.
		if(mAppListener!=null && appType != null){
			if(mAppTypeList.size() > 0 && mAppTypeList.contains(appType)){
				Logger.i(TAG,"mAppTypeList contains "+appType);
				retStr = mAppListener.getInfoFromApp(appType, appData);
				// This reply is returned at once, so it skips the newline stripping and the
				// 1000-character cap applied below.
				return retStr;
			}else if(mAppTypeList.size() == 0){
				Logger.i(TAG,"get all appType "+appType);
				retStr = "";
			}
		}
		// Built-in types are matched after trim and lowercase, so " Huawei.Vihome.OTT " selects
		// the OTT listener. A missing listener leaves the reply as "".
		if (appType != null) {
			if (appType.trim().toLowerCase().equals("huawei.vihome.iptv")) {
				if (mIptvListener != null) {
					retStr = mIptvListener.getInfoFromIptv(appData);
				}
			} else if (appType.trim().toLowerCase().equals("huawei.vihome.ott")) {
				if (mOttListener != null) {
					retStr = mOttListener.getInfoFromOTT(appData);
				}
			} else if (appType.trim().toLowerCase().equals("huawei.vihome.text.get")) {
				if (mTextListener != null) {
					retStr = mTextListener.getText();
				}
			}
		}
		// Removes every newline and caps the reply at 1000 characters. A null reply from a
		// listener becomes "".
		retStr = stripString(retStr, "\n");
		return retStr;
	}

      	public int sendInfoToApp(String appType, String messageType, String appData)
                throws RemoteException {
		int ret = 0;
		Logger.i(TAG, "sendInfoToApp2 appType=[" + appType + "] messageType=["
				+ messageType + "] message=[" + appData + "]");
		// The text type is compared case-insensitively but without trimming. "override" replaces
		// the text, "selectAll" and "insert" append to it, and other message types are ignored
		// with a result of 0.
		if ("huawei.vihome.text".equalsIgnoreCase(appType)) {
			if (mTextListener != null && "override".equalsIgnoreCase(messageType)) {
				mTextListener.overrideText(appData);
			} else if (mTextListener != null && ("selectAll".equalsIgnoreCase(messageType) || "insert".equalsIgnoreCase(messageType))) {
				mTextListener.addText(appData);
			}
		} else {
			// With types registered, a listed type goes only to the app listener. With the list
			// empty, the message is delivered to the app listener and then also to the matching
			// built-in listener below.
			if(mAppListener != null){
				if(appType != null){
					if(mAppTypeList.size() > 0 && mAppTypeList.contains(appType)){
						Logger.i(TAG,"mAppTypeList contains "+appType);
						mAppListener.sendInfoToApp(appType, messageType, appData);
						// Returns 0 here without reaching the built-in routing.
						return ret;
					}else if(mAppTypeList.size() == 0){
						Logger.i(TAG,"send all appType "+appType);
						Logger.i(TAG,"mAppTypeList contains "+appType);
						mAppListener.sendInfoToApp(appType, messageType, appData);
					}
				}
			}else{
					Logger.i(TAG,"mAppListener == null "				);
			}
			// An unknown type, or a known type with no listener, is only logged and still returns
			// 0.
			if(appType != null){
				if (appType.trim().toLowerCase().equals("huawei.vihome.iptv")) {
					if (mIptvListener != null) {
						mIptvListener.sendInfoToIptv(messageType, appData);
					}else{
						Logger.i(TAG,"mIptvListener == null");
					}
				} else if (appType.trim().toLowerCase().equals("huawei.vihome.ott")) {
					if (mOttListener != null) {
						mOttListener.sendInfoToOTT(messageType, appData);
					}else{
						Logger.i(TAG,"mOttListener == null");
					}
				} else if (appType.trim().toLowerCase().equals("huawei.vihome.voice_control")) {
					if (mVoiceControlListener != null) {
						mVoiceControlListener.sendInfoToVoiceControl(messageType, appData);
					}else{
						Logger.i(TAG,"mVoiceControlListener == null");
					}
				}
			}else{
					// A null type is the only case that yields -1.
					ret = -1;
			}
		}
		return ret;
      }
    };
    
    /**
     * One static connection object is used for every bindService and unbindService call, so any
     * instance can unbind what another bound.
     */
    private static ServiceConnection serConn = new ServiceConnection(){
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i(TAG,"Attention: onServiceConnected() called");
            mRemoteService = IVihomeMultiscreen.Stub.asInterface(service);
            try {
                // Registration runs first and the subscriptions only after it. An exception at any
                // step skips the remaining steps, and it is only printed.
                mRemoteService.register(APP_NAME, mListener);
                //associateWithSystemMessage with text
                if(mTextListener!=null){
                    mRemoteService.associateWithSystemMessage(APP_NAME, SYS_TEXT_INPUT);
                }
                
                // A single SYS_APP_CONTROL subscription serves all four of the OTT, voice, IPTV
                // and app listener kinds.
                if(mOttListener!=null||mVoiceControlListener!=null||mIptvListener!=null||mAppListener!=null){
                    mRemoteService.associateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
                }
                
            }  catch (Exception e) {
                    e.printStackTrace();
            }
        }
        public void onServiceDisconnected(ComponentName name) {
            //handle service disconnected
            Logger.i(TAG,"ERROR: onServiceDisconnected()");
            // Clearing this makes the next register* call rebind through reconnect instead of
            // subscribing on a dead connection.
            mRemoteService = null;
        }
    };
    
    public String [] terminalIp = new String[5];
    private Handler mAppCallBackHandler = null;
    private Context mContext = null ;
    /**
     * An empty list means no filtering. CopyOnWriteArrayList lets binder threads read the list
     * while setAppType and removeAppType change it.
     */
    private List<String> mAppTypeList = new CopyOnWriteArrayList<String>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this instance, so
     * construction needs a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what) {
            case MSG_INPUT_TEXT:
            case TERMINAL_DISCONNECTED:
                Logger.i(TAG,"register/deregist...........");
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * With a null context, this only logs. Nothing is bound, and mContext stays null.
     */
    public LiveRoomServerImpl(Context context,Handler handler){
        Logger.i(TAG,"LiveRoomServerImpl");
        if(context==null){
            Logger.i(TAG,"context can't be null");
        }else{
            this.mContext = context;
            mAppCallBackHandler = handler;
            // The package name is the key for register, unregister and every subscription call.
            APP_NAME = this.mContext.getPackageName();
            mListener = new CallBackBinder();
            try {
                this.mContext.bindService(multiscreenIntent(this.mContext), serConn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called by getInstance for later callers. If already connected, the new binder is registered
     * right away. Otherwise it binds, and serConn registers the binder on connection. The context
     * must not be null here, since getPackageName is called on it.
     */
    public void updateInstanceParameter(Context context,Handler handler){
    	Logger.i(TAG,"updateInstanceParameter");
    	this.mContext = context;
        mAppCallBackHandler = handler;
        APP_NAME = this.mContext.getPackageName();
        mListener = new CallBackBinder();
		if (mRemoteService == null){
	        try {
				this.mContext.bindService(multiscreenIntent(this.mContext), serConn, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try{
				mRemoteService.register(APP_NAME, mListener);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }
    public void init(){
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void releaseInstance() {
        // Unregisters only when connected and named, then unbinds and drops every listener, so a
        // later connection subscribes to nothing until listeners are registered again.
        if (mRemoteService != null && APP_NAME != null) {
            try {
                mRemoteService.unregister(APP_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unbindRemoteService();
        mOttListener = null;
        mIptvListener = null;
        mTextListener = null;
        mVoiceControlListener = null;
        mAppListener = null;
    }

    /**
     * Exceptions from unbinding, for example when nothing is bound, are only printed.
     * mRemoteService is cleared here because a client's own unbind does not trigger
     * onServiceDisconnected.
     */
    private void unbindRemoteService() {
        try {
            this.mContext.unbindService(serConn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRemoteService = null;
    }

    private void updateTerminalInfo(){
    	
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#registerTextListner(com.huawei.iptv.remote.framework.LiveRoomServerTextListener)
     */
    @Override
    public void registerTextListner(LiveRoomServerTextListener textlistner) {
        Logger.i(TAG,"registerTextListner ");
        mTextListener = textlistner;
        // The listener is stored before reconnect, so serConn sees it on connection and subscribes
        // to text input. Passing null only clears the listener and leaves the subscription in
        // place.
        if(mTextListener!=null){
            if(mRemoteService==null){
                reconnect();
            }else{
                try {
                    mRemoteService.associateWithSystemMessage(APP_NAME, SYS_TEXT_INPUT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#deregisterTextListner()
     */
    @Override
    public void deregisterTextListner() {
        // Unsubscribes only while connected. Without a connection, the listener is just cleared.
        if(mRemoteService!=null){
            try {
                mRemoteService.disassociateWithSystemMessage(APP_NAME, SYS_TEXT_INPUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTextListener = null;
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#registerOttListner(com.huawei.iptv.remote.framework.LiveRoomServerOttListener)
     */
    @Override
    public void registerOttListner(LiveRoomServerOttListener ottlistner) {
        mOttListener = ottlistner;
        if(mOttListener!=null){
            if(mRemoteService==null)
                reconnect();
            else{
                try {
                    mRemoteService.associateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#deregisterOttListner()
     */
    @Override
    public void deregisterOttListner() {
        // The listener is cleared before hasAppControl runs, so the check counts only the
        // remaining listeners. SYS_APP_CONTROL is dropped only when the last of the OTT, IPTV,
        // voice and app listeners is gone.
        mOttListener=null;
        if(mRemoteService!=null && !hasAppControl()){
            try {
                mRemoteService.disassociateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#registerIptvListner(com.huawei.iptv.remote.framework.LiveRoomServerIptvListener)
     */
    @Override
    public void registerIptvListner(LiveRoomServerIptvListener iptvlistner) {
        mIptvListener = iptvlistner;
        // Same pattern as registerTextListner, but it subscribes to the shared SYS_APP_CONTROL.
        if(mIptvListener!=null){
            if(mRemoteService==null)
                reconnect();
            else{
                try {
                    mRemoteService.associateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#deregisterIptvListner()
     */
    @Override
    public void deregisterIptvListner() {
        // Same clear-then-check order as deregisterOttListner.
        mIptvListener=null;
        if(mRemoteService!=null && !hasAppControl()){
            try {
                mRemoteService.disassociateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#registerVoiceControlListner(com.huawei.iptv.remote.framework.LiveRoomServerVoiceControlListener)
     */
    @Override
    public void registerVoiceControlListner(LiveRoomServerVoiceControlListener voiceControllistner) {
        mVoiceControlListener = voiceControllistner;
        if(mVoiceControlListener!=null){
            if(mRemoteService==null)
                reconnect();
            else{
                try {
                    mRemoteService.associateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /* (non-Javadoc)
     * @see com.huawei.iptv.remote.framework.LiveRoomServer#deregisterVoiceControlListner()
     */
    @Override
    public void deregisterVoiceControlListner() {
        // Same clear-then-check order as deregisterOttListner.
        mVoiceControlListener = null;
        if(mRemoteService!=null && !hasAppControl()){
            try {
                mRemoteService.disassociateWithSystemMessage(APP_NAME,SYS_APP_CONTROL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns false only when bindService throws, and callers ignore the result. The connection
     * itself completes later, in serConn.
     */
    private boolean reconnect(){
        boolean  ret = true;
        try {
            this.mContext.bindService(multiscreenIntent(this.mContext), serConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
    
    /**
     * Since Android 5.0 a service is bound only by an explicit intent: the service that answers
     * the action, when the box has one.
     */
    private static Intent multiscreenIntent(Context context) {
        // If resolveService finds no service for the action, the intent stays implicit, and
        // callers catch whatever bindService then throws.
        Intent intent = new Intent("com.huawei.iptv.vihome.MULTISCREEN");
        ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        if (service != null)
            intent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
        return intent;
    }

    /**
     * Strip string with specified string
     * @param srcStr
     * @param stripStr
     * @return
     */
    private String stripString(String srcStr,String stripStr){
    	// Null or "" gives "". Every occurrence of stripStr is removed and the result is cut to
    	// its first 1000 characters, so "a\nb\n" with "\n" becomes "ab".
    	String retStr = "";
        if(srcStr==null || "".equalsIgnoreCase(srcStr))
            return retStr;
        retStr = srcStr.replace(stripStr, "");
        if (retStr.length() > 1000) {
            retStr = retStr.substring(0, 1000);
            }
        return retStr;
    }
    /**
     * The text listener is not counted, because it uses SYS_TEXT_INPUT and not SYS_APP_CONTROL.
     */
    private boolean hasAppControl(){
        if(mOttListener!=null||mIptvListener!=null||mVoiceControlListener!=null||mAppListener!=null)
            return true;
        return false;
    }
	@Override
	public void release() {
		// mRemoteService ends up null, so a later register* call binds again, and serConn then
		// restores subscriptions for every listener still stored.
		if (mRemoteService != null){
			try {
				mRemoteService.unregister(APP_NAME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		unbindRemoteService();
	}
	@Override
	public void sendInfoToMobile(String app, String messageType, String message) {
		// Does nothing while not connected. The message is not queued, and send failures are only
		// printed.
		if (mRemoteService != null) {
			try {
				Logger.i(TAG, "Before sendInfoToTerminal");
				mRemoteService.sendInfoToTerminal("ALL", app, messageType, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void registerAppListner(LiveRoomServerAppListener listner) {
		Logger.i(TAG,"registerAppListner ");
		// Same store-then-bind-or-subscribe pattern as the other register methods, using
		// SYS_APP_CONTROL.
		mAppListener = listner;
		if (mAppListener != null) {
			if (mRemoteService == null) {
				reconnect();
			} else {
				try {
					mRemoteService.associateWithSystemMessage(APP_NAME, SYS_APP_CONTROL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void deregisterAppListner() {
		// Same clear-then-check order as deregisterOttListner.
		mAppListener = null;
		if (mRemoteService != null && !hasAppControl()) {
			try {
				mRemoteService.disassociateWithSystemMessage(APP_NAME, SYS_APP_CONTROL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Logs each filter entry with its position, or a single line when the list is empty.
	 */
	private void dumpInfoAppType(){
		int index=0;
		for (Iterator itr = mAppTypeList.iterator(); itr.hasNext();)
		{
			String element = itr.next().toString();
			Logger.i(TAG,"mAppTypeList member["+index+"]="+element);
			index++;
		}
		if(index==0){
			Logger.i(TAG,"mAppTypeList no member");
		}
	}
	@Override
	public void setAppType(String strAppType) {
		// Duplicates are skipped, so the single remove in removeAppType removes a type completely.
		// The first type added switches filtering on.
		if(!mAppTypeList.contains(strAppType))
			mAppTypeList.add(strAppType);
		dumpInfoAppType();
	}
	@Override
	public void removeAppType(String strAppType) {
		if(mAppTypeList.contains(strAppType))
			mAppTypeList.remove(strAppType);
		dumpInfoAppType();
	}
	@Override
	public void removeAllAppType() {
		// Back to unfiltered mode, where the app listener receives every type.
		mAppTypeList.clear();
		dumpInfoAppType();
	}
	@Override
	public void setDebug(boolean flag){
		if(flag){
			Logger.setDebug();
		}
	}
}
