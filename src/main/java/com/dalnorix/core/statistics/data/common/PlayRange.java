/*
 * Records one stretch of playback for a parent id. setStart_point and setEnd_point each store a
 * position as text and stamp the current time from Tools.getTimeString. The plain time setters
 * take given times and do not touch positions.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.utils.Tools;

/**
 * 播放范围的封装
 */
public class PlayRange
{
	// 播放开始时间
	protected String start_time = null;
	// 播放结束时间
	protected String end_time = null;
	// 播放开始位置
	protected String start_point = null;
	// 播放结束位置
	protected String end_point = null;
	// 节目分集id
	protected String parent_id = null;
	
	public PlayRange(String parent_id)
	{
		this.parent_id = parent_id;
	}
	/**
	 * 获得播放结束位置
	 *
	 */
	public String getEnd_point() {
		return end_point;
	}
	
	public String getEnd_time() {
		return end_time;
	}
	
	public String getParent_id() {
		return parent_id;
	}
	
	public String getStart_point() {
		return start_point;
	}
	
	public String getStart_time() {
		return start_time;
	}
	
	/**
	 * 设置播放结束位置的点信息，并记录结束时间
	 *
	 */
	public void setEnd_point(long point,int seekto) 
	{
		this.end_point = ""+point;
		end_time = Tools.getTimeString();
	}
	
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	
	/**
	 * A second call overwrites both the start position and the start time. Point 1500 is stored as
	 * "1500".
	 */
	public void setStart_point(long point,int seekfrom) {
		this.start_point = ""+point;
		start_time = Tools.getTimeString();
		
	}
	
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	
	
	/**
	 * Leaves out parent_id, and fields that were never set print as null.
	 */
	public String toString()
	{
		return "[start_time: "+start_time+" , start_point: "+start_point+" , end_time: "+end_time +" , end_point: "+ end_point+"]";
	}
	   
}
