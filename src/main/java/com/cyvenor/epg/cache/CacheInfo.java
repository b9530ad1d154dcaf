/*
 * Holds one cache entry's expiry time in seconds and the MD5 of its data.
 */
package com.cyvenor.epg.cache;

public class CacheInfo {
	public long expireTime;
	public String dataMd5;

	public CacheInfo(long expireTime, String dataMd5) {
		super();
		this.expireTime = expireTime;
		this.dataMd5 = dataMd5;
	}
}
