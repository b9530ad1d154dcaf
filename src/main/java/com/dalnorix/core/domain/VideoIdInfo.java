package com.dalnorix.core.domain;

/** The video id a media asset id of the operator stands for. */
public class VideoIdInfo {
	public String videoId;

	@Override
	public String toString() {
		return "VideoIdInfo [videoId=" + videoId + "]";
	}
}
