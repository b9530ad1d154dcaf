package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * A topic as a page puts it: its id, name, summary, pictures (img0, the page's poster), whether
 * it is online and how its videos play ("auto").
 */
public class SpecialTopicPutInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String summary;
	public String img0;
	public String poster;
	public String online_mode;
	public String play_type;
}
