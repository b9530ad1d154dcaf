package com.dalnorix.core.domain;

import java.util.ArrayList;
import java.util.List;

/** The stars of a video as the server answers: state ("0" success), reason and the stars. */
public class StarInfoCollect {
	private String state;
	private String reason;
	private List<StarInfo> starInfo = new ArrayList<StarInfo>();

	public String getState() {
		return state;
	}

	public String getReason() {
		return reason;
	}

	public List<StarInfo> getStarInfo() {
		return starInfo;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
