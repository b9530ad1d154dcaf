package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a video's episode list as the EPG server gives it: the episodes and their order
 * ("asc" or "desc").
 */
public class FilmListPageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<VideoIndex> filmInfo = new ArrayList<VideoIndex>();
	private String index_order;

	public ArrayList<VideoIndex> getFilmInfo() {
		return filmInfo;
	}

	public String getIndex_order() {
		return index_order;
	}

	public void setIndex_order(String index_order) {
		this.index_order = index_order;
	}
}
