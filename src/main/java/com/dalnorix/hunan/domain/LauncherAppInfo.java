package com.dalnorix.hunan.domain;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/** An installed app as the app list shows it: its title, icon, package and the intent that starts it. */
public class LauncherAppInfo {
	public String title;
	public Drawable icon;
	public int flags;
	public String packageName;
	/** Starts the app's launcher activity. */
	public Intent intent;

	/** The intent that starts the activity className with the given launch flags. */
	public final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
