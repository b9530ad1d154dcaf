package com.dalnorix.core.domain;

/**
 * A purchase started from a page: whether to come back to the video afterwards, which video (and
 * its kind, name, package, category, episode, import id), how far it was played and the page it
 * started from.
 */
public class PurchaseParam {
	public boolean autoJump;
	public String videoid;
	public String videotype;
	public String videoName;
	public String import_id;
	public String categoryId;
	public String packageId;
	public int index;
	public String pagename;
	public long videoPlayedTime;

	public PurchaseParam(boolean autoJump, String videoId, String videoType) {
		this.autoJump = autoJump;
		this.videoid = videoId;
		this.videotype = videoType;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setImport_id(String import_id) {
		this.import_id = import_id;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
}
