/*
 * Creates one shared instance on first use. Its config() loads the XML settings, then pushes them
 * into MgtvVersion and into the static switches of AppFuncCfg. initData must run first because
 * both later steps read XmlConfig.configData.
 */
package com.dalnorix.config;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 应用程序中配置管理类
 */
public class AppConfigManager {
	private final static String TAG	= AppConfigManager.class.getSimpleName();
	
	private static AppConfigManager mInstance = null;
	private XmlConfig mConfig = new XmlConfig();
	
	private AppConfigManager(){	}
	
	public static AppConfigManager instance(){
		if(null == mInstance){
			mInstance = new AppConfigManager();
		}
		
		return mInstance;
	}
	
	/**
	 * 配置应用程序
	 */
	public void config(){
		// 初始化XML配置数据
		mConfig.initData();
		
		// 初始化MgtvVersion
    	initAppVersion();
		
    	// 初始化AppFuncCfg
    	initAppFunc();
	}
	
	private void initAppVersion(){
		MgtvVersion.init(XmlConfig.configData);
	}

	private void initAppFunc(){
		Field fieldArr[] = AppFuncCfg.class.getDeclaredFields();
		ConfigData data = XmlConfig.configData;
		
		// With a null or empty functions map, every AppFuncCfg switch keeps its default.
		if(null == data.functions || data.functions.isEmpty()){
			return;
		}
		
		for(Field f : fieldArr){
			if(Modifier.isStatic(f.getModifiers())){
				f.setAccessible(true);
			} else {
				continue;
			}
			
			// Only map names that match a static field are set, through a null target. Other keys
			// are ignored, and a failed set is printed and skipped.
			if(data.functions.containsKey(f.getName())){
				try{
					f.setBoolean(null, data.functions.get(f.getName()));
					Log.i(TAG, f.getName()+" = "+String.valueOf(f.getBoolean(null)));
				} catch (IllegalArgumentException e){
					e.printStackTrace();
				} catch (IllegalAccessException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
