package com.dalnorix.core.domain;

/** What a player plays: the stream's address. */
public class PlayInfo {
	public String playUrl;
}
