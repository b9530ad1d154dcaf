/*
 * Reads and writes typed values in private SharedPreferences files under the global AppContext.
 * Every method passes the caller's file name through getFileName, which adds a fixed prefix. put
 * and the typed getters replace an empty name with one default, so writes and reads with an empty
 * name meet in the same file. Writes are applied asynchronously, while clear2 commits
 * synchronously and reports success. The typed getters return the caller's default when the key is
 * missing or holds another type.
 */
package com.cyvenor.tv.base.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import java.util.Map;

/**
 * SharedPreference工具类
 */
public final class SharedPreferenceUtils2
{
    /**
     * 向SP中写入数据
     */
    public static void put(String spFileName, String key, Object object)
    {
        // Same default name as the getters use, so values put here can be read back with an empty
        // name.
        if(StringUtils2.isEmpty(spFileName))
        {
            spFileName = "mgtv";
        }
        
        // The stored file name always carries the prefix from getFileName, e.g. "mgtv" becomes
        // "com_cyvenor_tv_sharedPreference" + "mgtv".
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        
        // Only Integer, Long, Float, String and Boolean are written; any other value, Double or
        // null included, leaves the editor without changes.
        if(object instanceof Integer)
        {
            editor.putInt(key, ((Integer)object).intValue());
        }
        else if(object instanceof Long)
        {
            editor.putLong(key, ((Long)object).longValue());
        }
        else if(object instanceof Float)
        {
            editor.putFloat(key, ((Float)object).floatValue());
        }
        else if(object instanceof String)
        {
            editor.putString(key, (String)object);
        }
        else if(object instanceof Boolean)
        {
            editor.putBoolean(key, (Boolean)object);
        }
        
        // apply returns before the data reaches disk, but reads made right after already see the
        // new value in memory.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }
    
    /**
     * 获取SP中的int类型数据
     */
    public static int getInt2(String spFileName, String key, int defaultValue)
    {
        if(StringUtils2.isEmpty(spFileName))
        {
            spFileName = "mgtv";
        }
        
        try
        {
            SharedPreferences sp = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
            return sp.getInt(key, defaultValue);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        
        return defaultValue;
    }

    /**
     * 获取boolean类型的数据
     */
    public static boolean getBoolean2(String spFileName, String key, boolean defaultValue)
    {
        if(StringUtils2.isEmpty(spFileName))
        {
            spFileName = "mgtv";
        }
        
        try
        {
	        SharedPreferences sp = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
	        return sp.getBoolean(key, defaultValue);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        
        return defaultValue;
    }
    
    /**
     * 获取long类型数据
     */
    public static long getLong2(String spFileName, String key, long defaultValue)
    {
        if(StringUtils2.isEmpty(spFileName))
        {
            spFileName = "mgtv";
        }
        
        try
        {
            SharedPreferences sp = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
            return sp.getLong(key, defaultValue);
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        
        return defaultValue;
    }
    
    /**
     * 获取字符串类型数据
     */
    public static String getString2(String spFileName, String key, String defaultValue)
    {
    	if(StringUtils2.isEmpty(spFileName))
    	{
    		spFileName = "mgtv";
    	}
    	
    	try
    	{
	        SharedPreferences sp = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
	        return sp.getString(key, defaultValue);
    	}
    	catch (ClassCastException e)
    	{
    	    e.printStackTrace();
    	}
    	
    	return defaultValue;
    }
    
    /**
     * 清空指定文件内容
     */
    public static boolean clear2(String spFileName)
    {
        // Unlike put and the getters, this takes the name as given, so an empty name reaches the
        // bare-prefix file, not the default one.
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
        
        if (sharedPreferences == null) {
            return false;
        }
        
        return sharedPreferences.edit().clear().commit();
    }
    
    /**
     * 获取指定文件的全部数据
     */
    public static Map<String, ?> getAll(String spFileName)
    {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences(getFileName(spFileName), Context.MODE_PRIVATE);
        
        if (sharedPreferences != null) {
            return sharedPreferences.getAll();
        } else {
            return null;
        }
    }
    
    /**
     * The prefix and the name are joined with no separator.
     */
    private static String getFileName(String fileName)
    {
    	return "com_cyvenor_tv_sharedPreference" + fileName;
    }
}
