package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Where the player starts each episode of a video (seconds), as an outside jump gives them.
 */
public class TimeMapList<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, String> startTimes = new HashMap<String, String>();

	public void putAll(String videoId, String episodeId, String startSeconds) {
		startTimes.put(videoId + "_" + episodeId, startSeconds);
	}
}
