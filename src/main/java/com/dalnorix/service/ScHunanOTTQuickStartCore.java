/*
 * Drives the app's startup data loading as a chain of asynchronous steps: wait for services, check
 * the network, fetch the EPG entry index (after secret keys when URL encryption is on), optionally
 * check for an update, load ad slots, get a license and verify the user token on a worker thread,
 * then fetch the EPG home data and the play, collect and catch-up record lists. Each step's
 * callback calls the next one, so the order lives in the callbacks, not in one loop. A single
 * instance shares static state across runs: currentState, isRunning, the retry counters and
 * reTryIfUiNotStart. Failed steps reschedule themselves through reTryHandler with growing delays.
 * Listeners added through startInitApi receive onSuccess or onError once, from
 * processCompletedLogic or processErrorByCode, and are then cleared.
 */
package com.dalnorix.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AAAGetLicense;
import com.dalnorix.core.domain.AdPosEntity;
import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.GetSecretKeysInfo;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.domain.RecordList;
import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.domain.Version;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.DeviceIdentifier;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.domain.LocalMediaDataManage;
import com.dalnorix.hunan.opendownload.encrypt.EncryptLogic;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.sccms.api.SccmsApiAAAGetLicenseTask;
import com.dalnorix.sccms.api.SccmsApiCheckUpdateTask;
import com.dalnorix.sccms.api.SccmsApiCheckValidByWebTokenTask;
import com.dalnorix.sccms.api.SccmsApiCheckWebTokenTask;
import com.dalnorix.sccms.api.SccmsApiGetAdInfoByAdPosListTask;
import com.dalnorix.sccms.api.SccmsApiGetCatchVideoRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetCollectRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetEpgIndexTask;
import com.dalnorix.sccms.api.SccmsApiGetInitMetaDataTask;
import com.dalnorix.sccms.api.SccmsApiGetPlayRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetReplayRecommendDataTask;
import com.dalnorix.sccms.api.SccmsApiGetSecretKeysTask;
import com.dalnorix.sccms.api.SccmsApiN3A2GetEpgDataTask;
import com.dalnorix.sccms.api.SccmsApiUserCenterVerifyTokenTask;
import com.dalnorix.server.api.manage.ServerApiCachedTask;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Suppresses the lint warning caused by reTryHandler being an anonymous Handler subclass, which
 * keeps an implicit reference to this instance while delayed messages are queued.
 */
@SuppressLint("HandlerLeak")
public class ScHunanOTTQuickStartCore {
	/**
	 * TAG, 用于类中的LOG标志
	 */
	private static final String TAG = ScHunanOTTQuickStartCore.class.getSimpleName();

    /**
     * 初始化数据状态
     *
     */
    public static enum InitDataState {
        /**
         * currentState is set when a step starts, not when it ends; processErrorByCode moves it to
         * IDS_ERROR, and destroy resets it to null.
         */
        IDS_PREPARED, // 初始化状态
        IDS_START, // 开始初始化数据状态
        IDS_WAIT_SETTING_SERVICE, // 初始化等待Setting服务启动完成状态
        IDS_CHECK_NET_STATE, // 检查本地网络连接状态
        IDS_GET_INTERFACES_URL, // 获取Getway接入点url状态
        IDS_CHECK_UPDATE, // 检查软件更新状态
        IDS_CHECK_USERINFO, // 获取用户信息状态
        IDS_GET_EPG_DATA, // 获取EPG首页数据状态
        IDS_INIT_COMPLETED, // 初始化完成状态
        IDS_WAIT_DOFJYD, // 调用福建移动REAUTH接口等待状态
        IDS_WAIT_DOJSDX, // 江苏电信认证等待状态
        IDS_ERROR, // 初始化错误状态
    };
    
    /**
     * 单例对象
     *
     */
    private static ScHunanOTTQuickStartCore obj;
    

	/**
     * 当前初始化数据状态
     */
	private static InitDataState currentState = null;

    /**
     * ExecutorService线程池对象
     */
	private ExecutorService pool;
	
    /**
     * Context对象
     */
	private static Context mContext;
	
    /**
     * 海美迪盒子最大重试次数
     */
	private static final int RETRYTIME = 4;
	
	/**
	 * 海美迪盒子剩余重试次数
	 */
	private static int HMDRetryTime = RETRYTIME;
	
    /**
     * 失败时是否延时重试
     */
	private static boolean reTryIfUiNotStart = false;
	
	/**
	 * 初始化任务是否正在运行状态
	 */
	private static boolean isRunning = false;
	
	/**
	 * 记录重试次数
	 */
	private static int times = 0;
	
	/**
	 * MSG_N1A1处理msg
	 */
	private static final int MSG_N1A1 = 1000;
	
	/**
	 * MSG_CHECK_USERINFO处理msg
	 */
	private static final int MSG_CHECK_USERINFO = 1002;
	
	/**
	 * MSG_USER_LOGIN处理msg
	 */
	private static final int MSG_USER_LOGIN = 1003;
	
	/**
	 * MSG_GET_META_INFO处理msg
	 */
	private static final int MSG_GET_META_INFO = 1004;
	
	/**
	 * MSG_CHECK_NET处理msg
	 */
	private static final int MSG_CHECK_NET = 1005;
	
	/**
	 * MSG_WAIT_SERIVICE处理msg
	 */
	private static final int MSG_WAIT_SERIVICE = 1007;
	
	/**
	 * Media asset id read in getInitMetaDataTask; when it is not empty, it is passed to the
	 * channel-list and media-asset requests that run before the replay recommendation request.
	 */
	private String packetId;
	
    /**
	 * MetadataGoup ArrayList对象
	 * 保存从服务器获取到的首页信息
	 */
	ArrayList<MetadataGoup> metadataInfos = null;
	
    /**
     * 登录返回的用户信息
     */
    private UserInfo info;
	
	/**
	 * List集合对象
	 */
	private List<InitApiResultListener> listeners = new ArrayList<InitApiResultListener>();

    /**
     * 本地缓存数据是否可用
     */
	private boolean localDataIsOk = false;
	
	/**
	 * 内置类Error
	 * 
	 *
	 */
	public static class Error {
	    
		/**
		 * Each constant pairs a numeric code with a Chinese message and reaches listeners' onError
		 * through processErrorByCode; the codes run from 10000 to 10010, with 19999 for the
		 * unknown case.
		 */
		public static final ErrorCode ERROR_SETTING_SERVICE = new ErrorCode(10000,"Setting服务未能正常启动,不能进入应用");
		public static final ErrorCode ERROR_TASK_SERVICE = new ErrorCode(10001,"Task服务未能正常启动");
		public static final ErrorCode ERROR_NETSTATE = new ErrorCode(10002,"当前设备没有连接网络");
		public static final ErrorCode ERROR_CONNECT_FAILED = new ErrorCode(10003,"获取EPG各个入口地址失败");
		public static final ErrorCode ERROR_MAC = new ErrorCode(10004,"MAC地址异常");
		public static final ErrorCode ERROR_IP_LIMITED = new ErrorCode(10005,"IP地址受限");
		public static final ErrorCode ERROR_GET_USERINFO = new ErrorCode(10006,"登录失败");
		public static final ErrorCode ERROR_GET_EPGDATA = new ErrorCode(10007,"获取EPG数据失败");
		public static final ErrorCode ERROR_HANDLE_OLDVERSION = new ErrorCode(10008,"处理旧版本MAC地址错误");
		public static final ErrorCode ERROR_FJYD_REAUTH = new ErrorCode(10009,"福建移动获取统一认证信息失败");
		public static final ErrorCode ERROR_LICENSE = new ErrorCode(10010,"License异常");
		public static final ErrorCode OTHER_ERROR = new ErrorCode(19999,"未知错误");
	}
	
	/**
     * 初始化完成后的回调方法
     * 
     *
     */
	public interface InitApiResultListener {
        /**
         * processCompletedLogic passes null here, not the EPG data; the fetched groups are kept in
         * metadataInfos instead.
         */
        void onSuccess(MetadataGoup goup);
        void onError(ErrorCode errorCode);
        /**
         * Receives the update-check Message, whose obj is the Version and arg1 is 200. It is
         * called only when that version has state 0 and a non-empty url, and startup continues
         * either way.
         */
        void hasUpdate(Message msg);
    }
	
	/**
     * 构造函数
     */
	private ScHunanOTTQuickStartCore() {
	}
	
	/**
	 * 获取单例对象
	 * @param context
     *            应用程序全局Context对象
	 * @return InitApi对象引用
	 */
	public static ScHunanOTTQuickStartCore getInstance(Context context) {
		// Every call replaces the stored Context, so later steps such as checkNetState and the
		// broadcast in processCompletedLogic use the Context of the most recent caller.
		mContext = context;
		// The instance is created lazily without locking; creating it also creates reTryHandler
		// with the no-argument Handler constructor, so the first call must come from a thread that
		// has a Looper.
		if (obj == null) {
			obj = new ScHunanOTTQuickStartCore();
		}
		return obj;
	}

	/**
	 * Returns the next back-off delay in milliseconds and advances times: 5000, 10000, 20000,
	 * 40000 and 60000 for the first five calls, then 180000 for every later call until a step
	 * resets times to 0.
	 */
	private static int getRetryTimeLength() {
		int timeLength;
		switch (times) {
		case 0:
			timeLength = 5000;
			break;
		case 1:
			timeLength = 10000;
			break;
		case 2:
			timeLength = 20000;
			break;
		case 3:
			timeLength = 40000;
			break;
		case 4:
			timeLength = 60000;
			break;
		default:
			timeLength = 180000;
			break;
		}
		// times is static and shared by every step, so retries of different steps in one run
		// continue the same sequence unless a step reset it in between.
		times++;
		return timeLength;
	}

    /**
     * 设置本次消息是否需要重发
     * 
     * @param f
     * 			  true时，需要重发
     * 			  false时，不需要重发
     */
	public static void setRetryFlag(boolean f) {
		// When true, failed network, entry-index, login and EPG steps retry without limit using
		// back-off instead of reporting an error; processCompletedLogic and processErrorByCode
		// both set it to true when a run ends.
		reTryIfUiNotStart = f;
	}

	/**
     * 初始化Api操作:
     * 1.创建InitApiTask
     * 2.启动任务并记录状态
     * 
     * @param lsr
     *            InitApiResultListener对象
     */
	public void startInitApi(InitApiResultListener lsr) {
		// A null listener is rejected before anything is registered or started.
		if (lsr == null) {
			Logger.e(TAG, "InitApiResultListener is null, do Nothing !!!");
			return;
		}
		Logger.i(TAG, "State：" + currentState);
		// The listener is added even while a run is in progress, so every caller that joins a
		// running initialization is notified when that run finishes.
		listeners.add(lsr);
		// isRunning is static and is cleared only by processCompletedLogic, processErrorByCode or
		// destroy, so a second call during a run starts no new task.
		if(isRunning) {
			Logger.e(TAG, "InitApi is running !!!");
		} else {
			// InitApiTask does the startup work; its success and error callbacks are forwarded to
			// processCompletedLogic and processErrorByCode, which notify every listener collected
			// here.
			InitApiTask task = new InitApiTask();
			task.setTaskListener(new InitApiTask.InitApiResultListener() {
				@Override
				public void onSuccess(MetadataGoup goup) {
					processCompletedLogic();
				}

				@Override
				public void onError(ErrorCode errorCode) {
					processErrorByCode(errorCode);
				}
				
			});
			task.startTask();
			// Marks the run as active so that later calls only queue their listeners.
			isRunning = true;
			currentState = InitDataState.IDS_START;
		}
	}

    /**
     * 初始化Api操作:
     * 1.创建InitApiTask
     * 2.启动任务并记录状态
     *
     * @param lsr
     *            InitApiResultListener对象
     */
    public void startInitApi(InitApiResultListener lsr, InitApiTask.BootAdResultListener bootAdResultListener) {
        // Same flow as the single-argument overload, except that a boot-ad listener is handed to
        // the task before it starts.
        if (lsr == null) {
            Logger.e(TAG, "InitApiResultListener is null, do Nothing !!!");
            return;
        }
        Logger.i(TAG, "State：" + currentState);
        listeners.add(lsr);
        if(isRunning) {
            Logger.e(TAG, "InitApi is running !!!");
        } else {
            InitApiTask task = new InitApiTask();
            task.setTaskListener(new InitApiTask.InitApiResultListener() {
                @Override
                public void onSuccess(MetadataGoup goup) {
                    processCompletedLogic();
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    processErrorByCode(errorCode);
                }

            });
            task.setBootAdTaskListener(bootAdResultListener);
            task.startTask();
            isRunning = true;
            currentState = InitDataState.IDS_START;
        }
    }

    /**
     * 等待Setting服务启动完成:
     * 1.服务未完成时延时500ms后再次检查
     * 2.Task服务不可用时报错，否则检查网络
     */
	private void processWaitSettingService() {
		// The state is recorded before the readiness check, so it stays IDS_WAIT_SETTING_SERVICE
		// for as long as polling goes on.
		currentState = InitDataState.IDS_WAIT_SETTING_SERVICE;
		Logger.i(TAG, "State：" + currentState);
		// Polls every 500 ms through MSG_WAIT_SERIVICE, whose handler calls this method again,
		// with no limit on attempts. Once the services are complete, a missing task service ends
		// the run with ERROR_TASK_SERVICE.
		if (!App.getInstance().isServiceComplete()){
			reTryHandler.sendEmptyMessageDelayed(MSG_WAIT_SERIVICE, 500);
		} else if(App.getInstance().getTaskService() == null) {
			Logger.e(TAG, "doWaitService getTaskService() == null");
			processErrorByCode(Error.ERROR_TASK_SERVICE);
		} else {
			processCheckNetLogic();
		}
	}

    /**
     * 检查本地网络连接状态:
     * 1.检查本地网络连接状态
     * 2.根据条件延时重试或继续处理
     */
	private void processCheckNetLogic() {
	    // 重置使用本地缓存数据的标志位
	    ServerApiCachedTask.userLocalDataFlag = false;
		currentState = InitDataState.IDS_CHECK_NET_STATE;
		Logger.i(TAG, "State:" + currentState);
		// checkNetState returns 1 when connected, 0 while connecting and -1 otherwise, so only -1
		// counts as a failure here; a network that is still connecting goes ahead.
		int netState = checkNetState();
		// Failures are handled in this order: with reTryIfUiNotStart the check repeats without
		// limit; otherwise, when DeviceInfo.isHMDH7() is true, up to RETRYTIME (4) retries are
		// made; otherwise the error is reported.
		if(reTryIfUiNotStart && netState < 0) {
			reTryHandler.sendEmptyMessageDelayed(MSG_CHECK_NET,
					getRetryTimeLength());
		} else if(netState < 0 && DeviceInfo.isHMDH7() && HMDRetryTime > 0){
			// Example starting from times 0: the first failure takes HMDRetryTime from 4 to 3 and
			// waits 5 s, and the fourth takes it to 0 and waits 40 s. A fifth failure falls
			// through to ERROR_NETSTATE.
			HMDRetryTime--;
			Logger.e(TAG, "海美迪H7盒子重试检查网络，还剩" + HMDRetryTime + "次");
			reTryHandler.sendEmptyMessageDelayed(MSG_CHECK_NET,
					getRetryTimeLength());
		} else{
			// Both counters are reset whether the check passed or finally failed, so the next step
			// starts again from a 5 s delay and a full retry budget.
			times = 0;
			HMDRetryTime = RETRYTIME;
			if (netState >= 0) {
				getUrls();
			} else {
				processErrorByCode(Error.ERROR_NETSTATE);
			}
		}
	}

    /**
     * 检查本地网络连接状态:
     * 1.获取本地的连接服务ConnectivityManager对象
     * 2.再判断网络连接的状态，根据状态返回相应的值
     *
     * @return 本地网络的链接状态
     */
	private int checkNetState() {
		// Any exception while getting the ConnectivityManager or the active network leaves
		// mNetworkInfo null, which yields -1.
		NetworkInfo mNetworkInfo = null;
		int state = -1;
		try {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mNetworkInfo != null) {
			// isConnected is tested first because a connected network also reports
			// isConnectedOrConnecting, so 0 means connecting but not yet connected.
			if (mNetworkInfo.isConnected()) {
				state = 1;
			} else if (mNetworkInfo.isConnectedOrConnecting()) {
				state = 0;
			}
		}
		return state;
	}

    /**
     * 获取EPG各个入口地址:
     * 需要URL加密时先获取密钥，再请求入口地址
     */
	private void getUrls() {
        // With URL encryption on, the keys from APIGetSecretKeysTask are added to EncryptLogic
        // before the entry-index request. A key failure goes straight to processN1A1 with only the
        // HTTP code and no obj, which processN1A1 treats as a data error.
        if (AppFuncCfg.FUNCTION_USE_URL_ENCRYPT) {
            ServerApiManager.i().APIGetSecretKeysTask(new SccmsApiGetSecretKeysTask.ISccmsApiGetSecretKeysTaskListener() {
                @Override
                public void onError(ServerApiTaskInfo iServerApiTaskInfo, ServerApiCommonError serverApiCommonError) {
                    Logger.e(TAG, "getUrls, APIGetSecretKeysTask onError");
                    Message msg = new Message();
                    msg.arg1 = serverApiCommonError.getHttpCode();
                    processN1A1(msg);
                }

                @Override
                public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo, GetSecretKeysInfo getSecretKeysInfo) {
                    Logger.d(TAG, "getUrls, APIGetSecretKeysTask onSuccess");
                    EncryptLogic.addEncryptData(getSecretKeysInfo);
                    runApiN1A();
                }
            });
        } else {
            runApiN1A();
        }
    }

    /**
     * Requests the EPG entry index. Success is wrapped as arg1 200 with the returned Integer in
     * obj, and errors carry only the HTTP code; both go to processN1A1.
     */
    private void runApiN1A() {
        ServerApiManager.i().APIGetEpgIndex(new SccmsApiGetEpgIndexTask.ISccmsApiGetEpgDataTaskListener() {
            @Override
            public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo, Integer integer) {
                Logger.d(TAG, "getUrls, APIGetEpgIndex onSuccess");
                Message msg = new Message();
                msg.arg1 = 200;
                msg.obj = integer;
                processN1A1(msg);
            }

            @Override
            public void onError(ServerApiTaskInfo iServerApiTaskInfo, ServerApiCommonError serverApiCommonError) {
                Logger.e(TAG, "getUrls, APIGetEpgIndex onError");
                Message msg = new Message();
                msg.arg1 = serverApiCommonError.getHttpCode();
                processN1A1(msg);
            }
        });
    }

    /**
     * 获取EPG各个入口地址状态:
     * 根据获取EPG各个入口地址状态分别处理相应的接口：
     * 0. 检查数据是否正确
     * 1. 重试计时器启动
     * 海美迪盒子连接失败，最多重试RETRYTIME次
     * 2. 同步时间
     * 3. 检查应用更新或检查用户信息
     */
	private void processN1A1(Message msg) {
		Logger.i(TAG, "processN1A1Msg code:" + msg.arg1);
		boolean isMsgDataError = false;
		// A null obj fails when unboxed and a non-Integer fails the cast. Both are caught and
		// count as a data error, as does a value of 0 or less.
		try {
			Integer str = (Integer) msg.obj;
			if (str <= 0) {
				isMsgDataError = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isMsgDataError = true;
		}
		Logger.i(TAG, "processN1A1Msg isMsgDataError:" + isMsgDataError);
		// Success needs HTTP 200 and a positive value: for example, arg1 200 with obj 3 goes
		// ahead, while arg1 200 with obj 0 still takes the retry or error path.
		if (msg.arg1 == 200 && !isMsgDataError) {
			times = 0;
			HMDRetryTime = RETRYTIME;
			// Time is synchronized as soon as the entry index is reachable, before the update and
			// login requests.
			SystemTimeManager.getInstance().SynchronizedTime();
			// With update checking off, the ad-slot steps are skipped and the flow goes straight
			// to checkUserInfo.
			if(AppFuncCfg.FUNCTION_CHECK_UPDATE) {
				update();
			} else {
				checkUserInfo();
			}
		} else {
			// A retry resends MSG_N1A1, which calls getUrls, so the secret keys are fetched again
			// when encryption is on.
			if (reTryIfUiNotStart) {
				reTryHandler.sendEmptyMessageDelayed(MSG_N1A1,
						getRetryTimeLength());
			} else if(DeviceInfo.isHMDH7() && HMDRetryTime > 0) {
				HMDRetryTime--;
				Logger.e(TAG, "海美迪H7盒子重试主入口，还剩" + HMDRetryTime + "次");
				reTryHandler.sendEmptyMessageDelayed(MSG_N1A1,
						getRetryTimeLength());
			} else {
				processErrorByCode(Error.ERROR_CONNECT_FAILED);
			}
		}
	}

	/**
	 * Loads the player-menu ad slot list when its position id is set, and stores the list on
	 * success. Success, error and an empty id all continue to getBootAdInfoList, so ad failures do
	 * not stop startup.
	 */
	private void getAdInfoByAdPosList() {
		if (TextUtils.isEmpty(GlobalEnv.getInstance().getPlayerMenuAdPosId())) {
			getBootAdInfoList();
			return;
		}
		ServerApiManager.i().APIGetAdInfoByAdPosList(
				new SccmsApiGetAdInfoByAdPosListTask.ISccmsApiGetAdInfoByAdPosListTaskListener() {
					@Override
					public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo,
							ArrayList<AdPosEntity> adPosEntities) {
						GlobalLogic.getInstance().setPlayerMenuAdInfoList(
								adPosEntities);
						getBootAdInfoList();
					}

					@Override
					public void onError(ServerApiTaskInfo iServerApiTaskInfo,
							ServerApiCommonError serverApiCommonError) {
						getBootAdInfoList();
					}
				}, GlobalEnv.getInstance().getPlayerMenuAdPosId());
	}

	/**
	 * Same pattern for the boot ad slot, ending in checkUserInfo in every case.
	 */
	private void getBootAdInfoList() {
		if (TextUtils.isEmpty(GlobalEnv.getInstance().getBootAdPosId())) {
			checkUserInfo();
			return;
		}
		ServerApiManager.i().APIGetAdInfoByAdPosList(
				new SccmsApiGetAdInfoByAdPosListTask.ISccmsApiGetAdInfoByAdPosListTaskListener() {
					@Override
					public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo,
							ArrayList<AdPosEntity> adPosEntities) {
						GlobalLogic.getInstance().setBootAdInfoList(
								adPosEntities);
						checkUserInfo();
					}

					@Override
					public void onError(ServerApiTaskInfo iServerApiTaskInfo,
							ServerApiCommonError serverApiCommonError) {
						checkUserInfo();
					}
				}, GlobalEnv.getInstance().getBootAdPosId());
	} 
	
	/**
	 * Both callbacks build a Message so that processUpdate sees one shape: arg1 200 with the
	 * Version in obj on success, or only the HTTP code on error.
	 */
	private void update() {
	    currentState = InitDataState.IDS_CHECK_UPDATE;
        Logger.i(TAG, "State:" + currentState);
		ServerApiManager.i().APICheckUpdate(new SccmsApiCheckUpdateTask.ISccmsApiCheckUpdateTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo,Version version) {
				Message msg = new Message();
				msg.obj = version;
				msg.arg1 = 200;
				processUpdate(msg);
			}

			@Override
			public void onError(ServerApiTaskInfo iServerApiTaskInfo,ServerApiCommonError serverApiCommonError) {
			    Message msg = new Message();
                msg.arg1 = serverApiCommonError.getHttpCode();
                processUpdate(msg);
			}
		});
	}
	
	protected void processUpdate(Message msg) {
		// Every branch continues to getAdInfoByAdPosList. Listeners hear hasUpdate only when
		// appVersion exists, its state is 0 and its url is not empty. A failed cast or any other
		// exception is caught, and the flow also continues.
		if (msg.arg1 == 200 && msg.obj != null) {
			try {
				Version version = (Version)msg.obj;
				if(version.appVersion == null) {
					getAdInfoByAdPosList();
				} else {
					if(version.appVersion.state != 0) {
						getAdInfoByAdPosList();
					} else {
						if(TextUtils.isEmpty(version.appVersion.url)) {
							getAdInfoByAdPosList();
						} else {
							// Listeners are told about the update but are not removed, and the
							// flow goes on without waiting for them.
							for(InitApiResultListener lsr : listeners) {
				                if(lsr != null) {
				                    lsr.hasUpdate(msg);
				                }
				            }
							getAdInfoByAdPosList();
						}
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
				getAdInfoByAdPosList();
			}
		} else {
			getAdInfoByAdPosList();
		}
	}
	
	/**
     * 检查用户信息及登陆状态:
     * 在单线程池中执行FinishThread（获取License并校验用户token）
     */
    private void checkUserInfo() {
        // Each call builds a fresh single-thread executor, runs FinishThread on it and calls
        // shutdown. That lets the one task finish while the pool accepts nothing more, and a retry
        // through MSG_CHECK_USERINFO creates a new pool.
        currentState = InitDataState.IDS_CHECK_USERINFO;
		Logger.i(TAG, "checkUserInfo State:" + currentState);
		pool = Executors.newSingleThreadExecutor();
		pool.execute(new FinishThread());
		pool.shutdown();
    }

    /**
     * 处理用户登录结果，登录成功且doNext为true时获取Epg数据
     * @param msg
     * @param doNext
     */
	private void processUserLogin(Message msg,boolean doNext) {
		Logger.i(TAG, "processCheckUserInfo code:" + msg.arg1 + "  msg:"
				+ msg.obj);
		// arg1 values 550 and 552 map to ERROR_MAC and ERROR_IP_LIMITED before any retry is
		// considered, so they are never retried.
		if (msg.arg1 == 550) {
			processErrorByCode(Error.ERROR_MAC);
		} else if (msg.arg1 == 552) {
			processErrorByCode(Error.ERROR_IP_LIMITED);
		} else if (msg.obj == null && reTryIfUiNotStart) {
			reTryHandler.sendEmptyMessageDelayed(MSG_CHECK_USERINFO,
					getRetryTimeLength());
		} else	if (msg.obj == null && DeviceInfo.isHMDH7() && HMDRetryTime > 0) {
			HMDRetryTime--;
			Logger.e(TAG, "海美迪H7盒子重试用户登录，还剩" + HMDRetryTime + "次");
			reTryHandler.sendEmptyMessageDelayed(MSG_CHECK_USERINFO,
					getRetryTimeLength());
		} else{
			times = 0;
			HMDRetryTime = RETRYTIME;
			if (msg.obj == null) {
				processErrorByCode(Error.ERROR_GET_USERINFO);
			} else {
				info = (UserInfo) msg.obj;
				Logger.i(TAG, "UserInfo " + info);
				// Status "40001" ends the run with ERROR_HANDLE_OLDVERSION instead of logging in.
				// Any other status, including null, logs the user in and, when doNext is true,
				// continues to getEpgData.
				if(info.status!= null && info.status.equals("40001")){
					processErrorByCode(Error.ERROR_HANDLE_OLDVERSION);
				}else {
					GlobalLogic.getInstance().userLogin(info);
					if(doNext) {
						getEpgData();
					}
				}
			}
		}
	}

	/**
     * 获取EPG首页数据:
     * 1.创建task listener对象(主要实现onSuccess和onError两个方法)
     * 2.成功，Message获取EPG数据
     */
	private void getEpgData() {
		// Any API error ends the run with ERROR_GET_EPGDATA at once; only a null result in
		// onSuccess reaches the retry logic in processEPGData.
		currentState = InitDataState.IDS_GET_EPG_DATA;
		Logger.i(TAG, "getEpgData State:" + currentState);
		ServerApiManager.i().APIN3A2GetEpgData(
				new SccmsApiN3A2GetEpgDataTask.ISccmsApiN3A2GetEpgDataTaskListener() {
					@Override
					public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo,
							ArrayList<MetadataGoup> metadataGoup) {
						Logger.i(TAG, "APIN3A2GetEpgData onSuccess");
						Message msg = new Message();
						msg.obj = metadataGoup;
						processEPGData(msg);
					}

					@Override
					public void onError(ServerApiTaskInfo iServerApiTaskInfo,
							ServerApiCommonError serverApiCommonError) {
						Logger.i(TAG, "APIN3A2GetEpgData onError");
						processErrorByCode(Error.ERROR_GET_EPGDATA);
					}
				});
	}

	/**
     * 处理EPG首页数据:
     * 1.数据为空时根据条件延时重试或报错
     * 2.保存EPG首页数据
     * 3.获取播放记录
     */
	protected void processEPGData(Message msg) {
		Logger.i(TAG, "processEPGData, processN3A2Msg code:" + msg.arg1);
		// Retries resend MSG_GET_META_INFO, which calls getEpgData again, under the same
		// reTryIfUiNotStart and RETRYTIME rules as the other steps.
		if (msg.obj == null && reTryIfUiNotStart) {
			reTryHandler.sendEmptyMessageDelayed(MSG_GET_META_INFO,
					getRetryTimeLength());
		} else	if (msg.obj == null && DeviceInfo.isHMDH7() && HMDRetryTime > 0) {
			HMDRetryTime--;
			Logger.e(TAG, "海美迪H7盒子重试获取EPG数据，还剩" + HMDRetryTime + "次");
			reTryHandler.sendEmptyMessageDelayed(MSG_GET_META_INFO,
					getRetryTimeLength());
		} else {
			times = 0;
			HMDRetryTime = RETRYTIME;
			if (msg.obj == null) {
				processErrorByCode(Error.ERROR_GET_EPGDATA);
			} else {
				try {
					// A cast failure is only logged and leaves metadataInfos with its previous
					// value; the flow still continues to getPlayList.
					metadataInfos = (ArrayList<MetadataGoup>) msg.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On a TCL box with no logged-in user, a true startFlag in the "data" preferences
				// clears all records and resets the flag with a synchronous commit, so the
				// clearing happens once each time the flag is set.
				if (DeviceInfo.isTclBox()) {
					if(!GlobalLogic.getInstance().isUserLogined()){
						SharedPreferences sharedata = mContext.getSharedPreferences("data", 0);
						Boolean startFlag = sharedata.getBoolean("startFlag", false);
						if(startFlag) {
							RecordList.getInstance().removeAllRecordList();
							SharedPreferences.Editor sharedata1 = sharedata.edit();
							sharedata1.putBoolean("startFlag", false);
							sharedata1.commit();
						}
					}
				}
				// Starts the record chain: play records, then collect records, then catch-up
				// records. Each link continues on error, and the chain never calls
				// processCompletedLogic.
				getPlayList();
			}
		}
	}
	
	/**
	 * Stores the raw metadata bytes, then reads a media asset id. A non-empty id routes through
	 * the channel list and media assets before the replay recommendations, while an empty one goes
	 * straight to them.
	 */
	private void getInitMetaDataTask() {
		int newtwork = ServerApiManager.i().APIGetInitMetaData(
				new SccmsApiGetInitMetaDataTask.ISccmsApiGetInitMetaDataTaskListener() {
			@Override
			public void onSuccess(
					ServerApiTaskInfo serverApiTaskInfo,
					byte[] datas) {
				Logger.d(TAG, "APIGetInitMetaData onSuccess, result.length=" + datas.length);
				GlobalLogic.getInstance().setMetaData(datas);
				packetId = DialogActivity
						.getMediaAssetId("m_open_tstv_page");
				if (!TextUtils.isEmpty(packetId)) {
					addTaskOfGetChannelListV2();
				} else {
					getReplayCommandTask();
				}
			}

			@Override
			public void onError(
					ServerApiTaskInfo serverApiTaskInfo,
					ServerApiCommonError serverApiCommonError) {
				Logger.d(TAG, "APIGetInitMetaData onError");
				processErrorByCode(Error.ERROR_GET_EPGDATA);
			}
		});

		// When the request call returns -2, the code restarts from the network check instead of
		// waiting for a callback.
		if (newtwork == -2) {
			processCheckNetLogic();
		}
	} 
	
	/**
	 * Stores the replay recommendations and completes the run only when
	 * ServerApiCachedTask.userLocalDataFlag is false. An error ends the run with ERROR_GET_EPGDATA
	 * unless localDataIsOk is set.
	 */
	private void getReplayCommandTask() {
        // 请求推荐回看资源
		final int netWorkRes = ServerApiManager
				.i()
				.APIGetReplayRecommendData(
						6,
						0,
						new SccmsApiGetReplayRecommendDataTask.ISccmsApiGetReplayRecommendDataTaskListener() {
							@Override
							public void onSuccess(ServerApiTaskInfo serverApiTaskInfo,
									List<PlayBillRecommendStrut> result) {
								Logger.i(TAG, "recommend" + result);
								GlobalLogic.getInstance().setReplayRecommendList(
										result);
								if (!ServerApiCachedTask.userLocalDataFlag) {
			                        processCompletedLogic();
			                    }
							}

							@Override
							public void onError(ServerApiTaskInfo serverApiTaskInfo,
									ServerApiCommonError serverApiCommonError) {
								processErrorByCode(Error.ERROR_GET_EPGDATA);
							}
						});
		// A return of -2 restarts the network check. A return of -1 clears the local-data flag,
		// restarts the network check, turns off the setting display and sets localDataIsOk, after
		// which processErrorByCode reports completion instead of an error.
		if (netWorkRes == -2) {
			processCheckNetLogic();
		} else if(netWorkRes == -1) {
		    ServerApiCachedTask.userLocalDataFlag = false;
		    processCheckNetLogic();
		    GlobalEnv.getInstance().setShowSetting(false);
		    localDataIsOk =true;
		}
	}
	
	/**
	 * A channel-list failure is only logged; both outcomes continue to addTaskOfCategoryMediaAsset
	 * with the same packetId, and a -2 return restarts the network check.
	 */
	private void addTaskOfGetChannelListV2(){
		int networkRes = ServerApiManager.i().APIGetChannelListV2(packetId,"1000", new ServerApiCallBack<ChannelInfoV2>() {
			@Override
			public void onSuccess(ServerApiTaskInfo serverApiTaskInfo,
					ChannelInfoV2 channelInfoV2) {
				Logger.i(TAG, "addTaskOfGetChannelListV2.onSuccess() result:" + channelInfoV2);
				GlobalLogic.getInstance().setChannelInfoV2(channelInfoV2);
				addTaskOfCategoryMediaAsset(packetId);
			}

			@Override
			public void onError(ServerApiTaskInfo serverApiTaskInfo,
					ServerApiCommonError serverApiCommonError) {
				Logger.i(TAG, "addTaskOfGetChannelListV2.onError() error" + serverApiCommonError);
				addTaskOfCategoryMediaAsset(packetId);
			}
		});
		if(networkRes == -2){
			processCheckNetLogic();
        }
	}
	
	/**
	 * Unlike the channel list, a media-asset failure ends the run with ERROR_GET_EPGDATA. Success
	 * stores the timeshift assets and moves on to getReplayCommandTask.
	 */
	private void addTaskOfCategoryMediaAsset(String packetId) {
        int networkRes = ServerApiManager.i().APIGetMediaAssetsInfo(packetId,
                new ServerApiCallBack<MediaAssetsInfo>() {
                    @Override
                    public void onSuccess(ServerApiTaskInfo serverApiTaskInfo,
                                          MediaAssetsInfo mediaAssetsInfo) {
                        Logger.i(TAG, "addTaskOfCategoryMediaAsset.onSuccess() MediaAssetsInfo" + mediaAssetsInfo);
                        GlobalLogic.getInstance().setTimeshiftAssetsInfo(mediaAssetsInfo);
                        getReplayCommandTask();
                    }

                    @Override
                    public void onError(ServerApiTaskInfo serverApiTaskInfo,
                                        ServerApiCommonError serverApiCommonError) {
                        Logger.i(TAG, "addTaskOfCategoryMediaAsset.onError() error" + serverApiCommonError);
                        processErrorByCode(Error.ERROR_GET_EPGDATA);
                    }
                });
        if (networkRes == -2) {
            processCheckNetLogic();
        }
    }

    private void getPlayList(){
		ServerApiManager.i().APIGetPlayRecord(new SccmsApiGetPlayRecordTaskListener());
	}

	private void getCollectList(){
		ServerApiManager.i().APIGetCollectRecord(new SccmsApiGetCollectRecordTaskListener());
	}

	private void getAfterPlayList(){
		ServerApiManager.i().APIGetCatchVideoRecord(new SccmsApiGetCatchVideoRecordTaskListener());
	}
	
	/**
	 * Records are saved to a local file only when no user is logged in. The refresh is wrapped so
	 * that its exceptions cannot stop the chain from reaching getCollectList.
	 */
	class SccmsApiGetPlayRecordTaskListener implements SccmsApiGetPlayRecordTask.ISccmsApiGetPlayRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo serverApiTaskInfo, ServerApiCommonError error) {
            Logger.i(TAG,"SccmsApiGetPlayRecordTaskListener.onError() error:" + error);
            getCollectList();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo serverApiTaskInfo, ArrayList<CollectListItem> playRecord) {
            Logger.i(TAG,"SccmsApiGetPlayRecordTaskListener.onSuccess() result.size=:" + playRecord.size() + ", result=" + playRecord);
            if(!GlobalLogic.getInstance().isUserLogined()) {
            	LocalMediaDataManage.getInstance().saveMediaDataToLocalFile(
            			LocalMediaDataManage.MediaDateType.PLAYLIST, playRecord);
            }
            try {
                UserCPLLogic.getInstance().refreshPlayRecordList(playRecord);
                Log.i(TAG, "getPlayList==" + playRecord.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCollectList();
        }
    }

    /**
     * Same handling for collect records, moving on to getAfterPlayList on both success and error.
     */
    class SccmsApiGetCollectRecordTaskListener implements SccmsApiGetCollectRecordTask.ISccmsApiGetCollectRecordTaskListener {
        @Override
        public void onError(ServerApiTaskInfo serverApiTaskInfo, ServerApiCommonError error) {
            Logger.i(TAG,"SccmsApiGetCollectRecordTaskListener.onError() error:" + error);
            getAfterPlayList();
        }

        @Override
        public void onSuccess(ServerApiTaskInfo serverApiTaskInfo, ArrayList<CollectListItem> collectList) {
            Logger.i(TAG,"SccmsApiGetCollectRecordTaskListener.onSuccess() result.size=:" + collectList.size() + ", result=" + collectList);
            if(!GlobalLogic.getInstance().isUserLogined()) {
            	LocalMediaDataManage.getInstance().saveMediaDataToLocalFile(
            			LocalMediaDataManage.MediaDateType.COLLECTION, collectList);
            }
            try {
                UserCPLLogic.getInstance().refreshCollectList(collectList);
                Log.i(TAG, "collectList==" + collectList.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            getAfterPlayList();
        }
    }

    /**
     * Last link of the record chain: it stores catch-up records the same way and calls nothing
     * afterwards, and an error is only logged.
     */
    class SccmsApiGetCatchVideoRecordTaskListener implements SccmsApiGetCatchVideoRecordTask.ISccmsApiGetCatchVideoRecordTaskListener{
		@Override
		public void onError(ServerApiTaskInfo serverApiTaskInfo, ServerApiCommonError error) {
			Logger.i(TAG,"SccmsApiGetCatchVideoRecordTaskListener.onError() error:" + error);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo serverApiTaskInfo,ArrayList<CollectListItem> catchVideoRecord) {
			Logger.i(TAG,"SccmsApiGetCatchVideoRecordTaskListener.onSuccess() result size=:" + catchVideoRecord.size() + ", result=" + catchVideoRecord);
			if(!GlobalLogic.getInstance().isUserLogined()) {
				LocalMediaDataManage.getInstance().saveMediaDataToLocalFile(
						LocalMediaDataManage.MediaDateType.CATCH, catchVideoRecord);
			}
			try {
				UserCPLLogic.getInstance().refreshTracePlayList(catchVideoRecord);
				Log.i(TAG, "catchVideoRecord==" + catchVideoRecord.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
     * 初始化完成:
     * 1.发送EPG数据通知广播
     * 2.通知所有监听者成功并清空监听列表
     * 3.重置运行状态
     */
	protected void processCompletedLogic() {
		// The broadcast goes out before the listeners run, and each listener gets null. Clearing
		// the list and resetting isRunning let the next startInitApi begin a new run, and turning
		// on reTryIfUiNotStart makes later runs retry failed steps without limit.
		mContext.sendBroadcast(new Intent("com.dalnorix.hunan.EpgDataNotify"));
		for(InitApiResultListener lsr : listeners) {
	        if(lsr != null) {
	            lsr.onSuccess(null);
	        }
	    }
	    listeners.clear();
	    isRunning = false;
	    reTryIfUiNotStart = true;
	}

	/**
	 * When localDataIsOk is set, any error is reported to listeners as success through
	 * processCompletedLogic. Otherwise the state becomes IDS_ERROR, each listener gets the code,
	 * and the same reset as on success follows.
	 */
	private void processErrorByCode(ErrorCode code) {
		Logger.d(TAG, "localDataIsOk == " + localDataIsOk);
		if(localDataIsOk){
			processCompletedLogic();
		}else{
			currentState = InitDataState.IDS_ERROR;
			for(InitApiResultListener lsr : listeners) {
				if(lsr != null) {
					lsr.onError(code);
				}
			}
			listeners.clear();
			isRunning = false;
			reTryIfUiNotStart = true;
		}
	}

	/**
	 * Runs on its own thread and loops without end, sleeping one fifth of the token lifetime
	 * before each check. For example, an expiry of 3600 s gives 3600*1000/5 = 720000 ms (12 min),
	 * and a value of 0 or less falls back to 1200000 ms (20 min).
	 */
	private void startRefreshToken(){
		new Thread() {
			@Override
			public void run() {
				boolean needToRefreshToken = true;
				while (needToRefreshToken) {
					long refreshTime = GlobalLogic.getInstance().getTokenExpire() * 1000L / 5L;
					Logger.i(TAG, "refresh token time:" + refreshTime);
					if(refreshTime <= 0) {
						refreshTime = 1000 * 60 * 20;
                    }
					try {
						// An interrupt is only logged; the check then runs right away and the loop
						// continues.
						sleep(refreshTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					ServerApiManager.i().APICheckWebToken(new SccmsApiCheckWebTokenTask.ISccmsApiCheckWebTokenTaskListener() {
						@Override
						public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo, UserInfo userInfo) {
							// State "0" renews the expiry and the login; any other state, or an
							// API error, falls back to onCheckTokenError.
							if("0".equals(userInfo.state)){
								GlobalLogic.getInstance().setTokenExpire(userInfo.expires_in);
								GlobalLogic.getInstance().userLogin(userInfo);
							} else {
								onCheckTokenError();
							}
						}

						@Override
						public void onError(ServerApiTaskInfo iServerApiTaskInfo,
											ServerApiCommonError serverApiCommonError) {
							onCheckTokenError();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * A second check after a failed token check: the user is logged in again with the new expiry
	 * unless the result is null or has status "40000" or "5000". Errors are ignored, and the
	 * session is left as it was.
	 */
	private void onCheckTokenError(){
		ServerApiManager.i().APICheckValidByWebToken(new SccmsApiCheckValidByWebTokenTask.ISccmsApiCheckValidByWebTokenTaskListener() {
			@Override
			public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo, UserInfo userInfo) {
				if(userInfo != null && !"40000".equals(userInfo.status) && !"5000".equals(userInfo.status)) {
					Logger.i(TAG, "processRefreshToken userinfo:" + userInfo);
					GlobalLogic.getInstance().setTokenExpire(userInfo.expires_in);
					GlobalLogic.getInstance().userLogin(userInfo);
				}
			}

			@Override
			public void onError(ServerApiTaskInfo iServerApiTaskInfo,ServerApiCommonError serverApiCommonError) {
			}
		});
	}

	/**
	 * Runs on the executor created by checkUserInfo. It fetches a license first when none is
	 * stored, then verifies the user-center token, and every path except a license failure ends in
	 * getEpgData.
	 */
	private class FinishThread implements Runnable {
	    class SccmsApiGetLicenseTaskListener implements SccmsApiAAAGetLicenseTask.ISccmsApiGetLicenseTaskListener {
            @Override
            public void onError(ServerApiTaskInfo serverApiTaskInfo,ServerApiCommonError serverApiCommonError) {
            	Logger.i(TAG,"SccmsApiGetLicenseTaskListener.onError() error:" + serverApiCommonError.toString());
            	processErrorByCode(Error.ERROR_LICENSE);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo serverApiTaskInfo,AAAGetLicense resultDO) {
            	Logger.i(TAG,"SccmsApiGetLicenseTaskListener.onSuccess() result:" + resultDO.toString());
            	// The license, network IP and net id are stored before verification because
            	// userCenterVerifyToken reads the license back from GlobalEnv.
            	GlobalEnv.getInstance().setAAALicense(resultDO.license);
            	GlobalEnv.getInstance().setAAANetIp(resultDO.ip);
            	GlobalLogic.getInstance().setNetId(resultDO.netId);
            	userCenterVerifyToken();
            }
        }
        private void getLisences() {
        	String deviceId = DeviceIdentifier.getAAADeviceId(mContext);
        	Logger.i(TAG, "deviceId:" + deviceId);
        	ServerApiManager.i().APIAAAGetLicense(
        			deviceId,new SccmsApiGetLicenseTaskListener());
        }

        private void onCheckVerfyTokenSuccess(UserCenterLogin userAAA){
        	// Copies the user-center fields into the UserInfo returned by GlobalLogic. A non-empty
        	// ticket logs that info in, and an empty one logs the user out.
        	UserInfo info = GlobalLogic.getInstance().getUserInfo();
        	info.user_id = String.valueOf(userAAA.uid);
        	info.expires_in = userAAA.expire;
        	info.name = userAAA.nickname;
        	info.account = userAAA.loginaccount;
        	info.mobile = userAAA.mobile;
        	info.status = userAAA.status;
        	info.web_token = userAAA.ticket;
        	info.avatar = userAAA.avatar;
        	info.wechat_type = userAAA.wechat_type;
        	info.rtype = userAAA.rtype;
        	info.email = userAAA.email;
        	if(!TextUtils.isEmpty(userAAA.ticket)){
        		GlobalLogic.getInstance().userLogin(info);
        	}else{
        		GlobalLogic.getInstance().userLogout();
        	}
        }

        private void userCenterVerifyToken() {
        	// With no logged-in user, the token check is skipped: the user is logged out and EPG
        	// loading goes on without a user.
        	if(!GlobalLogic.getInstance().isUserLogined()){
        		Logger.i("user not login!!!");
        		GlobalLogic.getInstance().userLogout();
        		getEpgData();
        	}else{
        		ServerApiManager.i().APIUserCenterVerifyToken(GlobalLogic.getInstance().getWebToken(),
        				GlobalEnv.getInstance().getAAALicense(),	
        				new SccmsApiUserCenterVerifyTokenTask.ISccmsApiUserCenterVerifyTokenTaskListener() {
        			@Override
        			public void onError(ServerApiTaskInfo iServerApiTaskInfo,
        					ServerApiCommonError serverApiCommonError) {
        				Logger.i("APIUserCenterVerifyToken onError");
        				GlobalLogic.getInstance().userLogout();
        				getEpgData();
        			}

        			@Override
        			public void onSuccess(ServerApiTaskInfo iServerApiTaskInfo,
        					UserCenterLogin userAAA) {
        				Logger.i("APIUserCenterVerifyToken onSuccess");
        				// err 0 applies the verified account data; any other err logs the user
        				// out, and both cases continue to getEpgData.
        				if(userAAA.err == 0) {
        					onCheckVerfyTokenSuccess(userAAA);
        				} else {
        					GlobalLogic.getInstance().userLogout();
        				}
        				getEpgData();
        			}
        		});
        	}
        }
        
        @Override
        public void run() {
            // An empty stored license triggers APIAAAGetLicense, whose success then calls
            // userCenterVerifyToken; a stored license goes straight to verification.
            if (TextUtils.isEmpty(GlobalEnv.getInstance().getAAALicense())) {
                getLisences();
            } else {
                userCenterVerifyToken();
            }
        }

    }
	
	/**
	 * Sends each delayed retry back into the step that failed. MSG_USER_LOGIN and
	 * MSG_CHECK_USERINFO both rerun checkUserInfo, and MSG_N1A1 restarts from getUrls.
	 */
	private Handler reTryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case MSG_N1A1:
				getUrls();
				break;
			case MSG_USER_LOGIN:
			case MSG_CHECK_USERINFO:
				checkUserInfo();
				break;
			case MSG_GET_META_INFO:
				getEpgData();
				break;
			case MSG_CHECK_NET:
				processCheckNetLogic();
				break;
			case MSG_WAIT_SERIVICE:
				processWaitSettingService();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Resets the run flags and drops waiting listeners so that a later startInitApi starts a new
	 * run; the retry counters, reTryIfUiNotStart and localDataIsOk keep their values.
	 */
	public void destroy() {
		currentState = null;
		isRunning = false;
		listeners.clear();
	}
}
