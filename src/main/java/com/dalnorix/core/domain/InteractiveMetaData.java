package com.dalnorix.core.domain;

/**
 * An interactive message placed on a video (its play answer's interactive list): shown from
 * begin to end (seconds of play), with its title and the web page it opens.
 */
public class InteractiveMetaData {
	public String id;
	public String title;
	public int begin;
	public int end;
	public String url;

	@Override
	public String toString() {
		return "InteractiveMetaData [id=" + id + ", title=" + title + ", begin=" + begin + ", end=" + end + ", url=" + url + "]";
	}
}
