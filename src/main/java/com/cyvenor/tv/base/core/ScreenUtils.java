/*
 * Reads the default display's pixel size once, in a static initializer, so AppContext must be set
 * before this class is first used, or loading it fails. The stored size does not follow later
 * display changes. getDimensionByName looks up a dimen resource of the android package by name and
 * returns its pixel size.
 */
package com.cyvenor.tv.base.core;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 提供屏幕方面的工具方法
 * 
 */
public final class ScreenUtils {
	
    private static final int screenWidth;
    private static final int screenHeight;
    static {
    	DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) 
        		AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        
    }
    
    /** 获取屏幕分辨率宽 */
    public static int getScreenWidth() {
        return screenWidth;
    }

    /** 获取屏幕分辨率高 */
    public static int getScreenHeight() {
        return screenHeight;
    }
    
    private static int cachedDimension = -1;
    /** 根据名称获取系统dimen尺寸 */
    public static int getDimensionByName(String widgetName) {
    	
    	if (cachedDimension != -1) {
    		return cachedDimension;
    	}
    	
		// An unknown name gives identifier 0, which makes getDimensionPixelSize throw; the catch
		// then returns 0.
		int w = 0;
		try {
			int identifier = AppContext.getContext().getResources()
					.getIdentifier(widgetName, "dimen", "android");
			w = AppContext.getContext().getResources().getDimensionPixelSize(identifier);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return w;
	}
}
