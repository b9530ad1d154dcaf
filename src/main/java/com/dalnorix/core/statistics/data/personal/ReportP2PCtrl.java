/*
 * Builds a query string for P2P parameters: an enable flag, the minimum idle system memory, and
 * the minimum and maximum P2P cache sizes. Unlike the JSON-based reports, getData returns plain
 * URL text starting with a question mark.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

/**
 * P2P参数下发 
 * 
 */
public class ReportP2PCtrl implements DataPocket {

	@Override
	public String getData() {
		return toString();
	}
	private String P2PCtl= ""; // 1-启用 0-禁用
	private String MinSysIdleMem = "";//  最小系统空闲内存(MB)
	private String MinP2PCache = "";//     最小P2P占用缓存(MB)
	private String MaxP2PCache = "";//     最大P2P占用缓存(MB)
	public String getMaxP2PCache() {
		return MaxP2PCache;
	}

	public String getMinP2PCache() {
		return MinP2PCache;
	}

	public String getMinSysIdleMem() {
		return MinSysIdleMem;
	}

	public String getP2PCtl() {
		return P2PCtl;
	}
  
  
	public void setMaxP2PCache(String maxP2PCache) {
		MaxP2PCache = maxP2PCache;
	}

	public void setMinP2PCache(String minP2PCache) {
		MinP2PCache = minP2PCache;
	}

	public void setMinSysIdleMem(String minSysIdleMem) {
		MinSysIdleMem = minSysIdleMem;
	}

	public void setP2PCtl(String p2PCtl) {
		P2PCtl = p2PCtl;
	}

	public String toString()
	{
	
		// All four parameters are always written, and unset ones come out empty, as in
		// "?P2PCtl=1&MinSysIdleMem=&MinP2PCache=&MaxP2PCache=". Values are inserted without URL
		// encoding.
		String result = "?P2PCtl=" + P2PCtl + "&MinSysIdleMem=" + MinSysIdleMem + "&MinP2PCache=" + MinP2PCache + "&MaxP2PCache=" + MaxP2PCache ;
		return result ;
	}
  
}
