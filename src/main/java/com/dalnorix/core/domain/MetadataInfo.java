package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * What a page is opened on: a media package (packet_id) and category, or a video, or a web page
 * (action_type "web" with its url), with its name and the package's UI style.
 */
public class MetadataInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String action_type;
	public String packet_id;
	public String category_id;
	public String name;
	public int uiStyle;
	public String url;
	public String video_id;
	public String video_type;

	@Override
	public String toString() {
		return "MetadataInfo [action_type=" + action_type + ", packet_id=" + packet_id + ", category_id=" + category_id
				+ ", name=" + name + ", uiStyle=" + uiStyle + ", video_id=" + video_id + "]";
	}
}
