/*
 * Android service that links the Huawei LiveRoomServer remote-control framework to the local
 * player. onStartCommand registers an AppListener under the "huawei.vihome.iptv" type. The
 * listener's sendInfoToApp runs processors for play, trick-play and volume commands, and its
 * getInfoFromApp answers state queries through HWInfoRetrieverScheduler. A timer broadcasts a
 * retrieve_info request every second, and InfoReceiver caches the latest PlayerStateInfo sent back
 * by local broadcast. getInfoFromApp stamps that cached state with the code saved by the last
 * startPlay.
 */
package com.dalnorix.hunan.hwairsharing.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.iptv.remote.framework.LiveRoomServer;
import com.huawei.iptv.remote.framework.LiveRoomServerAppListener;
import com.huawei.iptv.remote.framework.LiveRoomServerImpl;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hwairsharing.data.PlayerStateInfo;
import com.dalnorix.hunan.hwairsharing.data.VolumeInfo;
import com.dalnorix.hunan.hwairsharing.infoprocessors.impl.MediaStreamProcessor;
import com.dalnorix.hunan.hwairsharing.infoprocessors.impl.TrickPlayControlProcessor;
import com.dalnorix.hunan.hwairsharing.infoprocessors.impl.VolumeControlProcessor;
import com.dalnorix.hunan.hwairsharing.infoprocessors.interfaces.AbstractProcessor;
import com.dalnorix.hunan.hwairsharing.inforetriever.scheduler.HWInfoRetrieverScheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HWAirSharingService extends Service {
	private static final String TAG = HWAirSharingService.class.getSimpleName();
	/**
	 * Static so the listener and the processors can reach it. It is null before onCreate and after
	 * onDestroy.
	 */
	private static Context mContext = null;
	/** 处理星宝业务逻辑*/
	private LiveRoomServerImpl mLiveRoomServerImpl = null;
	/** 华为应用控制处理器*/
	private HwAppControlHandler mAppControlHandler = null;
	/** 华为应用监听者*/
	private AppListener mAppListener = null;
	/** 获取播放器相关的信息定时器*/
	private Timer mRetrieveInfoTimer = null;
	/** 获取相关数据任务*/
	private InfoRetrievingTask mInfoRetrievingTask = null;
	/** 播放器状态信息对象*/
	private PlayerStateInfo mPlayerStateInfo = null;
	/**信息接收者*/
	private InfoReceiver mInfoReceiver = null;
	/**客户端从服务器获取数据时需要使用的唯一码*/
	private String mHwCode = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.i(TAG, "onCreate");
		// The processors start the player and read the volume through this context.
		setContext(this);

		AppKiller.getInstance().addServices(this);

		// Polling starts one second after creation and repeats every second until onDestroy
		// cancels the timer.
		beginToRetrieveInfo();
		//　注册广播，负责更新本地数据
		if (mInfoReceiver == null) {
			mInfoReceiver = new InfoReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.dalnorix.hunan.hwairsharing.inforeceiver");
			// Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
			// process reach the receiver.
			LocalBroadcastManager.getInstance(this).registerReceiver(mInfoReceiver, intentFilter);
			Logger.i(TAG, "注册infoReceiver广播完毕！");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.i(TAG, "destroy");

		// Undoes the LiveRoomServer registration made in initComponents. Cancelling the timer next
		// stops further retrieve_info broadcasts.
		recycleComponents();

		if (mRetrieveInfoTimer != null) {
			mRetrieveInfoTimer.cancel();
			mRetrieveInfoTimer = null;
			mInfoRetrievingTask = null;
		}

		// The static context stays null from here until the next onCreate.
		mContext = null;

		//　取消注册
		if (mInfoReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mInfoReceiver);
			mInfoReceiver = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "onStartCommand");
		// Runs on every start command. Its null checks make repeat calls create and register the
		// listener only once.
		initComponents();
		// START_REDELIVER_INTENT has the system recreate the service after it is killed and
		// redeliver the last intent, which runs initComponents again.
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * @Description: 开始获取相关信息
	 * */
	private void beginToRetrieveInfo() {
		Logger.i(TAG, "beginToRetrieveInfo");
		if (mRetrieveInfoTimer == null) {
			mRetrieveInfoTimer = new Timer();
		}

		// A previous task is cancelled first, so a repeated call leaves just one polling task on
		// the timer.
		if (mInfoRetrievingTask != null) {
			mInfoRetrievingTask.cancel();
			mInfoRetrievingTask = null;
		}

		mInfoRetrievingTask = new InfoRetrievingTask();
		//　每一秒获取一次相关信息
		mRetrieveInfoTimer.schedule(mInfoRetrievingTask, 1000, 1000);
	}

	/**
	 * 初始化组件资源：
	 * 1. 监听器注册工作
	 * 2. Handler对象接收由华为Service发来的消息
	 * 3. 绑定华为Service的工作
	 * */
	private void initComponents() {
		Logger.i(TAG, "开始初始化必要的系统组件！");
		if (mAppControlHandler == null) {
			mAppControlHandler = new HwAppControlHandler();
			Logger.i(TAG, "完成华为随心控系统的消息接收者的初始化！");
		}
		//　应用监听者
		if (mAppListener == null) {
			mAppListener = new AppListener();
			Logger.i(TAG, "完成应用监听者的初始化！");
		}

		if (mLiveRoomServerImpl == null) {
			// If getInstance returns null, nothing is registered. The field then stays null, so
			// the next onStartCommand tries again.
			mLiveRoomServerImpl = LiveRoomServer.getInstance(this, mAppControlHandler);
			if (mLiveRoomServerImpl != null) {
				//　设置为debug模式，方便调试
				mLiveRoomServerImpl.setDebug(true);

				//　删除所有IPTV APP对应的类型
				mLiveRoomServerImpl.removeAllAppType();

				//　向星宝服务管理中心注册的Type
				mLiveRoomServerImpl.setAppType("huawei.vihome.iptv");

				// Once registered, the framework delivers queries and commands for the app type
				// set above to AppListener.
				mLiveRoomServerImpl.registerAppListner(mAppListener);
				Logger.i(TAG, "完成注册监听AppListener!");
			}

			Logger.i(TAG, "完成与华为随心控系统服务的绑定工作！");
		}

		Logger.i(TAG, "完成初始化必要的系统组件！");
	}

	/**
	 * 组件资源的回收利用工作：
	 * 1. 注销监听工作
	 * 2. 删除对应的星宝类型
	 * */
	private void recycleComponents() {
		if (mLiveRoomServerImpl != null) {
			// Removes the app type before deregistering the listener. mAppListener is cleared so
			// the next initComponents creates a new one.
			mLiveRoomServerImpl.removeAllAppType();
			mLiveRoomServerImpl.deregisterAppListner();
			mLiveRoomServerImpl = null;
			mAppListener = null;
		}

		Log.i(TAG, "完成组件资源的回收工作！");
	}

	/**
	 * @Description: 随心控系统消息接收者
	 * */
	private class HwAppControlHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only calls Handler's default, which does nothing, so messages from the framework are
			// not acted on.
			super.handleMessage(msg);
		}
	}

	/**
	 * @Description: 华为应用监听者
	 * */
	private class AppListener implements LiveRoomServerAppListener {
		private final String NAME = AppListener.class.getSimpleName();

		/**
		 * Answers state queries with the retriever's JSON. It returns null for empty input,
		 * another app type, unparsable JSON, any action other than getAppState, an unrecognised
		 * stateType, or a playerState query made before any state was received.
		 */
		@Override
		public String getInfoFromApp(String appType, String message) {
			Logger.i(TAG, "getInfoFromApp appType=" + appType + " message=" + message);
			String info = null;
			if (TextUtils.isEmpty(appType) || TextUtils.isEmpty(message)) {
				Logger.i(TAG, "AppListener getInfoFromApp收到的appType或者message为空！");
				return null;
			} else if (appType.equals("huawei.vihome.iptv")) {
				Object arg = null;

				try {
					JSONObject jsonObject = new JSONObject(message);
					Logger.i(TAG, "getInfoFromApp解析得到的json数据为" + jsonObject.toString());
					String action = jsonObject.optString("action");
					Logger.i(TAG, "action = " + action);
					if (action != null) {
						if ("getAppState".equals(action)) {
							//　获取应用状态
							String stateType = jsonObject.optString("stateType");

							if (!TextUtils.isEmpty(stateType)) {
								if ("playerState".equals(stateType)) {
									//　在这里必须更新媒体资源的唯一码标识
									Logger.i(TAG, "getInfoFromApp mHwCode=" + mHwCode);
									// The code from the latest startPlay is written into both the
									// channel key and the media code of the cached state. If no
									// state is cached, arg stays null and the method returns null.
									if (mPlayerStateInfo != null) {
										//　设置频道标识
										mPlayerStateInfo.setChanKey(mHwCode);
										//　设置媒体资源标识
										mPlayerStateInfo.setMediaCode(mHwCode);
										Logger.i(TAG, "playPosition=" + mPlayerStateInfo.getPlayPosition() + " duration=" + mPlayerStateInfo.getDuration());
									}
									arg = mPlayerStateInfo;
								} else if ("playerVolume".equals(stateType)) {
									int volume = getCurrentVolume();
									arg = new VolumeInfo(volume);
								}
							}

							if (arg != null) {
								// getScheduler resets the shared scheduler's chain, type and data
								// to this call's values before getInfo runs.
								HWInfoRetrieverScheduler scheduler = HWInfoRetrieverScheduler.getScheduler(stateType, arg);
								if (scheduler != null) {
									info = scheduler.getInfo();
									Logger.i(TAG, "返回info为" + info);
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return info;
		}

		/**
		 * Runs incoming commands, but only for messages addressed to "huawei.vihome.iptv". Unknown
		 * actions and function or event types are ignored, and parse errors are printed and
		 * dropped.
		 */
		@Override
		public void sendInfoToApp(String appType, String message, String info) {
			Logger.i(TAG, "sendInfoToApp app Type=" + appType + " message=" + message + " info=" + info);
			if (appType == null || !"huawei.vihome.iptv".equals(appType)) {
				return;
			}

			if (message != null) {
				try {
					JSONObject jsonObject = new JSONObject(message);
					Logger.i(TAG, "sendInfoToApp解析得到的json数据为" + jsonObject.toString());
					String action = jsonObject.optString("action");
					Logger.i(TAG, "action = " + action);
					if (action != null) {
						if ("functionCall".equals(action)) {
							String functionType = jsonObject.optString("functionType");
							Logger.i(TAG, "functionType" + functionType);
							if ("startPlay".equals(functionType)) {
								//　开始播放视频
								AbstractProcessor processor = new MediaStreamProcessor(mContext, jsonObject);
								processor.process();
								//　获取唯一码
								mHwCode = processor.getHWMediaCode();
								Logger.i(TAG, "sendInfoToApp mHwCode=" + mHwCode);
							} else if ("trickPlayControl".equals(functionType)) {
								//　调整播放速度
								AbstractProcessor processor = new TrickPlayControlProcessor(mContext, jsonObject);
								processor.process();
							}
						} else if ("eventInfo".equals(action)) {
							String eventType = jsonObject.optString("eventType");
							Logger.i(TAG, "eventType = " + eventType);
							if ("setVolume".equals(eventType)) {
								//　设置音量
								AbstractProcessor processor = new VolumeControlProcessor(mContext, jsonObject);
								processor.process();
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * @Description: 获取当前音量对应的百分比值
		 * */
		private int getCurrentVolume() {
			//　获取AudioManager对象
			AudioManager localAudioManager = (AudioManager) mContext.getSystemService(Service.AUDIO_SERVICE);
			//　获取系统最大音量
			int sysMaxVolume = localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			//　获取系统当前音量
			int curSysVolume = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Maps the STREAM_MUSIC level to a value from 0 to 100. With a maximum of 15, q = 6
			// and r = 10, so level 15 gives 6*15+10 = 100 and level 1 gives 16. The remainder is
			// added at every nonzero level so that the top level reaches exactly 100.
			int q = 0, r = 0;
			if ((sysMaxVolume > 0) && (sysMaxVolume <= 100)) {
				q = 100 / sysMaxVolume;
				r = 100 % sysMaxVolume;
				Logger.i(TAG, "sysMaxVolume > 0 && sysMaxVolume < 100 q = " + q + " r=" + r);
			} else if (sysMaxVolume > 100) {
				q = sysMaxVolume / 10;
				r = sysMaxVolume % 10;
				Logger.i(TAG, "sysMaxVolume > 100 q = " + q + " r=" + r);
			}
			int volume = 0;
			if (curSysVolume > 0) {
				// A maximum above 100 uses a plain proportion instead: level 75 of 150 gives
				// 7500/150 = 50. A level of 0, or a maximum of 0 or less, leaves volume at 0.
				volume = (sysMaxVolume > 100) ? (curSysVolume * 100 / sysMaxVolume) : (q * curSysVolume) + r;
			}

			// Clamps the result to the range 0 to 100, whatever the mapping produced.
			if (volume > 100) {
				volume = 100;
			} else if (volume <= 0) {
				volume = 0;
			}

			return volume;
		}
	}

	/**
	 * @Description: 获取相关数据任务
	 * */
	private class InfoRetrievingTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread. It only sends the retrieve_info request as a
			// local broadcast and does not wait for a reply.
			Intent intent = new Intent();
			intent.setAction("com.dalnorix.hunan.logic_event.ctrl_in_current");
			intent.putExtra("ctrl_code", "retrieve_info");
			LocalBroadcastManager.getInstance(HWAirSharingService.this)
					.sendBroadcast(intent);
		}
	}

	/**
	 * @param context
	 * @Description: 设置context对象
	 * */
	public static void setContext(Context context) {
		// Public and static, so any caller replaces the context used by every processor and by the
		// volume lookup.
		mContext = context;
	}

	/**
	 * @Description: 接收播放器相关信息对象
	 * */
	private class InfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == intent) {
				Logger.i(TAG, "InfoReceiver null == intent");
				return;
			}

			// When state_info is missing, the cached state is kept rather than cleared. An extra
			// of another Serializable type would fail the cast.
			PlayerStateInfo info = (PlayerStateInfo) intent.getSerializableExtra("state_info");

			if (null != info) {
				mPlayerStateInfo = info;
			}
		}

	}
}
