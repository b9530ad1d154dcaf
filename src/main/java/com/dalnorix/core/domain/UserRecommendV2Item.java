package com.dalnorix.core.domain;

/**
 * A video the server guesses the user likes, in a media package: its ids, name, pictures, corner
 * mark and the recommendation's report ids (ver, reqid, ohitid, sohitid).
 */
public class UserRecommendV2Item {
	public String video_id;
	public int video_type;
	public String name;
	public String media_assets_id;
	public String category_id;
	public String cp_id;
	public String img_h;
	public String img_v;
	public String img_s;
	public String corner_mark;
	public String corner_mark_img;
	public int ui_style;
	public String index_ui_style;
	public String ver;
	public String reqid;
	public String ohitid;
	public String sohitid;
}
