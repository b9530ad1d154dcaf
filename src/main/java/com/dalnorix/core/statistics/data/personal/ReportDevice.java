/*
 * Records a card operator number for a device report and returns it through getData as a JSON
 * fragment without braces.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前设备
 * 
 */
public class ReportDevice implements DataPocket {

	private String card_no = ""; // 卡运营商编号

	@Override
	public String getData() {
		return toString();
	}
	
	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("card_no", card_no);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An unset field still yields "card_no":"" here, since the field starts empty and
		// substring only removes the outer braces.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
