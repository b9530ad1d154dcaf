package com.dalnorix.core.domain;

/**
 * A purchase started from a page: whether to come back to the video afterwards, which video (and
 * its kind, name, package, category, episode with its ids, quality, import id), how far it was
 * played, the page and activity it started from, and whether it is the VIP service's purchase.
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
	public String index_import_id;
	public String videoIndexId;
	/** The quality played. */
	public String def;
	public String activityName;
	/** Whether the purchase is of the VIP service (the purchase page checks the user's VIP). */
	public boolean judgeVip;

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

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setVideoPlayedTime(long videoPlayedTime) {
		this.videoPlayedTime = videoPlayedTime;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
}
