package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportN600Ad implements DataPocket {

	private String advert_id = "";
	private String event = "";
	private String pos = "";

	@Override
	public String getData() {
		return toString();
	}

	public void setAdvert_id(String advert_id) {
		this.advert_id = advert_id;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("advert_id", advert_id);
			jsonObject.put("event", event);
			jsonObject.put("pos", pos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json.substring(1, json.length() - 1);
	}
}
