/*
 * Holds the action and action_type of an app start or exit report and gives them as JSON members
 * without the enclosing braces, for example "action":"a","action_type":"b", ready to be joined
 * into a larger report.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAppStartOrExit implements DataPocket {

	private String action = "";
	private String action_type = "";

	@Override
	public String getData() {
		return toString();
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", action);
			jsonObject.put("action_type", action_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		// Drops the first and last characters, which are the braces of the object's text.
		return json.substring(1, json.length() - 1);
	}
}
