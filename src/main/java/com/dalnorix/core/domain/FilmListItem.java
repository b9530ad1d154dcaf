/*
 * A plain serializable record for one film in a film list. It holds the ids that locate the video
 * and its category, its position in the list, text for display, billing and score figures, and
 * image URLs in several sizes and orientations. toString prints only the video id, type and name.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

/** One film of a film list, as the list's poster shows it and a click opens it. */
public class FilmListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String item_id;
	public String video_id;
	public int video_type;
	public String package_id;
	public String category_id;
	public String categoryName;
	public int category_index;
	public int channel_index;
	public int index;
	public String specialid;
	public String film_name;
	public String desc;
	public String updateInfo;
	public String cp_id;
	public String media_mode;
	public int uiStyle;
	public int viewType;
	public int billing;
	public int point;
	public int user_score;
	public int play_count;
	public String corner_mark;
	public String corner_mark_img_url;
	public String small_img_url;
	public String s_img_url;
	public String normal_img_url;
	public String big_img_url;
	public String h_img_url;
	public String v_img_url;

	@Override
	public String toString() {
		return "FilmListItem [video_id=" + video_id + ", video_type=" + video_type + ", film_name=" + film_name + "]";
	}
}
