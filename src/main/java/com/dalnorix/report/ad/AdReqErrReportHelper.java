/*
 * Builds ad-request error reports for boot and video ads and hands them to the message handler.
 * Each public method fills an AdErrorReportBuilder and formats its pairs onto the report base URL.
 * It then passes that URL with a description to report(), which wraps both in a type-1
 * ReportMessage. The base URL comes from global configuration and falls back to a built-in default
 * when none is set.
 */
package com.dalnorix.report.ad;

import android.text.TextUtils;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.ads.BuildRequestParams;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportUtil;

/**
 * <p>广告模块请求错误上报帮助类</p>
 */
public class AdReqErrReportHelper {
	private static final String ADREQ_ERROR_REPORT_URL = "http://y.da.report.example/err";

	private static void report(String desc, String url) {
		ReportMessage reportMessage = new ReportMessage();
		// The formatted URL travels in mExtData, together with type 1 and the description, to the
		// handlers that MessageHandler notifies.
		reportMessage.mExtData = url;
		reportMessage.setReportType(1);
		reportMessage.setDesc(desc);
		Logger.d("ReportService", "report (" + desc + ")事件，url：" + url);
		MessageHandler.instance().doNotify(reportMessage);
	}

	/**
	 * 上报请求开机广告错误
	 */
	public static void reportBootAdReqError(String errorCode, String errorMsg, String reqUrl, String sessionId) {
		AdErrorReportBuilder adErrorReportBuilder = new AdErrorReportBuilder(errorCode, errorMsg, reqUrl);
		// Boot reports set the session, player and ad-slot IDs but no video ID or cid; the numeric
		// IDs are turned into strings by concatenation.
		adErrorReportBuilder.addSessionId(sessionId).addPlayerId(BuildRequestParams.getBootAdPlayerId() + "")
				.addAdPosId(BuildRequestParams.getBootAid() + "");
		String url = com.dalnorix.report.ReportUtil.formatUrl(getAdReqErrorReportUrl(),
				adErrorReportBuilder.build());
		report("请求开机广告异常", url);
	}

	/**
	 * 上报请求视频广告错误
	 */
	public static void reportVideoAdReqError(String errorCode, String errorMsg, String reqUrl,
											 String videoId, String videoCid, String sessionId) {
		AdErrorReportBuilder adErrorReportBuilder = new AdErrorReportBuilder(errorCode, errorMsg, reqUrl);
		// Video reports carry the video ID, cid, session and player ID but leave the ad-slot ID
		// unset.
		adErrorReportBuilder.addVideoId(videoId).addVideoCid(videoCid).addSessionId(sessionId)
				.addPlayerId(BuildRequestParams.getVideoAdPlayerId() + "");
		String url = com.dalnorix.report.ReportUtil.formatUrl(getAdReqErrorReportUrl(),
				adErrorReportBuilder.build());
		report("请求视频广告异常", url);
	}

	private static String getAdReqErrorReportUrl() {
		String adErrReportUrl = GlobalLogic.getInstance().getAdReqErrorReportUrl();
		// An empty or null configured address falls back to the default, with a warning on every
		// call.
		if (TextUtils.isEmpty(adErrReportUrl)) {
			Logger.w("ReportService", "Warning: 广告请求错误上报地址没有配置，使用默认地址：" + ADREQ_ERROR_REPORT_URL);
			adErrReportUrl = ADREQ_ERROR_REPORT_URL;
		}
		return adErrReportUrl;
	}
}
