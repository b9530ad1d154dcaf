/*
 * Holds a parsed play-authorization reply: status fields, a free flag and a list of PlayUrl
 * entries.
 */
package com.cyvenor.epg;

import java.util.ArrayList;

public class ApplyPlayDataM3U8 
{
	public String status;
	public String ticket_status;
	public boolean isfree;
	public ArrayList playList;
	public static class PlayUrl
	{
		public String id;
		public String text;
		public String source_id;
		public String play_time;
		public String end_time;
		public int duration;
		public String url;
	}
	public ApplyPlayDataM3U8()
	{
		// playList starts empty so the parser can append directly.
		playList=new ArrayList();
	}
}
