/*
 * Holds an API number and parameter for a statistics report. getData renders them as the body of a
 * JSON object without its enclosing braces, so the fields can be spliced into a larger record.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱普函数-次数统计
 */
public class ReportApi implements DataPocket {

	private String api_number = "";
	private String api_param = "";

	@Override
	public String getData() {
		return toString();
	}
	
	public String getApi_number() {
		return api_number;
	}

	public String getApi_param() {
		return api_param;
	}

	public void setApi_number(String api_number) {
		this.api_number = api_number;
	}

	public void setApi_param(String api_param) {
		this.api_param = api_param;
	}

	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("api_number", api_number);
			jsonObject.put("api_param", api_param);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Drops the outer braces. Both keys are always present, because the fields start as empty
		// strings rather than null.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
