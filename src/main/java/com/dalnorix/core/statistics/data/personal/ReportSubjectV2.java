/*
 * Holds one record of eighteen string fields and renders it as the brace-less body of a JSON
 * object. Setters fill the fields, and getData, the DataPocket method, returns the same text as
 * toString. The keys and their layout match those of the other report records in this package, so
 * their outputs share one format.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSubjectV2 implements DataPocket {
	/**
	 * Fields default to the empty string, so an untouched field still appears as "key":""; passing
	 * null to a setter instead makes org.json leave that key out of the output.
	 */
	private String bid ="";			//biz+id
	private String type ="";				//类型
	private String vid ="";				//视频ID
	private String ovid ="";
	private String sovid ="";
	private String plid ="";
	private String oplid ="";
	private String soplid ="";
	private String kw ="";				//关键字
	/**
	 * Numeric-looking values such as page, limit and duration are stored as text and come out
	 * quoted, e.g. "limit":"20".
	 */
	private String page ="";				//页码
	private String limit ="";			//个数
	private String pos ="";				//位置
	private String openid ="";		//OPENID
	private String sepid ="";
	private String duration ="";
	private String tag ="";
	private String srcid ="";
	private String ptime ="";
	
	private DataPocket mdata = null;
	
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getOvid() {
		return ovid;
	}
	public void setOvid(String ovid) {
		this.ovid = ovid;
	}
	public String getSovid() {
		return sovid;
	}
	public void setSovid(String sovid) {
		this.sovid = sovid;
	}
	public String getPlid() {
		return plid;
	}
	public void setPlid(String plid) {
		this.plid = plid;
	}
	public String getOplid() {
		return oplid;
	}
	public void setOplid(String oplid) {
		this.oplid = oplid;
	}
	public String getSoplid() {
		return soplid;
	}
	public void setSoplid(String soplid) {
		this.soplid = soplid;
	}
	public String getKw() {
		return kw;
	}
	public void setKw(String kw) {
		this.kw = kw;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getSepid() {
		return sepid;
	}
	public void setSepid(String sepid) {
		this.sepid = sepid;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getSrcid() {
		return srcid;
	}
	public void setSrcid(String srcid) {
		this.srcid = srcid;
	}
	public String getPtime() {
		return ptime;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	
	/**
	 * Serializes all eighteen fields and cuts off the first and last characters of the JSON text,
	 * the braces, so {"vid":"v1"} is returned as "vid":"v1" for a caller to merge into a larger
	 * object.
	 */
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		// A JSONException from any put ends the filling early; the exception is printed and the
		// fragment built from the keys added so far is still returned.
		try {
			jsonObject.put("bid", bid);
			jsonObject.put("type", type);
			jsonObject.put("vid", vid);
			jsonObject.put("ovid", ovid);
			jsonObject.put("sovid", sovid);
			jsonObject.put("plid", plid);
			jsonObject.put("oplid", oplid);
			jsonObject.put("soplid", soplid);
			jsonObject.put("kw",  kw);
			jsonObject.put("page", page);
			jsonObject.put("limit", limit);
			jsonObject.put("pos", pos);
			jsonObject.put("openid", openid);
			jsonObject.put("sepid", sepid);
			jsonObject.put("duration",  duration);
			jsonObject.put("tag", tag);
			jsonObject.put("srcid", srcid);
			jsonObject.put("ptime", ptime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// strip the enclosing braces of the JSON object
		return jsonObject.toString().substring(1, jsonObject.toString().length() -1 );
	}

	/**
	 * The payload handed to DataPocket users is this brace-less fragment.
	 */
	@Override
	public String getData() {
		return toString();
	}

}
