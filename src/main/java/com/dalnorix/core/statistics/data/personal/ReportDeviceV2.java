package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDeviceV2 implements DataPocket {

	private String bid = "";
	private String type = "";

	@Override
	public String getData() {
		return toString();
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bid", bid);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json.substring(1, json.length() - 1);
	}
}
