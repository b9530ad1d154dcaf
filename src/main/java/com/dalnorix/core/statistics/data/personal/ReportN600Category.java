package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportN600Category implements DataPocket {

	private String category_id = "";
	private String package_id = "";
	private String video_id = "";
	private String video_type = "";

	@Override
	public String getData() {
		return toString();
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}

	/** The fields as the inside of a JSON object (without braces), as the report joins them. */
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("category_id", category_id);
			jsonObject.put("package_id", package_id);
			jsonObject.put("video_id", video_id);
			jsonObject.put("video_type", video_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		return json.substring(1, json.length() - 1);
	}
}
