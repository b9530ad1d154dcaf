/*
 * Splits the query part of a URL string into a key-value map and joins a map back into a query
 * string, with no URL decoding or encoding.
 */
package com.dalnorix.core.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class URLAnalysis {
	
	
	/**
	 * 
	 * @param urlString,以&分隔参数，以=分隔参数值
	 */
	public static HashMap<String, String> analysis(String urlString) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.clear();
		
		if (TextUtils.isEmpty(urlString)) {
			return hm;
		}
		
		int indexOfparams = urlString.indexOf('?');
		
		if (indexOfparams < 0) {
			return hm;
		}
		
		String params = urlString.substring(indexOfparams + 1);
		
		String[] arrayParams = params.split("&");
		
		for (String tempString : arrayParams) {
			// a=b=c stores b; a key with no = throws on index 1, is caught, and maps to an empty
			// value; a repeated key keeps its last value.
			String[] paramAndValue = tempString.split("=");
			String param = "";
			String value = "";
			
			try {
				param = paramAndValue[0];
				value = paramAndValue[1];
			} catch (Exception e) {
				
			}
			
			if (!TextUtils.isEmpty(param)) {
				hm.put(param, value);
			}
		}
		
		return hm;
	}
	
	
	public static String getUrlPrefix(String urlString) {
		if (!TextUtils.isEmpty(urlString)){
			try{
				int sindex = urlString.indexOf("?");
				// Without a ? the index is -1, substring throws, and the whole string is returned.
				return urlString.substring(0, sindex);
			}catch(Exception ex){
			}
		}
		return urlString;
	}
	
	public static String paramsToUrlString(HashMap<String,String> localParams){
		String retStr = "";
		if(localParams!=null&&localParams.size()>0){
			// HashMap order is unspecified, so parameter order may vary, and a null value is
			// written as the text null.
			for(Map.Entry<String, String> item:localParams.entrySet()){
				if(!TextUtils.isEmpty(item.getKey())){
					String qStr = "&"+item.getKey()+"="+item.getValue();
					retStr +=qStr;
				}
			}
			if(retStr.startsWith("&")){
				retStr=retStr.substring(1);
			}
		}
		
		return retStr;
	}
	
}
