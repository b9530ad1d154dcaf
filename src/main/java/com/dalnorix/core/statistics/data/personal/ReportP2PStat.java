/*
 * Reports P2P transfer statistics as JSON pairs without braces. They cover the enable flag,
 * business number, data amounts from P2P and CDN, upload and download rates, and peer count. An
 * optional prefix DataPocket, supplied at construction or later through FillDataPocket, is
 * rendered before these fields on every getData call.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * p2p状态上报
 * 
 */
public class ReportP2PStat implements DataPocket{

	private String isp2p = ""; // 1-启用 0 -禁用
	private String bid = "";
	private String dp2p = "";            // 从P2P获取的数据量
	private String dcdn = "";            // 从CDN获取的数据量
	private String uprate = "";          // 上传速率
	private String downrate = "";        // 下载速率
	private String apeers = "";          // 第二个统计时段内通道上的节点数
	                                            
	
	private DataPocket mdatapocket = null ;
	
	public ReportP2PStat(){}
	
	public ReportP2PStat(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}
	
	
	/**
	 * Replaces any prefix set by the constructor. Passing null makes getData return only this
	 * object's own fields.
	 */
	public void FillDataPocket(DataPocket datapocket)
	{
		mdatapocket = datapocket ;
	}

	public String getApeers() {
		return apeers;
	}


	public String getBid() {
		return bid;
	}

	@Override
	public String getData() {
		
		if(mdatapocket != null)
		{
			return mdatapocket.getData() + toString() ;
		}
		return toString();
	}

	public String getDcdn() {
		return dcdn;
	}

	
	public String getDownrate() {
		return downrate;
	}

	public String getDp2p() {
		return dp2p;
	}

	public String getIsp2p() {
		return isp2p;
	}

	/**
	 * getUpgrade is the reader for uprate, the value that toString writes under the key uprate.
	 */
	public String getUpgrade() {
		return uprate;
	}


	public void setApeers(String apeers) {
		this.apeers = apeers;
	}


	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setDcdn(String dcdn) {
		this.dcdn = dcdn;
	}

	public void setDownrate(String downrate) {
		this.downrate = downrate;
	}

	public void setDp2p(String dp2p) {
		this.dp2p = dp2p;
	}

	public void setIsp2p(String isp2p) {
		this.isp2p = isp2p;
	}

	
	
	public void setUprate(String uprate) {
		this.uprate = uprate;
	}
	
	
	
	public String toString() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("isp2p", isp2p);
			jsonObject.put("dp2p", dp2p);
			jsonObject.put("dcdn", dcdn);
			jsonObject.put("uprate", uprate);
			jsonObject.put("downrate", downrate);
			jsonObject.put("apeers", apeers);
			jsonObject.put("bid", bid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Seven keys are written, and each is present with an empty value until its setter is
		// called.
		return jsonObject.toString().substring(1,
				jsonObject.toString().length() - 1);
	}
	

}
