package com.dalnorix.core.domain;

/**
 * One episode (index) of a video: its number, names, poster and people.
 */
public class VideoIndex {
	public String id;
	public String import_id;
	public String serial_id;
	public String preview_type;
	public int index = -1;
	public String index_name;
	public String name;
	public String desc;
	public String imgUrl;
	public String actor;
	public String director;
}
