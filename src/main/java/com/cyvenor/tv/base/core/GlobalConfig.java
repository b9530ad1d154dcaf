/*
 * Keeps process-wide feature switches in static fields, with plain getters and setters and no
 * other logic. setModes sets the debug, test and simulate modes together. hdr, dolby, sdk and page
 * start on, while preload, cache and prefetch start off and displayLevel at zero. isKeyTipHidden
 * reads DeviceUtils on every call instead of a stored field.
 */
package com.cyvenor.tv.base.core;

import android.graphics.Bitmap;

public class GlobalConfig {
    private static boolean debugMode;
    private static boolean testMode;
    private static boolean simulateMode;

    private static boolean preloadEnabled;
    private static boolean cacheEnabled;
    private static boolean prefetchEnabled;

    /**
     * 显示级别
     */
    private static int displayLevel;
    private static boolean hdrEnabled = true;
    private static boolean dolbyEnabled = true;
    private static boolean sdkEnabled = true;
    private static boolean pageEnabled = true;
    /**
     * Evaluated once when the class loads, so a low-memory device starts with build checks on
     * until setBuildCheckEnabled changes it.
     */
    private static boolean buildCheckEnabled = MemoryUtils.isLowMemory()?true:false;
    /**
     * 配置图片加载时的bitmap解码格式。
     */
    public final static Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * 配置debug,test和simulate模式。
     */
    public static void setModes(boolean debug, boolean test, boolean simulate){
        debugMode = debug;
        testMode = test;
        simulateMode = simulate;
    }

    
    public static boolean getPageEnabled() {
    	return pageEnabled;
    }
    
    public static boolean getDebugMode(){
        return debugMode;
    }
    public static boolean getTestMode(){return testMode;}
    public static boolean getSimulateMode(){
        return simulateMode;
    }

    /** The remote's key tips are left out where there are no keys: on a touch device. */
    public static boolean isKeyTipHidden() {
        return DeviceUtils.isTouchEnabled();
    }

    public static boolean getPreloadEnabled() {
        return preloadEnabled;
    }
    public static void setPreloadEnabled(boolean preloadEnabled) {
        GlobalConfig.preloadEnabled = preloadEnabled;
    }
    
    public static void setPageEnabled(boolean isenabled) {
    	pageEnabled = isenabled;
    }
    
    
    public static boolean getCacheEnabled(){
        return cacheEnabled;
    }
    public static void setCacheEnabled(boolean isEnabled){
        cacheEnabled = isEnabled;
    }
    
    
    public static void setPrefetchEnabled(boolean isEnabled){
    	prefetchEnabled = isEnabled;
    }
    
    /**
     * 获取显示级别
     */
    public static int getDisplayLevel(){
        return displayLevel;
    }
    /**
     * 设置显示级别
     */
    public static void setDisplayLevel(int level){
        displayLevel = level;
    }
    
    public static boolean getDolbyEnabled() {
        return dolbyEnabled;
    }
    
    public static void setDolbyEnabled(boolean isEnabled) {
    	dolbyEnabled = isEnabled;
    }
    
    public static boolean getHdrEnabled() {
        return hdrEnabled;
    }
    
    public static void setHdrEnabled(boolean isEnabled) {
    	hdrEnabled = isEnabled;
    }

    public static boolean getSdkEnabled() {
        return sdkEnabled;
    }
    
    public static void setSdkEnabled(boolean isEnabled) {
    	sdkEnabled = isEnabled;
    }
    
    public static boolean getBuildCheckEnabled() {
    	return buildCheckEnabled;
    }
    
    public static void setBuildCheckEnabled(boolean isEnabled) {
    	buildCheckEnabled = isEnabled;
    }
}
