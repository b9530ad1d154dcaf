package com.dalnorix.core.domain;

/** A video recommended to the user: id, kind, name, description and pictures. */
public class UserRecommendItem {
	public String id;
	public int video_type;
	public String name;
	public String info;
	public String img_h;
	public String img_v;
	public String img_s;
}
