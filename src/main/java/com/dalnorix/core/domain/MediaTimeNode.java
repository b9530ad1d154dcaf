package com.dalnorix.core.domain;

/**
 * A marked span of a video, in seconds from its start: type 1 the opening titles (content starts
 * at its end), 2 the closing titles (content ends at its begin), 3 a plain marker at its begin.
 */
public class MediaTimeNode {
	public int type;
	public int begin;
	public int end;

	@Override
	public String toString() {
		return "MediaTimeNode [type=" + type + ", begin=" + begin + ", end=" + end + "]";
	}
}
