/*
 * Supplies the common report fields that Column.buildJsonData writes before each event's own
 * fields, plus two small null helpers.
 */
package com.dalnorix.report.Column;

import android.os.Build;
import android.text.TextUtils;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.report.ReportInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every report column carries: the box, the app, the user, the network, the time and
 * the page in front.
 */
public class PublicColumn {
	/**
	 * Null and "" both become null; other strings pass through.
	 */
	public static String getNullIfEmpty(String value) {
		return TextUtils.isEmpty(value) ? null : value;
	}

	/**
	 * Only null becomes ""; an empty string stays as it is.
	 */
	public static String getEmptyIfEmpty(String value) {
		return value == null ? "" : value;
	}

	static void putInto(JSONObject column) throws JSONException {
		// The MAC without dashes, e.g. AA-BB-CC-DD-EE-FF becomes AABBCCDDEEFF. A JSONException
		// here or below stops the remaining puts, and the caller logs it.
		column.put("did", DeviceInfo.getMac().replaceAll("-", ""));
		column.put("guid", GlobalLogic.getInstance().getGuid());
		column.put("uuid", GlobalLogic.getInstance().getUserId());
		column.put("aver", DeviceInfo.getMGTVVersion());
		column.put("sver", Build.VERSION.RELEASE);
		column.put("mf", Build.MANUFACTURER);
		column.put("mod", Build.MODEL);
		column.put("net", Tools.isWifi(App.getAppContext()) ? "1" : "5");
		column.put("time", String.valueOf(System.currentTimeMillis()));
		column.put("pagename", ReportInfo.getInstance().getLastPageInfo() == null ? "" : ReportInfo.getInstance().getLastPageInfo().getPage());
	}
}
