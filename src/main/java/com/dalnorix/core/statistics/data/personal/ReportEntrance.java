/*
 * Holds an entrance number and parameter. getData serializes them into JSON key-value text with
 * the outer braces removed, ready to be joined with other report fields.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntrance implements DataPocket {

	private String entrance_number = "";
	private String entrance_param = "";
	@Override
	public String getData() {
		return toString();
	}

	public String getEntrance_number() {
		return entrance_number;
	}

	public String getEntrance_param() {
		return entrance_param;
	}

	public void setEntrance_number(String entrance_number) {
		this.entrance_number = entrance_number;
	}

	public void setEntrance_param(String entrance_param) {
		this.entrance_param = entrance_param;
	}

	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("entrance_number", entrance_number);
			jsonObject.put("entrance_param", entrance_param);

		} catch (JSONException e) {
			// A failed put is only logged. Whatever keys were already added are still returned.
			e.printStackTrace();
		}

		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
