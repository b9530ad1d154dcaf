/*
 * Reports leaving the wish-viewing screen with an action and a stay duration, as JSON key-value
 * text without braces. A DataPocket passed to the constructor contributes its own getData output,
 * placed directly before these fields.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出心愿观影
 * 
 */
public class ReportOutMovieWish implements DataPocket{

	private String act = "";	//1-关闭,2-后台运行
	private String duration = "";		//停留时长
	
	private DataPocket mdatapocket = null ;
	
	public ReportOutMovieWish(){}
	
	public ReportOutMovieWish(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	@Override
	public String getData() {
		
		if(mdatapocket != null)
		{
			return mdatapocket.getData() + toString() ;
		}
		return toString();
	}
	
	public String getAct() {
		return act;
	}

	public String getDuration() {
		return duration;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	
	
	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("act", act);
			jsonObject.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only the outer braces are removed. The comma between the two pairs stays.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
