package com.dalnorix.hunan.ads;

/** The request of a play's mid ads. */
public class MidAdsTask extends BaseAdsPTask {
	public MidAdsTask(VideoType videoType) {
		super(videoType);
	}

	@Override
	protected String getSubType() {
		return "mid";
	}
}
