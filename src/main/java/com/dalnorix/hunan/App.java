package com.dalnorix.hunan;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dalnorix.config.AppConfigManager;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.exception.FJYDException;
import com.dalnorix.core.exception.MangoException;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.hunan.uilogic.ActivityAdapterV3;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.report.newreport.DataCollector;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xulapp.XulApplication;
import com.syvovio.system.voice.search.video.binder.VoiceBinderService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The legacy client's Application. It keeps the screen size that the 1280x720 design is scaled
 * to, reads the build's settings and tells those who wait for it that its services are up.
 */
public class App extends XulApplication {
	private static final int DESIGN_WIDTH = 1280;
	private static final int DESIGN_HEIGHT = 720;

	public static final int PAGE_BIG_TEXT_SIZE = 28;
	public static final int PAGE_SMALL_TEXT_SIZE = 20;

	public static int SCREEN_WIDTH = DESIGN_WIDTH;
	public static int SCREEN_HEIGHT = DESIGN_HEIGHT;
	public static String CURRENT_LANG = Locale.getDefault().toString();
	public static Context mContext;

	private static App instance;
	private final ArrayList<OnServiceOKListener> serviceOkListeners = new ArrayList<OnServiceOKListener>();
	private boolean serviceComplete;
	private boolean appInited;
	private DownLoadService taskService;

	public interface OnServiceOKListener {
		void onServiceOK();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = getApplicationContext();
		registerActivityLifecycleCallbacks(AppKiller.getInstance());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		XulManager.setPageSize(SCREEN_WIDTH, SCREEN_HEIGHT);
		initApp();
		setServiceComplete();
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return mContext;
	}

	/** A length of the 1280x720 design on this screen. */
	public static int Operation(float px) {
		return Math.round(px * SCREEN_WIDTH / DESIGN_WIDTH);
	}

	public static float OperationFolat(float px) {
		return px * SCREEN_WIDTH / DESIGN_WIDTH;
	}

	public static int OperationWidth(float px) {
		return Math.round(px * SCREEN_WIDTH / DESIGN_WIDTH);
	}

	public static int OperationHeight(float px) {
		return Math.round(px * SCREEN_HEIGHT / DESIGN_HEIGHT);
	}

	/** A length of a 1920x1080 design on this screen. */
	public static int getActualPixelsIn1080pDesign(int px) {
		return Math.round(px * SCREEN_WIDTH / 1920f);
	}

	public static String getActivityName(Activity activity) {
		return activity.getClass().getName();
	}

	/**
	 * Reads the build's settings, points the EPG server's API groups (AppInfo) at the setting
	 * dalnorix.api.host, makes the UI version's activity adapter, starts the report collector and
	 * the voice search binding and fills the error messages, once.
	 */
	public synchronized void initApp() {
		if (!appInited) {
			appInited = true;
			String host = System.getProperty(MgtvApiSDK.HOST_SETTING);
			if (host != null) {
				String epg = host.replaceAll("/+$", "") + "/legacy/";
				Arrays.fill(AppInfo.URL_n3_a_i, epg + "n3_a_i");
				AppInfo.URL_n39_a = epg + "n39_a";
				AppInfo.URL_n212_b = epg + "n212_b";
			}
			AppConfigManager.instance().config();
			AppFuncCfg.configAppFunc();
			new ActivityAdapterV3();
			DataCollector.init();
			VoiceBinderService.getInstance(this);
			if (DeviceInfo.isFJYD()) {
				FJYDException.buildErrorMessage();
			} else {
				MangoException.buildErrorMessage();
			}
		}
	}

	/** The task service that fetches the screens' pictures. */
	public synchronized DownLoadService getTaskService() {
		if (taskService == null) {
			taskService = new DownLoadService();
		}
		return taskService;
	}

	public boolean isServiceComplete() {
		return serviceComplete;
	}

	private void setServiceComplete() {
		ArrayList<OnServiceOKListener> list;
		synchronized (serviceOkListeners) {
			serviceComplete = true;
			list = new ArrayList<OnServiceOKListener>(serviceOkListeners);
			serviceOkListeners.clear();
		}
		for (OnServiceOKListener l : list) {
			l.onServiceOK();
		}
	}

	/** Called at once when the services are up, else once they are. */
	public void setOnserviceOKListener(OnServiceOKListener listener) {
		synchronized (serviceOkListeners) {
			if (!serviceComplete) {
				serviceOkListeners.add(listener);
				return;
			}
		}
		listener.onServiceOK();
	}
}
