package com.dalnorix.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScaleUi {
	/**
	 * The default width of the default display.
	 */
	private static final int DEFAULT_WIDTH = 1280;

	/**
	 * The default display density used in designs.
	 */
	private static final int DEFAULT_DP = 160;
	
	private static final int DEFAULT_DENSITY = 1;

	/**
	 * Fake the application to be designed for DEFAULT_WIDTH pixels wide screen.
	 * The real physical density is calculated based on the real
	 * screen width.
	 * 
	 * @param activity The context whose display metrics are adjusted.
	 */
	public static final void scaleUI(Context activity) {
		DisplayMetrics appDisplay = new DisplayMetrics();
		DisplayMetrics lanDisplay = new DisplayMetrics();
		appDisplay.setTo(activity.getResources().getDisplayMetrics());
		lanDisplay.setTo(appDisplay);
		float app = 0;
		int lanWidth = appDisplay.widthPixels;
		if(appDisplay.widthPixels < appDisplay.heightPixels)
		{
			lanWidth = appDisplay.heightPixels; 
		}
		app = ((float) lanWidth) / DEFAULT_WIDTH;
		Logger.i("scale","app="+app+" lanWidth="+lanWidth);
		int fdensity = (int) (DEFAULT_DP * app);
		lanDisplay.density = app * DEFAULT_DENSITY;
		lanDisplay.densityDpi = fdensity;
		lanDisplay.scaledDensity = lanDisplay.density
				* activity.getResources().getConfiguration().fontScale;
		lanDisplay.xdpi = fdensity;
		lanDisplay.ydpi = fdensity;
		
		activity.getResources().getDisplayMetrics().setTo(lanDisplay);
	}

}
