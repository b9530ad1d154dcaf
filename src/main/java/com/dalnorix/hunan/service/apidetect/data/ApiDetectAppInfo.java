/*
 * Holds process-wide static state for the API detect service: a user agent read once from
 * DeviceInfo when the class loads, URL strings that start empty, two action-name constants, user
 * metadata and two string maps.
 */
package com.dalnorix.hunan.service.apidetect.data;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.MetadataInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ApiDetectAppInfo{
	public static int COUNT_PAGE = 0;
	
	public static String UserAgent = DeviceInfo.getUserAgent(); 
	
	public static String URL_n2_a = "";
	public static String URL_n3_a = "";
	public static String URL_n7_a = "";
	
	public static String URL_n100="";
	public static String URL_n200 = "";
	public static String URL_n208 = "";
	public static String URL_n21_a = "";
	public static String URL_n22_a = "";
	public static String URL_n23_a = "";
	public static String URL_n24_a = "";
	public static String URL_n26_a = "";
	public static String URL_n31_a = "";
	/**
	 * Ten slots, each starting as an empty string rather than null.
	 */
	public static String[] URL_n3_a_i = new String[]{"","","","","","","","","",""};
	public static String URL_n36_a = "";
	public static String URL_n38_a = "";
	public static String URL_n39_a = "";
	public static String URL_n41_a = "";
	public static String URL_n40_a = "";
	public static String URL_n650_a = "";
	public static String URL_n212_a="";
	public static String URL_n212_b="";
	public static String URL_n50_a = "";

	public static final String CHECK_NETWORK_ACTION="CHECK_NETWORK";
	public static final String EXIT_ACTIVITY_ACTION="EXIT_ACTIVITY";

	public static ArrayList<MetadataInfo> userInfo = new ArrayList<MetadataInfo>();
	public static HashMap<String, String> cdnUrl=new HashMap<String, String>();
	public static  HashMap<String,String> url = new HashMap<String, String>();
	
	public static String nns_tag = "";

	/**
	 * Empties the list currently held, then keeps the passed list itself as the new value, so code
	 * still holding the old list sees it empty. A null argument leaves userInfo null.
	 */
	public static void setUserInfo(ArrayList<MetadataInfo> Info){
		userInfo.clear();
		userInfo = Info;
	}
}
