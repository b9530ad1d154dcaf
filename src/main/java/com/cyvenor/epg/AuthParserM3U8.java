/*
 * Turns a JSON play-authorization reply into an ApplyPlayDataM3U8, copying the top-level status
 * fields and building one PlayUrl per element of play_list. Parse only forwards to ParseJson and
 * rethrows its JSONException. The private helpers read fields leniently, giving an empty string or
 * -1 when a key is missing or null, but play_list itself must be present.
 */
package com.cyvenor.epg;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthParserM3U8 
{
	public static  ApplyPlayDataM3U8 Parse(String strJson) throws JSONException
	{
		try 
		{
			return ParseJson(strJson);
		} catch (JSONException e) 
		{
			throw e;
		}
	}
	
	public static  ApplyPlayDataM3U8 ParseJson(String strJson) throws JSONException
	{
		
		Log.i("detail","ParseJson:"+strJson);
		
		JSONObject jsonObject = new JSONObject(strJson);
		
		ApplyPlayDataM3U8 video = new 	ApplyPlayDataM3U8();
		
		video.status=getStringSafely(jsonObject,"status");
		
		video.ticket_status=getStringSafely(jsonObject,"ticket_status");
		
		// Missing "isfree" means the content is free
		if(jsonObject.has("isfree"))
		{
			video.isfree=jsonObject.getBoolean("isfree"); 
		}
		else
		{
			video.isfree=true;
		}
		// getJSONArray throws JSONException if play_list is missing or is not an array, so the
		// whole parse fails instead of returning an empty list.
		JSONArray jsonArrayPlayList=jsonObject.getJSONArray("play_list");
		
		for(int i=0;i<jsonArrayPlayList.length();i++)
		{						
			JSONObject playListEntry=jsonArrayPlayList.getJSONObject(i);				
		
			ApplyPlayDataM3U8.PlayUrl playUrl = new ApplyPlayDataM3U8.PlayUrl();
			playUrl.id=getStringSafely(playListEntry,"id");	
			playUrl.text=getStringSafely(playListEntry,"text");
			playUrl.source_id=getStringSafely(playListEntry,"source_id");
			playUrl.play_time=getStringSafely(playListEntry,"play_time");
			playUrl.end_time=getStringSafely(playListEntry,"end_time");
			playUrl.duration = getIntSafely(playListEntry,"duration");
			playUrl.url = getStringSafely(playListEntry,"url");
			
			video.playList.add(playUrl);
		}		
		
		return video;
	}
	
	
	/**
	 * getString turns non-string values into text, so a numeric 5 comes back as "5"; the catch
	 * only logs, and the empty string is returned.
	 */
	private static String getStringSafely(JSONObject jsonObject,String Name)
	{
		
		String strResult="";			
		
		if(jsonObject.has(Name)&&(!jsonObject.isNull(Name)))
		{
			try {
				strResult=jsonObject.getString(Name);
				Log.i("detail","JsonGetStringSafety "+Name+"="+strResult);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		return strResult;
	}
	
	
	/**
	 * Reads the value as text and then parses it, so both 90 and "90" give 90; a missing or null
	 * key returns -1.
	 */
	private static int getIntSafely(JSONObject jsonObject,String Name)
	{
		
		int nDuration=-1;			
		
		if(jsonObject.has(Name)&&(!jsonObject.isNull(Name)))
		{
			try {
				String strResult=jsonObject.getString(Name);
				Log.i("detail","JsonGetStringSafety "+Name+"="+strResult);	
				nDuration = Integer.parseInt(strResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		return nDuration;
	}
}
