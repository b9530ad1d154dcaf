package com.dalnorix.core.domain;

/** The detail page's extra data of a video: how often it was played. */
public class NewDetailedFilmData {
	private String totalClicks;

	public String getTotalClicks() {
		return totalClicks;
	}

	public void setTotalClicks(String totalClicks) {
		this.totalClicks = totalClicks;
	}
}
