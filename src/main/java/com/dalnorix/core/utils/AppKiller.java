package com.dalnorix.core.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Keeps the app's live activities and services, so the app can be ended as a whole, and how it
 * was started: from its launcher, or from outside (a jump of another app, with its source id).
 */
public class AppKiller implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = AppKiller.class.getSimpleName();
	private static final AppKiller instance = new AppKiller();
	private static boolean startedFromOut;
	private static boolean playFromBootAd;
	private static String actionSourceId = "";

	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	private final ArrayList<Service> services = new ArrayList<Service>();
	private int carouselPlayers;

	public static AppKiller getInstance() {
		return instance;
	}

	public static boolean wasStartedFromOut() {
		return startedFromOut;
	}

	public static String getActionSourceId() {
		return actionSourceId;
	}

	public static boolean wasPlayFromBootAd() {
		return playFromBootAd;
	}

	public static void setPlayFromBootAd(boolean fromBootAd) {
		playFromBootAd = fromBootAd;
	}

	/** A page opened from outside, with no main page under it, leaves through the exit page. */
	public static boolean checkToExitPage() {
		return startedFromOut && !instance.isMainPageStarted();
	}

	public void addServices(Service service) {
		services.add(service);
	}

	public Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public int getActivityStackDepth() {
		return activities.size();
	}

	public boolean isMainPageStarted() {
		for (Activity a : activities) {
			if ("MainPageActivity".equals(a.getClass().getSimpleName())) {
				return true;
			}
		}
		return false;
	}

	public void notifyCarouselPlayerStart() {
		carouselPlayers++;
	}

	public void notifyCarouselPlayerStop() {
		carouselPlayers--;
	}

	/** Finishes every activity and stops every service of the app. */
	public void killApp() {
		Logger.i(TAG, "killApp activities " + activities.size() + ", services " + services.size());
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		for (Service s : new ArrayList<Service>(services)) {
			s.stopSelf();
		}
		services.clear();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activities.isEmpty()) {
			Intent intent = activity.getIntent();
			startedFromOut = intent != null && !(Intent.ACTION_MAIN.equals(intent.getAction())
					&& intent.hasCategory(Intent.CATEGORY_LAUNCHER));
			String source = intent == null ? null : intent.getStringExtra("action_source_id");
			actionSourceId = source == null ? "" : source;
		}
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
