package com.dalnorix.hunan.ads;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.dalnorix.report.ad.AdMonitorReportHelper;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.util.List;

/**
 * Calls the ad server's addresses for a video ad: its impressions when it shows and its tracking
 * addresses at the points of its play (each quarter once per ad, until the mark is reset).
 */
public class ImpressionReporter {
	private static final String TAG = ImpressionReporter.class.getSimpleName();
	private int reportedQuarters;

	/** The quarter event that the play position (seconds) of an ad of that length has reached and not yet reported; else null. */
	public TrackingEvent.TrackingEventType getTackingEventType(int posInSec, int durationInSec) {
		if (durationInSec <= 0) {
			return null;
		}
		int quarters = posInSec * 4 / durationInSec;
		if (quarters <= reportedQuarters || reportedQuarters >= 3) {
			return null;
		}
		reportedQuarters++;
		switch (reportedQuarters) {
			case 1:
				return TrackingEvent.TrackingEventType.FIRST_QUARTILE;
			case 2:
				return TrackingEvent.TrackingEventType.MID_POINT;
			default:
				return TrackingEvent.TrackingEventType.THIRD_QUARTILE;
		}
	}

	public void resetTrackingMark() {
		reportedQuarters = 0;
	}

	/** Calls each impression address; one that fails is reported to the ad's error address. */
	public void processImpression(List<String> impressionList, final String errorUrl) {
		if (impressionList == null) {
			return;
		}
		for (final String url : impressionList) {
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			ServerApiManager.i().APIReportAdTracking(url, new ServerApiCallBack<String>() {
				@Override
				public void onSuccess(ServerApiTaskInfo taskInfo, String result) {
				}

				@Override
				public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
					AdMonitorReportHelper.reportMonitorException(errorUrl, AdMonitorErrorCode.MONITOR_NET_ERROR.getValue(),
							"impression failed", url);
				}
			});
		}
	}

	public void reportAdTrackingEvent(VideoAd videoAd, TrackingEvent.TrackingEventType type) {
		if (videoAd == null) {
			return;
		}
		for (TrackingEvent event : videoAd.getTrackingEvents()) {
			if (event.type == type) {
				report(event.url);
			}
		}
	}

	private void report(String url) {
		if (!TextUtils.isEmpty(url)) {
			Logger.d(TAG, "report " + url);
			ServerApiManager.i().APIReportAdTracking(url, null);
		}
	}
}
