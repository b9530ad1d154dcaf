/*
 * Collects one playback's URL, start and end times, and reference mode, plus three lists of range,
 * buffering and pause entries, and renders them as a JSON fragment without outer braces. The add
 * methods create each list on first use, so a list stays null until something is added or set.
 * toString builds the scalar fields with org.json and the lists with Gson, and recomputes
 * play_pause_times from the pause list every time it runs. getData puts a nested payload's data
 * before this fragment, separated by a comma.
 */
package com.dalnorix.core.statistics.data.common;

import com.google.gson.Gson;
import com.dalnorix.core.statistics.data.base.DataPocket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportVideoCommonData implements DataPocket {
	private String play_url = null;//播放地址
	private String play_start_time = null;//播放开始时间
	private String play_end_time = null;//播放结束时间
	private String ref = null;//引用方式

	// 下面集合内含若干字段
	protected ArrayList<PlayRange> play_range = null;//播放进度
	protected ArrayList<PlayBuffer> play_buffering = null;//缓冲
	protected ArrayList<PlayPause> play_pause = null;//暂停
	
	/**
	 * toString overwrites this field, so a value given to the setter lasts only until the next
	 * toString or getData.
	 */
	private String play_pause_times = null;	//暂停的总次数

	private DataPocket mdata = null;
	
	/**
	 * Replaced by a new Gson instance on every toString call.
	 */
	private Gson gson = null;
	
	public ReportVideoCommonData() {
	}

	public ReportVideoCommonData(DataPocket data) {
		this.mdata = data;

	}

	/**
	 * 填充附加数据
	 * 
	 * @param data 附加数据
	 */
	public void FillReportTV(DataPocket data) {
		mdata = data;
	}
	
	public void addPlayBuffer(PlayBuffer buffer){
		if (this.play_buffering == null){
			this.play_buffering = new ArrayList<PlayBuffer>();
		}
		this.play_buffering.add(buffer);
	}
	
	public void addPlayPause(PlayPause pause){
		if (this.play_pause == null){
			this.play_pause = new ArrayList<PlayPause>();
		}
		this.play_pause.add(pause);
	}
	public void addPlayRange(PlayRange range){
		if (this.play_range == null){
			this.play_range = new ArrayList<PlayRange>();
		}
		this.play_range.add(range);
	}
	
	@Override
	public String getData() {
		if (this.mdata != null) {
			// The order is the reverse of ReportP2PCommonData: nested data first, then this
			// fragment.
			return this.mdata.getData() + "," + this.toString();
		}else{
			return this.toString();
		}
	}

	public ArrayList<PlayBuffer> getPlay_buffering() {
		return play_buffering;
	}
	public String getPlay_end_time() {
		return play_end_time;
	}
	public ArrayList<PlayPause> getPlay_pause() {
		return play_pause;
	}
	public String getPlay_pause_times() {
		return play_pause_times;
	}
	public ArrayList<PlayRange> getPlay_range() {
		return play_range;
	}
	public String getPlay_start_time() {
		return play_start_time;
	}
	public String getPlay_url() {
		return play_url;
	}
	public String getRef() {
		return ref;
	}
	
	public void setPlay_buffering(ArrayList<PlayBuffer> play_buffering) {
		this.play_buffering = play_buffering;
	}
	public void setPlay_end_time(String play_end_time) {
		this.play_end_time = play_end_time;
	}
	public void setPlay_pause(ArrayList<PlayPause> play_pause) {
		this.play_pause = play_pause;
	}
	public void setPlay_pause_times(String play_pause_times) {
		this.play_pause_times = play_pause_times;
	}
	public void setPlay_range(ArrayList<PlayRange> play_range) {
		this.play_range = play_range;
	}
	
	public void setPlay_start_time(String play_start_time) {
		this.play_start_time = play_start_time;
	}
	
	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
	
	public void setRef(String ref) {
		this.ref = ref;
	}
	
	@Override
	public String toString() {
		gson = new Gson();
		JSONObject jsonData=new JSONObject();
		try {
			// org.json drops a key put with a null value, so with their null defaults ref,
			// play_url and both times are left out until they are set.
			jsonData.put("ref", this.ref);
			jsonData.put("play_url", this.play_url);
			jsonData.put("play_start_time", this.play_start_time);
			jsonData.put("play_end_time", this.play_end_time);
			if(this.play_pause != null){
				// Example: two added pauses give "2", and a null list gives "". Either way, any
				// count set earlier through the setter is discarded.
				this.play_pause_times=this.play_pause.size()+"";
			}else{
				this.play_pause_times="";
			}
			jsonData.put("play_pause_times",this.play_pause_times);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// play_pause_times is always put as a non-null string, so this fragment is never empty and
		// the join below never starts with a bare comma.
		String jsonData1=jsonData.toString().substring(1, jsonData.toString().length()-1);
		// Gson writes a null list as null, giving "play_range":null, while an empty list gives [].
		String jsonData2="\"play_range\":"+gson.toJson(this.play_range);
		String jsonData3="\"play_buffering\":"+gson.toJson(this.play_buffering);
		String jsonData4="\"play_pause\":"+gson.toJson(this.play_pause);
		// Result shape: the scalar keys, then play_range, play_buffering and play_pause in that
		// fixed order.
		return jsonData1+","+jsonData2+","+jsonData3+","+jsonData4;
	}
}
