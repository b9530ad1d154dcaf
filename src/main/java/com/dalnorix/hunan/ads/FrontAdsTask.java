package com.dalnorix.hunan.ads;

/** The request of a play's front ads. */
public class FrontAdsTask extends BaseAdsPTask {
	public FrontAdsTask(VideoType videoType) {
		super(videoType);
	}

	@Override
	protected String getSubType() {
		return "front";
	}
}
