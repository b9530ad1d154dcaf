package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One episode (index) of a video: its number, names, poster and people.
 */
public class VideoIndex implements Serializable {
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
	/** The files of this episode, one a quality. */
	public ArrayList<MediaInfo> mediaInfo;
}
