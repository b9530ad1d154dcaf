/*
 * Reports an action for entering the wish-viewing screen as a JSON fragment without braces. When
 * the object is built around another DataPocket, getData puts that pocket's output directly in
 * front of this one's field.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入心愿观影
 * 
 */
public class ReportEnterMovieWish implements DataPocket{

	private String act = "";	//操作类型
	
	private DataPocket mdatapocket = null ;
	
	public ReportEnterMovieWish(){}
	
	public ReportEnterMovieWish(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	@Override
	public String getData() {
		
		// Without a wrapped pocket, only this object's own fragment is returned.
		if(mdatapocket != null)
		{
			return mdatapocket.getData() + toString() ;
		}
		return toString();
	}
	
	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}
	
	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("act", act);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
