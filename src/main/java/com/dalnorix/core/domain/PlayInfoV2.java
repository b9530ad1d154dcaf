package com.dalnorix.core.domain;

/** The server's answer to a play request: the address to play. */
public class PlayInfoV2 {
	public String playUrl;

	@Override
	public String toString() {
		return "PlayInfoV2 [playUrl=" + playUrl + "]";
	}
}
