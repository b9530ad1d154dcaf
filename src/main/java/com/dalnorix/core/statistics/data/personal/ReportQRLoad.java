package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportQRLoad implements DataPocket {

	private String act = "";
	private String duration = "";
	private String is_success = "";
	private String type = "";

	@Override
	public String getData() {
		return toString();
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", act);
			jsonObject.put("duration", duration);
			jsonObject.put("is_success", is_success);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json.substring(1, json.length() - 1);
	}
}
