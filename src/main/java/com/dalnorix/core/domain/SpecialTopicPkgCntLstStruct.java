package com.dalnorix.core.domain;

/**
 * One entry of a topic package's content list: the video (id, type, name, poster img0), the
 * package and category it is in and the style it is shown in.
 */
public class SpecialTopicPkgCntLstStruct {
	public String video_id;
	public String video_type;
	public String name;
	public String img0;
	public String packet_id;
	public String packet_category_id;
	public int ui_style;
	/** The entry's kind ("special": another topic), summary, poster, category and episode. */
	public String type;
	public String abstractInfo;
	public String img2;
	public String category_id;
	public String video_index;
}
