package com.dalnorix.core.statistics.data.common;

/**
 * One pause of a play, as the play report lists it (written out by Gson): when it began and
 * ended and where in the film it was.
 */
public class PlayPause
{
	// 暂停开始时间
	protected String start_time = null;
	// 暂停结束时间
	protected String end_time = null;
	// 暂停位置
	protected String pause_point = null;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setPause_point(long point) {
		this.pause_point = "" + point;
	}
}
