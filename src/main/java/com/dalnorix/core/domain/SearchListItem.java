/*
 * Holds one video from a search page's result list, as SearchStruct carries them in sItemList.
 */
package com.dalnorix.core.domain;

/** One video a search found. */
public class SearchListItem {
	public String video_id;
	public int video_type;
	public String name;
	public String item_id;
	public String small_img_url;
	public int ui_style;
	public String corner_mark;
	public String corner_mark_img_url;
	public int billing;
}
