/*
 * Tracks state for reporting user-center pay pages through one shared instance. getInstance
 * creates it lazily, and the constructor calls init to load a static table that maps page keys to
 * short page names. getPageId and getPayChannel read that table, and putPayChannel writes one
 * extra entry into it. MarkStartTime and getDuration share a static timestamp table keyed by any
 * string to measure seconds spent. The remaining fields hold entrance and product details that
 * callers set and read.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心，二级分页的pageid
 *
 */
public class PayPage {

	public static final String TAG = PayPage.class.getSimpleName();

	public static String CHANPIN = "chanpin";
	public static String ZHIFUBAO = "zhifubao";
	public static String WEIXIN = "weixin";
	public static String ZUE = "zue";
	public static String BUZUE = "buzue";
	public static String CHONGZHI = "chongzhi";
	public static String HUAFEI = "huafei";
	public static String YIDONG = "yidong";
	public static String USERCENTER = "NewUserCenter";
	public static String LIANGTONG = "liantong";
	public static String CHENGGONG = "chenggong";

	
	/** UserCenter */
	public static String PAY_SOURCE_USERCENTER = "1";
	/** Detial */
	public static String PAY_SOURCE_DETIAL = "2";
	/** MPlayer */
	public static String PAY_SOURCE_MPLAYER = "3";
	/** Liveshow */
	public static String PAY_SOURCE_LIVESHOW = "4";
	/** Mainpage */
	public static String PAY_SOURCE_MAINPAGE = "5";
	/** Specialweb */
	public static String PAY_SOURCE_SPECIALWEB = "6";
	/** Special */
	public static String PAY_SOURCE_SPECIAL = "7";
	
	/**
	 * Starts as null, unlike the other string fields, which start as "" or a default code.
	 */
	private String entrnace_id;
	
	//上个界面的pageid
	private String reportlastXulPageId = "NewUserCenter";
	/**
	 * Defaults to entrance code "1" until a caller sets another.
	 */
	private String entrance_type = EntranceType.PLAY_RECORD;
	private String pid= "";
	private String opid= "";
	private String sopid= "";
	private String is_success= "0";
	
	private  static Map<String,String> pagesmap =  Collections.synchronizedMap(new HashMap<String,String>());
	private  static Map<String,Long> timemap =  Collections.synchronizedMap(new HashMap<String,Long>());
	
	private static PayPage mpage = null;
	
	private PayPage()
	{
		init();
	}
	
	public static PayPage getInstance()
	{
		if(mpage==null)
		{
			mpage = new PayPage();
		}
		return mpage;
	}
	
	/**
	 * Records the current time for the key. Calling it again for the same key overwrites the
	 * earlier start.
	 */
	public void MarkStartTime(String key)
	{
		if(timemap!=null)
		{
			timemap.put(key, System.currentTimeMillis());
		}
	}
	/**
	 * Returns whole seconds since MarkStartTime for the key, truncated by integer division; for
	 * example, a 2500 ms gap gives "2". A key that was never marked gives "0".
	 */
	public String getDuration(String key)
	{
		long time = 0;
		if(timemap!=null)
		{
			if(timemap.get(key)!=null){
				time = (System.currentTimeMillis()-timemap.get(key))/1000;
			}else{
				time = 0;
			}
		}
		return String.valueOf(time);
	}
	
	public String getEntrance_type() {
		return entrance_type;
	}
	 
	public String getEntrnace_id() {
		return entrnace_id;
	}
	 
	public String getIs_success() {
		return is_success;
	}
	 
	public String getOpid() {
		return opid;
	}  
	public String getPageId(String key)
	{
		String value = null;
		if(pagesmap!=null)
		{
			value = pagesmap.get(key);
			Logger.i(TAG, "getPageId key="+key+"value="+value);
			
		 }
		
		return value;
	}
	
	/**
	 * Reads the same table as getPageId but does not log. getPayChannel("pay_channel") returns
	 * whatever putPayChannel last stored.
	 */
	public String getPayChannel(String key)
	{
		String value = null;
		if(pagesmap!=null)
		{
			value = pagesmap.get(key);
		 }
		
		return value;
	}

	public String getPid() {
		return pid;
	}

	public String getReportlastXulPageId() {
		return reportlastXulPageId;
	}
	
	public String getSopid() {
		return sopid;
	}
	
	/**
	 * Public, and called by the constructor. A second call rewrites the same keys with the same
	 * values and does not clear the "pay_channel" entry.
	 */
	public void init()
	{
		pagesmap.put("NewUserCenter",USERCENTER);
		pagesmap.put("PurchaseVIP",CHANPIN);	 
		pagesmap.put("A8BAE67DF25F",ZHIFUBAO);
		pagesmap.put("837D14E0B693",WEIXIN);
		pagesmap.put("zue",ZUE);		 
		pagesmap.put("buzue",BUZUE );
		pagesmap.put("Recharge",CHONGZHI);
		pagesmap.put("SMSPayPage",HUAFEI);
		pagesmap.put("yidong",YIDONG);
		pagesmap.put("liantong",LIANGTONG);
		pagesmap.put("PurchaseSuccess",CHENGGONG);
		
	}
	/**
	 * Always stores under the fixed key "pay_channel", so each call replaces the previous channel.
	 */
	public void putPayChannel(String key)
	{
		if(pagesmap!=null)
		{
			pagesmap.put("pay_channel",key);
		 }
	}
	
	public void setEntrance_type(String entrance_type) {
		this.entrance_type = entrance_type;
	}
	
	public void setEntrnace_id(String entrnace_id) {
		this.entrnace_id = entrnace_id;
	}
	
	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}
	
	public void setOpid(String opid) {
		this.opid = opid;
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public void setReportlastXulPageId(String reportlastXulPageId) {
		this.reportlastXulPageId = reportlastXulPageId;
	}
	
	public void setSopid(String sopid) {
		this.sopid = sopid;
	}
}
