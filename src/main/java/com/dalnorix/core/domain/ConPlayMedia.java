package com.dalnorix.core.domain;

/**
 * The video the server gives to play on after the last episode of a video (play across media):
 * its id, kind, name, media package, category and the episode to start with.
 */
public class ConPlayMedia {
	public String videoId;
	public int videoType;
	public String videoName;
	public String assetId;
	public String categoryId;
	public int videoIndex;

	@Override
	public String toString() {
		return "ConPlayMedia [videoId=" + videoId + ", videoType=" + videoType + ", videoName=" + videoName
				+ ", assetId=" + assetId + ", categoryId=" + categoryId + ", videoIndex=" + videoIndex + "]";
	}
}
