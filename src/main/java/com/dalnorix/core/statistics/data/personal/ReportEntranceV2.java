/*
 * Holds the aid, bid and params of an entrance report and gives them as JSON members without the
 * outer braces, so the report can splice them into its own object.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEntranceV2 implements DataPocket {

	private String aid = "";
	private String bid = "";
	private String params = "";

	@Override
	public String getData() {
		return toString();
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setParams(String params) {
		this.params = params;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("aid", aid);
			jsonObject.put("bid", bid);
			// params is put as a JSON string, so any JSON text it holds is escaped rather than
			// nested.
			jsonObject.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json.substring(1, json.length() - 1);
	}
}
