/*
 * Reports a column operation with a second-level id, its name and a tag. getData returns these
 * three as JSON key-value text with the surrounding braces cut off.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目操作
 * 
 */
public class ReportFav implements DataPocket {

	private String sndlvl_id = "";
	private String sndlvl_name = "";
	private String tag = "";
	@Override
	public String getData() {
		return toString();
	}
	
	public String getSndlvl_id() {
		return sndlvl_id;
	}

	public String getSndlvl_name() {
		return sndlvl_name;
	}

	public String getTag() {
		return tag;
	}

	public void setSndlvl_id(String sndlvl_id) {
		this.sndlvl_id = sndlvl_id;
	}

	public void setSndlvl_name(String sndlvl_name) {
		this.sndlvl_name = sndlvl_name;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("sndlvl_id", sndlvl_id);
			jsonObject.put("sndlvl_name", sndlvl_name);
			jsonObject.put("tag", tag);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each field starts as an empty string, so all three keys appear even when a setter was
		// never called.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
