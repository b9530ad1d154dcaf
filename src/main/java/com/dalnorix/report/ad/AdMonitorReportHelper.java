/*
 * Fills the error placeholders of a monitoring error-report URL template and sends the result
 * through the ad-tracking API. The error code, message and failing monitoring URL are each
 * URL-encoded as UTF-8 before substitution. An empty template is logged as a warning and nothing
 * is sent.
 */
package com.dalnorix.report.ad;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.server.api.manage.ServerApiManager;

/**
 * <p>广告监播上报帮助类</p>
 */
public class AdMonitorReportHelper {
	private static final String TAG = AdMonitorReportHelper.class.getSimpleName();
	/**
	 * Placeholder tokens in the template that are replaced by the encoded error values.
	 */
	private static final String FIELD_ERROR_CODE = "[ERRORCODE]";
	private static final String FIELD_ERROR_MSG = "[ERRORMSG]";
	private static final String FIELD_ERROR_URL = "[ERRORURL]";

	/**
	 * 上报监播错误事件
	 * @param errorReportUrl 错误上报地址模板
	 * @param errorCode 错误码
	 * @param errorMsg 错误描述
	 * @param url 错误视频的监播地址
	 */
	public static void reportMonitorException(String errorReportUrl, String errorCode, String errorMsg, String url) {
		String reportUrl = resolveErrorUrl(errorReportUrl, errorCode, errorMsg, url);
		Logger.d(TAG, "reportMonitorException errorReportUrl: " + errorReportUrl +
				", url: " + url + ", reportUrl: " + reportUrl);
		// resolveErrorUrl returns an empty or null template unchanged, so this check also covers a
		// missing template.
		if (!TextUtils.isEmpty(reportUrl)) {
			ServerApiManager.i().APIReportAdTracking(reportUrl, null);
		} else {
			Logger.w(TAG, "reportMonitorException errorReportUrl empty");
		}
	}

	private static String resolveErrorUrl(String errorReportUrl, String errorCode, String errorMsg, String url) {
		// Substitution is skipped for an empty template; the three replacements run in sequence on
		// the same string.
		if (!TextUtils.isEmpty(errorReportUrl)) {
			errorReportUrl = com.dalnorix.report.ReportUtil.replace(errorReportUrl, FIELD_ERROR_CODE, ReportUtil.encodeUrlWithUTF8(errorCode));
			errorReportUrl = com.dalnorix.report.ReportUtil.replace(errorReportUrl, FIELD_ERROR_MSG, ReportUtil.encodeUrlWithUTF8(errorMsg));
			errorReportUrl = com.dalnorix.report.ReportUtil.replace(errorReportUrl, FIELD_ERROR_URL, ReportUtil.encodeUrlWithUTF8(url));
		}
		return errorReportUrl;
	}
}
