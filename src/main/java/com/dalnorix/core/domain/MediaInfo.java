package com.dalnorix.core.domain;

import java.io.Serializable;

/** One file of an episode: its id and its quality (type, e.g. "hd", "4k"). */
public class MediaInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String media_id;
	public String type;
}
