package com.dalnorix.hunan.ads;

import android.util.SparseArray;

/** The mid-roll ads fetched ahead, by the point of the film (seconds) where they play. */
public class MidAdsData {
	private final SparseArray<VideoAds> ads = new SparseArray<VideoAds>();

	public void put(int point, VideoAds videoAds) {
		ads.put(point, videoAds);
	}

	public VideoAds get(int point) {
		return ads.get(point);
	}

	public boolean hasAd(int point) {
		return ads.get(point) != null;
	}

	public void remove(int point) {
		ads.remove(point);
	}

	public void clear() {
		ads.clear();
	}
}
