package com.dalnorix.core.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One entry of the user's favourites, play history or catch-up list: the video and the episode
 * reached, how far it was played, and for catch-up the programme's day, start and length.
 */
public class CollectListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String type;
	public String info;
	public String version;
	public String media_assets_id;
	public String media_assets_name;
	public String category_id;
	public String video_id;
	public int video_type;
	public String video_name;
	public String sub_name;
	public String video_actor;
	public String video_director;
	public String video_kind;
	public int video_index;
	public String videoIndexName;
	public int video_all_index;
	public int update_index;
	public int played_time;
	public int duration;
	public String quality;
	public String add_time;
	public long add_local_time;
	public String ts_day;
	public String ts_begin;
	public String ts_time_len;
	public int online;
	public int uiStyle;
	public String index_ui_style;
	public String mark;
	public String cp_id;
	public String corner_mark_img;
	public String img_h;
	public String img_v;
	public String img_s;

	/** Whether another entry stands for another episode or play position than this one. */
	public boolean hasChanged(CollectListItem other) {
		return other == null || !TextUtils.equals(video_id, other.video_id) || video_index != other.video_index
				|| played_time != other.played_time;
	}

	@Override
	public String toString() {
		return "CollectListItem [video_id=" + video_id + ", video_name=" + video_name + ", video_index=" + video_index
				+ ", played_time=" + played_time + "]";
	}
}
