/*
 * Sends one ad query through the data service's ad provider for a play's video node. The answer's
 * resultJson is parsed into VideoAds with the SAX parser. A subclass only names the sub_type.
 * Success or failure goes to the listener unless cancel was called. Failures are counted in static
 * fields shared by every task, so canRequestAd reflects all tasks together and can be checked
 * before request.
 */
package com.dalnorix.hunan.ads;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dalnorix.core.parser.sax.GetVideoAdInfoSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.media.player.ad.utils.AdUtils;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.UUID;

/**
 * One request of a play's video ads (front or mid-roll) to the ad provider. After three failed
 * requests in a row no ad is asked for five minutes.
 */
public abstract class BaseAdsPTask {
	private static final String TAG = BaseAdsPTask.class.getSimpleName();
	private static final int MAX_FAIL_COUNT = 3;
	private static final long FAIL_PAUSE_MS = 5 * 60 * 1000;
	/**
	 * Static, so shared by all tasks: the failures since the last success or reset, and when the
	 * latest one happened.
	 */
	private static int failCount;
	private static long lastFailTime;

	public enum AdType {
		FRONT, MID
	}

	public enum VideoType {
		VOD, ROLL
	}

	public interface IAdsTaskListener {
		void onApiSuccess(VideoAds videoAds, String url);

		void onApiFail(String url, ApiCollectInfo error);
	}

	protected final VideoType videoType;
	private IAdsTaskListener listener;
	private boolean cancelled;

	public BaseAdsPTask(VideoType videoType) {
		this.videoType = videoType;
	}

	/** The ad's kind as the ad server names it (sub_type). */
	protected abstract String getSubType();

	public void setAdsTaskListener(IAdsTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: after the third failure at time t, a call at t+2 min returns false. A call at t+6
	 * min resets the count to 0 and returns true, so three new failures are needed for the next
	 * pause.
	 */
	public boolean canRequestAd() {
		if (failCount >= MAX_FAIL_COUNT && SystemClock.elapsedRealtime() - lastFailTime < FAIL_PAUSE_MS) {
			return false;
		}
		if (failCount >= MAX_FAIL_COUNT) {
			failCount = 0;
		}
		return true;
	}

	public void cancel() {
		cancelled = true;
	}

	public void request(XulDataNode videoNode) {
		XulDataService.QueryClause clause = XulDataService.obtainDataService()
				.query(TestProvider.DP_AD)
				.where("video_info").is(AdUtils.build(videoNode))
				.where("request_id").is(UUID.randomUUID().toString())
				.where("sub_type").is(getSubType())
				.where("type").is(videoType == VideoType.VOD ? "ad_vod" : "ad_roll");
		// The point condition is added only for a non-empty value; the query is otherwise the
		// same.
		String point = videoNode.getChildNodeValue("point");
		if (!TextUtils.isEmpty(point)) {
			clause.where("point").is(point);
		}
		clause.exec(new DataCollectCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
				String result = data == null ? null : data.getChildNodeValue("resultJson");
				VideoAds videoAds = null;
				if (!TextUtils.isEmpty(result)) {
					try {
						videoAds = new GetVideoAdInfoSAXParser<VideoAds>().parser(result.getBytes());
					} catch (Exception e) {
						Logger.e(TAG, "cannot parse the ads: " + e.getMessage());
					}
				}
				// A null data node, an empty resultJson and a parse error all end here as a
				// failure. A parsed answer resets the count only when the task is not cancelled
				// and has a listener.
				if (videoAds == null) {
					getApiCollectInfo().errorMsg = "no VAST answer";
					onFail(getApiCollectInfo());
				} else if (!cancelled && listener != null) {
					failCount = 0;
					listener.onApiSuccess(videoAds, getApiCollectInfo().url);
				}
			}

			@Override
			public void onError(XulDataService.Clause clause, int code) {
				onFail(getApiCollectInfo());
			}
		});
	}

	/**
	 * Counts the failure and stamps its time even for a cancelled task, so cancelled requests
	 * still add to the shared pause.
	 */
	private void onFail(ApiCollectInfo error) {
		failCount++;
		lastFailTime = SystemClock.elapsedRealtime();
		if (!cancelled && listener != null) {
			listener.onApiFail(error == null ? null : error.url, error);
		}
	}
}
