package com.dalnorix.core.domain;

import java.io.Serializable;

/** A video a page opens: its ids, kind, episode, name, picture and the detail page's style. */
public class MovieData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String packageId;
	public String categoryId;
	public String videoId;
	public int videoType;
	public int videoIndex;
	public int viewType;
	public String name;
	public String img_v;
	public String indexUIStyle;
}
