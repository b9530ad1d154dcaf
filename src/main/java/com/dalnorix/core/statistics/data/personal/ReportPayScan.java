/*
 * Reports a code-scan payment action with the current page, a parameter and the previous page,
 * rendered as JSON key-value pairs without braces. A DataPocket given to the constructor supplies
 * text that getData puts directly in front of these pairs, re-read on every call.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云码扫码行为
 */
public class ReportPayScan  implements DataPocket{

	private String act = "";	//操作类型
	private String cur_page = "";
	private String param = "";
	private String last_page = "";
	private DataPocket mdatapocket = null ;
	
	public ReportPayScan(){}
	
	public ReportPayScan(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	@Override
	public String getData() {
		
		if(mdatapocket != null)
		{
			// Whatever the wrapped pocket returns is used as is. A prefix that is itself JSON
			// without braces is followed immediately by this object's pairs.
			return mdatapocket.getData() + toString() ;
		}
		return toString();
	}

	
	public String getAct() {
		return act;
	}

	public String getCur_page() {
		return cur_page;
	}

	

	public String getLast_page() {
		return last_page;
	}


	public String getParam() {
		return param;
	}


	public void setAct(String act) {
		this.act = act;
	}


	public void setCur_page(String cur_page) {
		this.cur_page = cur_page;
	}


	public void setLast_page(String last_page) {
		this.last_page = last_page;
	}


	public void setParam(String param) {
		this.param = param;
	}


	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("act", act);
			jsonObject.put("cur_page", cur_page);
			jsonObject.put("param", param);
			jsonObject.put("last_page", last_page);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty field is still emitted as a key with an empty string value.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}

}
