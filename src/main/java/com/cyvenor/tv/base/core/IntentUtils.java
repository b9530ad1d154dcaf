/*
 * Starts activities and sends broadcasts through a given Context, or through the global AppContext
 * when that is null. The openUri overloads build a view intent from a Uri, an optional action and
 * a MIME type, start it from the application context and report failure as false.
 * startActivitySafely wraps startActivity2 the same way.
 */
package com.cyvenor.tv.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

	public static boolean openUri(Uri mUri) {
		return openUri(mUri, Intent.ACTION_VIEW);
	}

	public static boolean openUri(Uri mUri, String action) {
		return openUri(mUri, action, null);
	}

	public static boolean openUri(Uri mUri, String action, String type) {
		Intent intent;
		// An empty action leaves the intent without one; an empty type calls setData, otherwise
		// setDataAndType sets both.
		if (StringUtils2.isEmpty(action)) {
			intent = new Intent();
		} else {
			intent = new Intent(action);
		}
		if (StringUtils2.isEmpty(type)) {
			intent.setData(mUri);
		} else {
			intent.setDataAndType(mUri, type);
		}
		// Required because the application context is not an Activity and cannot start one without
		// a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
		    AppContext.getContext().startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 安全启动Activity，启动失败时返回false
	 */
	public static boolean startActivitySafely(Intent intent, Context context) {
		try {
			startActivity2(intent, context);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean sendBroadcast2(Intent intent, Context context) {
		if(intent == null) {
			return false;
		}
		if(context == null) {
		    context = AppContext.getContext();
		}
		context.sendBroadcast(intent);
		return true;
	}
	
	/**
	 * context为空时使用global context替换
	 */
	public static void startActivity2(Intent intent, Context context) {
		// A null intent returns silently, so startActivitySafely reports true for it.
		if(intent == null) {
			return;
		}
		if(context == null) {
			context = AppContext.getContext();
		}
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	

}
