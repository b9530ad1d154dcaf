/*
 * Holds one reservation as plain fields, set one by one and read back through the getters. It is
 * Serializable so whole reservations can be written as objects, and Comparable so a list of them
 * sorts by reminder time.
 */
package com.dalnorix.hunan.domain;

import java.io.Serializable;

/**
 * A live programme the user asked to be reminded of: the channel (videoId, name, package and
 * category), the programme (name, day yyyyMMdd, begin HHmmss, length in seconds), the time of the
 * reminder in ms (reservation_time) and the channel's time-shift limits. Reservations sort by
 * reminder time.
 */
public class Reservation implements Serializable, Comparable<Reservation> {
	/**
	 * Fixed, so serialized reservations stay readable as long as the fields keep a compatible
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	private long _id;
	private String name;
	private String channel;
	private String videoId;
	/**
	 * categoryId, packageId, huawei_cid, film_type, nns_index and the three time-shift values have
	 * only setters; nothing in this class reads them, but they travel with the serialized object.
	 */
	private String categoryId;
	private String packageId;
	private String huawei_cid;
	private String day;
	private String beginTime;
	private String timeLen;
	private int film_type;
	private int nns_index;
	/**
	 * In milliseconds; the only field compareTo looks at.
	 */
	private long reservation_time;
	private int real_max_back_time_len;
	private int real_min_back_time_len;
	private int real_default_back_pos;

	public long get_id() {
		return _id;
	}

	public void set_id(long id) {
		_id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setHuawei_cid(String huawei_cid) {
		this.huawei_cid = huawei_cid;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(String timeLen) {
		this.timeLen = timeLen;
	}

	public void setFilm_type(int film_type) {
		this.film_type = film_type;
	}

	public void setNns_index(int nns_index) {
		this.nns_index = nns_index;
	}

	public long getReservation_time() {
		return reservation_time;
	}

	public void setReservation_time(long reservation_time) {
		this.reservation_time = reservation_time;
	}

	public void setReal_max_back_time_len(int len) {
		real_max_back_time_len = len;
	}

	public void setReal_min_back_time_len(int len) {
		real_min_back_time_len = len;
	}

	public void setReal_default_back_pos(int pos) {
		real_default_back_pos = pos;
	}

	@Override
	public int compareTo(Reservation other) {
		// Compares with < and == rather than subtracting, so far-apart times cannot overflow an
		// int result. Two reservations with the same reminder time give 0, whatever their channel
		// or programme.
		return reservation_time < other.reservation_time ? -1 : (reservation_time == other.reservation_time ? 0 : 1);
	}

	@Override
	public String toString() {
		// Shows only channel, name, day, begin and reminder time, which is enough to tell
		// reservations apart in logs.
		return "Reservation [channel=" + channel + ", name=" + name + ", day=" + day + ", begin=" + beginTime
				+ ", time=" + reservation_time + "]";
	}
}
