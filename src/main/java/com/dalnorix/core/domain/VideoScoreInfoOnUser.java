package com.dalnorix.core.domain;

/** A video's score as the user sees it: how many users scored it. */
public class VideoScoreInfoOnUser {
	public String count;

	@Override
	public String toString() {
		return "VideoScoreInfoOnUser [count=" + count + "]";
	}
}
