/*
 * A bound Android service that runs app start-up initialization once through a shared core object
 * and passes the results to a UI callback. A client binds, gets the service through LocalBinder,
 * and calls uiIsStarted with a callback, which starts the core's init call with two listeners: one
 * for init success, error or update, and one for the boot ad. The state lives in static fields
 * shared across service instances. isRunning blocks a second start while one is running, and
 * needUpgrade holds back the completion or error until skipThisUpgrade delivers it. Unbinding and
 * destruction clear the callback and flags.
 */
package com.dalnorix.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.domain.Version;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.ads.BootAd;

@SuppressLint("HandlerLeak")
public class InitService extends Service {

	private static final String TAG = InitService.class.getSimpleName();
	private static UserInfo info;
	public static boolean isSendBroadcast = false;
	private static long startTime = 0;
	private static boolean isRunning = false;
	/**
	 * Static, so it keeps its value after this instance is gone. It goes back to IDS_PREPARED once
	 * an error has been delivered, and in onDestroy.
	 */
	private static InitDataState currentState = InitDataState.IDS_PREPARED;
	/**
	 * While true, completion and error results are not sent to the callback. skipThisUpgrade sends
	 * them later based on currentState.
	 */
	private static boolean needUpgrade = false;
	private static Version newVersion = null;
	private IBinder ibinder = new LocalBinder();
	private CallBack mcb;
	/**
	 * Holds OTHER_ERROR until processErrorByCode stores the real code, so skipThisUpgrade always
	 * has a value to deliver.
	 */
	private ErrorCode errorCode = Error.OTHER_ERROR;
	private ScHunanOTTQuickStartCore core;

	@Override
	public IBinder onBind(Intent intent) {
		return ibinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		// With the callback cleared, listener results that arrive later are dropped rather than
		// sent to a client that is gone.
		mcb = null;
		needUpgrade = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	public class LocalBinder extends Binder {
		public InitService getService() {
			return InitService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppKiller.getInstance().addServices(this);
		Logger.i(TAG, "InitService onCreate()!!!");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 启动页已准备就绪,可以开始初始化程序了.
	 */
	public void uiIsStarted(CallBack cb) {
		// A null callback is ignored and init does not start. The callback is stored before
		// startMainLogic, so a repeat call during a running init only swaps which callback gets
		// the result.
		if (cb != null) {
			mcb = cb;
			startMainLogic();
		}
	}

	/**
	 * 跳过升级
	 */
	public void skipThisUpgrade() {
		needUpgrade = false;
		newVersion = null;
		Logger.i(TAG, "Skipped this update!!!");

		// Delivers the result that was held back. If init has not finished yet, nothing happens
		// here, and the listener reports normally because needUpgrade is now false.
		if (mcb != null) {
			Logger.i(TAG, "CurrentState:" + currentState);
			if (currentState == InitDataState.IDS_INIT_COMPLETED) {
				mcb.doTheNextThings();
			} else if (currentState == InitDataState.IDS_ERROR) {
				mcb.doErrorLogic(errorCode);
				// Back to IDS_PREPARED so a later delivery does not repeat the same error.
				currentState = InitDataState.IDS_PREPARED;
			}
		}
	}

	/**
	 * 启动初始化逻辑
	 */
	private void startMainLogic() {
		Logger.i(TAG, "State：" + currentState);
		// The guard is static, so it also applies across service instances until the listener
		// clears it.
		if (isRunning) {
			Logger.i(TAG, "服务已经启动");
			return;
		}

		isRunning = true;
		core = ScHunanOTTQuickStartCore.getInstance(getApplicationContext());
		core.startInitApi(new ScHunanOTTQuickStartCore.InitApiResultListener() {

			@Override
			public void onSuccess(MetadataGoup group) {
				processCompletedLogic();
			}

			@Override
			public void onError(ErrorCode e) {
				processErrorByCode(e);
			}

			@Override
			public void hasUpdate(Message msg) {
				try {
					// A missing message or a non-Version obj throws here. The catch clears the
					// upgrade flags so completion goes through as usual.
					Version version = (Version) msg.obj;
					needUpgrade = true;
					newVersion = version;

					if (mcb != null) {
						mcb.doUpgrade(newVersion);
					}
				} catch (Exception e) {
					e.printStackTrace();
					needUpgrade = false;
					newVersion = null;
				}

			}

		} ,new InitApiTask.BootAdResultListener() {

			@Override
			public void onSuccess(BootAd bootAd) {
				Logger.d(TAG, "startMainLogic onSuccess");
				if (mcb != null) {
					// The boot-ad result is reported on its own, apart from the init outcome. Null
					// means no ad.
					mcb.doBootView(bootAd);
				}
			}

			@Override
			public void onError() {
				Logger.d(TAG, "startMainLogic onError");
				if (mcb != null) {
					mcb.doBootView(null);
				}
			}

		});

	}

	/**
	 * 上报服务的初始化状态
	 */
	private void reportInitState(int state) {
		BroadCastTools.sendBroadcast(getApplicationContext(), state);//通知其它模块初始化状态
	}

	/**
	 * 完成逻辑
	 */
	protected void processCompletedLogic() {
		currentState = InitDataState.IDS_INIT_COMPLETED;
		Logger.i(TAG, "State:" + currentState);
		// Sent before the callback check, so other modules hear of completion even when no client
		// is bound.
		reportInitState(10);//广播初始化完毕
		isRunning = false;
		// If an upgrade is pending, proceeding waits until skipThisUpgrade.
		if (mcb != null && !needUpgrade) {
			mcb.doTheNextThings();
		}
	}

	/**
	 * 处理错误
	 */
	private void processErrorByCode(ErrorCode e) {
		currentState = InitDataState.IDS_ERROR;
		errorCode = e;
		isRunning = false;
		// If delivery is held back, the state stays IDS_ERROR so skipThisUpgrade can send the
		// stored errorCode.
		if (!needUpgrade && mcb != null) {
			mcb.doErrorLogic(errorCode);
			currentState = InitDataState.IDS_PREPARED;
		}

	}

	/**
	 * 初始化状态
	 */
	public enum InitDataState {
		IDS_PREPARED,
		IDS_START,
		IDS_WAIT_SETTING_SERVICE,
		IDS_CHECK_NET_STATE,
		IDS_GET_INTERFACES_URL,
		IDS_CHECK_UPDATE,
		IDS_CHECK_USERINFO,
		IDS_GET_EPG_DATA,
		IDS_PRE_DECODEIMG,
		IDS_INIT_COMPLETED,
		IDS_WAIT_DOFJYD,
		IDS_WAIT_DOJSDX,
		IDS_ERROR
	}

	@Override
	public void onDestroy() {
		// The static state outlives this instance, so it is reset here to let a new instance start
		// init again.
		currentState = InitDataState.IDS_PREPARED;
		mcb = null;
		if (core != null) {
			core.destroy();
		}
		needUpgrade = false;
		isRunning = false;
		super.onDestroy();
	}

	/**
	 * 错误对象
	 *
	 */
	public static class Error {
		public static final ErrorCode ERROR_SETTING_SERVICE = new ErrorCode(10000, "Setting服务未能正常启动,不能进入应用");
		public static final ErrorCode ERROR_TASK_SERVICE = new ErrorCode(10001, "Task服务未能正常启动");
		public static final ErrorCode ERROR_NETSTATE = new ErrorCode(10002, "当前设备没有连接网络");
		public static final ErrorCode ERROR_CONNECT_FAILED = new ErrorCode(10003, "获取EPG各个入口地址失败");
		public static final ErrorCode ERROR_MAC = new ErrorCode(10004, "MAC地址异常");
		public static final ErrorCode ERROR_IP_LIMITED = new ErrorCode(10005, "IP地址受限");
		public static final ErrorCode ERROR_GET_USERINFO = new ErrorCode(10006, "登录失败");
		public static final ErrorCode ERROR_GET_EPGDATA = new ErrorCode(10007, "获取EPG数据失败");
		public static final ErrorCode ERROR_LICENSE = new ErrorCode(10010, "License异常");
		public static final ErrorCode ERROR_HANDLE_OLDVERSION = new ErrorCode(10008, "处理旧版本MAC地址错误");
		public static final ErrorCode OTHER_ERROR = new ErrorCode(19999, "未知错误");
	}

}
