package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSearchRecommend implements DataPocket {

	private String act = "";
	private String id = "";
	private String name = "";
	private String type = "";

	@Override
	public String getData() {
		return toString();
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("act", act);
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json.substring(1, json.length() - 1);
	}
}
