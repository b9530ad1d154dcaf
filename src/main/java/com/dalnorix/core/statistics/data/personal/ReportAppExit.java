/*
 * Carries an exit type for an app-exit statistics event, and getData renders it as a single JSON
 * key-value pair without braces.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用退出
 * 
 */
public class ReportAppExit  implements DataPocket {

	private String exit_type = "";	//退出类型

	@Override
	public String getData() {
		return toString();
	}
	
	public String getExit_type() {
		return exit_type;
	}

	public void setExit_type(String exit_type) {
		this.exit_type = exit_type;
	}
	
	
	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("exit_type", exit_type);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Cutting the first and last characters turns {"exit_type":"2"} into "exit_type":"2".
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
