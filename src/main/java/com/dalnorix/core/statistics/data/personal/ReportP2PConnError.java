/*
 * Describes a failed P2P connection by business number, enable flag, error code and error detail,
 * which getData renders as JSON pairs without braces. A DataPocket given to the constructor is
 * rendered first, and its text is joined directly in front.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * p2p连接失败
 * 
 */
public class ReportP2PConnError implements DataPocket {

	private String bid = "";//业务号
	private String isp2p = ""; // 1-启用 0 -禁用
	private String ecode = "";//  错误码
	private String edetial = "";//  错误码明细
	
	private DataPocket mdatapocket = null ;
	
	public ReportP2PConnError(){}
	
	public ReportP2PConnError(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	
	public String getBid() {
		return bid;
	}
	@Override
	public String getData() {
		
		// With no wrapped pocket, as after the no-argument constructor, only this object's four
		// fields are returned.
		if(mdatapocket != null)
		{
			return mdatapocket.getData() + toString() ;
		}
		return toString();
	}
	public String getEcode() {
		return ecode;
	}

	public String getEdetial() {
		return edetial;
	}

	public String getIsp2p() {
		return isp2p;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public void setEdetial(String edetial) {
		this.edetial = edetial;
	}

	public void setIsp2p(String isp2p) {
		this.isp2p = isp2p;
	}
	
	
	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("isp2p", isp2p);
			jsonObject.put("ecode", ecode);
			jsonObject.put("edetial", edetial);
			jsonObject.put("bid", bid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Cutting one character from each end relies on JSONObject.toString starting with { and
		// ending with }.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}
	
}
