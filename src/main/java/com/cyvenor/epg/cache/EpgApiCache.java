/*
 * Stores string data in ACache under either a caller's key or an MD5 of url, params and key, and
 * keeps expiry times and data MD5s in an in-memory map keyed by a separate time key. Callers
 * record an entry with cacheTimeStamp, read it back with getCacheInfo, and can pass its expireTime
 * to isTimeStampExpire. Both stores use seconds for time.
 */
package com.cyvenor.epg.cache;

import android.content.Context;
import android.util.Log;

import com.cyvenor.util.Util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存管理类：数据通过ACache缓存，时间戳信息保存在内存中。
 */
public class EpgApiCache {

	/**
	 * ACache缓存
	 */
	private ACache aCache;

	/**
	 * 时间戳距离现在超时则移除
	 */
	private ConcurrentHashMap cacheInfos = new ConcurrentHashMap();

	/**
	 * 默认缓存时间,86400秒,1天
	 */
	public int defaultCacheTime = 86400;

	/*
	 * context：用于ACache
	 */
	public EpgApiCache(Context context, int maxCacheTime) {
		this.aCache = ACache.get(context);
	}

	/**
	 * 缓存管理--缓存数据，指定key,默认的value
	 */
	public void cacheData(String key, String strData) {
		// Unlike the other overloads, no cache time is passed to ACache here.
		aCache.put(key, strData);
		return;
	}

	/**
	 * 缓存管理--缓存数据
	 */
	public void cacheData(String key, String strData, int cacheTime) {
		// -1 selects defaultCacheTime, so cacheData(k, s, -1) stores for 86400 seconds; any other
		// value passes through unchanged.
		if (cacheTime == -1)
			cacheTime = defaultCacheTime;
		aCache.put(key, strData, cacheTime);
		return;
	}

	/**
	 * 缓存管理-缓存数据
	 */
	public void cacheData(String url, String jsonParam, String key,
			String strData) {
		// The stored key is the MD5 of url, jsonParam and key joined together, so getCacheData
		// with the same three strings finds it.
		String md5 = getMd5String(jsonParam, url, key);
		aCache.put(md5, strData, defaultCacheTime);
	}

	/**
	 * 缓存管理-缓存数据
	 */
	public void cacheData(String url, String jsonParam, String key,
			String strData, int cacheTime) {
		String md5 = getMd5String(jsonParam, url, key);
		if (cacheTime == -1)
			cacheTime = defaultCacheTime;
		aCache.put(md5, strData, cacheTime);
	}

	/**
	 * 缓存管理-缓存时间戳
	 *
	 */
	public void cacheTimeStamp(String timeKey, int cacheTime, String dataMd5) {
		// Time is in seconds, as in isTimeStampExpire; curTime 1000 with cacheTime 3600 gives
		// expireTime 4600.
		long curTime = System.currentTimeMillis() / 1000;
		long expireTime = curTime + cacheTime;
		// Expired entries are pruned only once the map holds more than 100, and unexpired ones
		// stay, so the map can still grow past that.
		if (cacheInfos.size() > 100) {
			Set set = cacheInfos.entrySet();
			Iterator it = set.iterator();
			// ConcurrentHashMap iterators tolerate removal during iteration, so removing by key
			// here does not throw ConcurrentModificationException.
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				if (curTime > ((CacheInfo) entry.getValue()).expireTime)
					cacheInfos.remove(key);
			}
		}
		CacheInfo cacheInfo = new CacheInfo(expireTime, dataMd5);
		// Replaces any earlier info stored under the same timeKey.
		cacheInfos.put(timeKey, cacheInfo);
	}

	/**
	 * 清理缓存
	 */
	public void cleanCache() {
		// Clears both the in-memory timestamps and the ACache data.
		cacheInfos.clear();
		aCache.clear();
	};

	/**
	 * 通过key获取缓存
	 * 
	 * @param key
	 */
	public String getCacheData(String key) {
		String result = null;
		result = aCache.getAsString(key);
		return result;
	}

	/**
	 * 通过url,params,key获取缓存
	 */
	public String getCacheData(String url, String jsonParam, String key) {
		String result = null;
		String md5 = getMd5String(jsonParam, url, key);
		result = aCache.getAsString(md5);
		return result;
	}

	public CacheInfo getCacheInfo(String timeKey) {
		// Returns null for an unknown key, so callers must check before reading fields.
		if (cacheInfos.containsKey(timeKey))
			return (CacheInfo) cacheInfos.get(timeKey);
		else
			return null;
	}

	/**
	 * 计算url、params、functionName拼接后的MD5
	 *
	 * @param params
	 * @param url
	 * @param functionName
	 */
	public String getMd5String(String params, String url, String functionName) {
		StringBuilder sb = new StringBuilder();
		// The order is always url, params, functionName, whatever the parameter order; a null part
		// appends as "null".
		sb.append(url).append(params).append(functionName);
		return Util.string2MD5(sb.toString());
	}

	/**
	 * 判断时间戳(秒)是否已过期
	 */
	public boolean isTimeStampExpire(long expireTime) {
		long curTime = System.currentTimeMillis() / 1000;
		boolean expire = false;
		// The test is strictly greater: with expireTime 4600, curTime 4600 is not expired but 4601
		// is.
		if (curTime > expireTime)
			expire = true;
		// The logged remaining time is negative once the timestamp has expired.
		Log.i("EpgApiCache", "isTimeStampExpire: " + expire
				+ ",expire after:" + (expireTime - curTime));
		return expire;

	}
}
