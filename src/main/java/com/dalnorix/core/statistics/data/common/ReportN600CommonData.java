package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The common part of an N600 statistics report: the box's and user's fields as a query string
 * ("?area=..&mac=.."), followed by the report's own pairs (getPersonalData).
 */
public class ReportN600CommonData implements DataPocket {
	private String area = "";
	private String device_id = "";
	private String mac = "";
	private String opeartor = "";
	private String user_id = "";
	private String version = "";
	private String urlPage = "";
	private DataPocket mdata = null;

	public void setArea(String area) {
		this.area = area;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOpeartor(String opeartor) {
		this.opeartor = opeartor;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** The report's page (its path on the statistics server). */
	public void setUrlPage(String urlPage) {
		this.urlPage = urlPage;
	}

	public void fillData(DataPocket data) {
		mdata = data;
	}

	public DataPocket getPersonalData() {
		return mdata;
	}

	@Override
	public String getData() {
		return "?area=" + encode(area) + "&device_id=" + encode(device_id) + "&mac=" + encode(mac) + "&opeartor=" + encode(opeartor)
				+ "&user_id=" + encode(user_id) + "&version=" + encode(version) + (mdata != null ? mdata.getData() : "");
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
