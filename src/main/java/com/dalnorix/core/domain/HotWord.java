package com.dalnorix.core.domain;

/** A word people search for; with a video_id it stands for that video. */
public class HotWord {
	public String name;
	public String video_id;
}
