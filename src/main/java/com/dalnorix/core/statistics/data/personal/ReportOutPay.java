/*
 * Reports leaving the payment screen with an action, a success flag and a duration, which getData
 * produces as JSON text without braces. If the object is constructed around another DataPocket,
 * that pocket's data is fetched on every getData call and prepended without any separator.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付-退出
 * 
 */
public class ReportOutPay  implements DataPocket{

	private String act = "";	//1-支付成功，2-支付失败，3-关闭
	private String is_success = "";//	1-支付成功，2-支付失败，3-关闭
	private String duration = "";//		停留时长
	
	private DataPocket mdatapocket = null ;
	
	public ReportOutPay(){}
	
	public ReportOutPay(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	@Override
	public String getData() {
		
		if(mdatapocket != null)
		{
			// The wrapped pocket may itself wrap another. In such a chain the innermost pocket's
			// text comes first and this object's text comes last.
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

	

	public String getIs_success() {
		return is_success;
	}


	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}


	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("act", act);
			jsonObject.put("is_success", is_success);
			jsonObject.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
