/*
 * Records one buffering episode. setStart_time and setEnd_time stamp the current time from
 * Tools.getTimeString, while fixEnd_time takes a given end time. toString prints the values but
 * leaves out parent_id.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.utils.Tools;

/**
 * 播放时的开始缓冲和缓冲信息的封装
 */
public class PlayBuffer
{
	// 缓冲开始时间
	protected String start_time = null;
	// 缓冲结束时间
	protected String end_time = null;
	// 缓冲情况，预留字段
	protected String buffer_point = null;
	// 1是播放开始缓冲,2是播放中缓冲
	protected int buffer_type = 2;
	// pid,与播放范围的parent_id一样
	protected String parent_id = null;
	
	public PlayBuffer(int buffer_type,String parent_id)
	{
		this.parent_id = parent_id ;
		this.buffer_type = buffer_type;
	}
	

	public  void fixEnd_time(String end_time)
	{
		this.end_time = end_time;
	}
	
	public String getBuffer_point() {
		return buffer_point;
	}
	
	public int getBuffer_type() {
		return buffer_type;
	}
	
	public String getEnd_time() {
		return end_time;
	}
	
	public String getParent_id() {
		return parent_id;
	}
	
	public String getStart_time() {
		return start_time;
	}
	
	/**
	 * Stores the position as its decimal text; for example, 3000 becomes "3000".
	 */
	public void setBuffer_point(long point,int buffer_type) {
		this.buffer_point = ""+point;
	}
	
	public void setBuffer_type(int buffer_type) {
		this.buffer_type = buffer_type;
	}
	
	public void setEnd_time() {
		this.end_time = Tools.getTimeString();
	}
	
	/**
	 * A type of 0 leaves the current buffer_type unchanged. Any other value replaces it, including
	 * values other than 1 or 2.
	 */
	public void setPlayBufferEnum(int type) {
		if(type != 0)
		this.buffer_type = type;
	}
	
	public void setStart_time() {
		this.start_time = Tools.getTimeString();
	}
	
	
	public String toString()
	{
		return "[buffer_type: "+buffer_type+" , start_time: "+start_time+" , end_time: "+end_time +" , buffer_point: "+ buffer_point+"]";
	}
	
	
	   
}
