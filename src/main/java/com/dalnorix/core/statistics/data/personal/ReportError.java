/*
 * Describes an error event with a code, a detail and a time, which getData emits as a JSON
 * fragment without braces. The time is stamped once at construction from the server clock and can
 * be replaced through setError_time.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误场景
 * 
 */
public class ReportError implements DataPocket {

	private String error_code = ""; // 错误代码
	private String error_detail = ""; // 错误详细信息
	private String error_time = ""; // 时间发生时间

	public ReportError() {
		// new Date takes the server time as milliseconds since the epoch. SimpleDateFormat renders
		// it in the JVM's default time zone with a 24-hour clock.
		error_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(SystemTimeManager
						.getCurrentServerTime()));
	}

	@Override
	public String getData() {
		return toString();
	}

	public String getError() {
		return error_code;
	}

	public String getError_detail() {
		return error_detail;
	}

	public String getError_time() {
		return error_time;
	}

	/**
	 * setError and getError work on error_code, which toString writes under the key error_code.
	 */
	public void setError(String argError) {

		error_code = argError;
	}

	public void setError_detail(String argError_detail) {

		error_detail = argError_detail;
	}

	public void setError_time(String errorTime) {
		error_time = errorTime;
	}

	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("error_code", error_code);
			jsonObject.put("error_detail", error_detail);
			jsonObject.put("error_time", error_time);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}
}
