/*
 * Holds one search statistics record as eighteen string fields and renders it as the body of a
 * JSON object with its outer braces removed. Callers fill the fields through the setters and then
 * read the text through getData, the DataPocket method, which simply delegates to toString. clean
 * puts every field back to the empty string so one instance can be refilled for the next record.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 搜索统计
 */
public class ReportSearchV2 implements DataPocket {
	/**
	 * Every field starts as the empty string rather than null, so an unfilled record still emits
	 * its key with a "" value; a setter given null makes toString drop that key, because org.json
	 * removes a key whose put value is null.
	 */
	private String bid ="";			//Biz +ID
	private String type ="";				//类型
	private String vid ="";				//视频ID
	private String ovid ="";
	private String sovid ="";
	private String plid ="";
	private String oplid ="";
	private String soplid ="";
	private String kw ="";				//关键字
	/**
	 * Page, limit, position and duration are held as strings, so they serialize as quoted JSON
	 * strings, e.g. "page":"2" rather than a number.
	 */
	private String page ="";				//页码
	private String limit ="";			//个数
	private String pos ="";				//位置
	private String openid ="";		//OPENID
	private String sepid ="";
	private String duration ="";
	private String tag ="";
	private String srcid ="";
	private String ptime ="";		//发生的时间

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
	 * Puts all eighteen fields into a JSONObject and returns its text minus the first and last
	 * characters; an object holding only kw = "abc" gives {"kw":"abc"}, which becomes "kw":"abc",
	 * a fragment a caller can join with other pairs inside its own braces.
	 */
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		// If any put throws, the later keys are skipped and the returned fragment holds only the
		// pairs added before the failure; the exception is printed, not rethrown.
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
			jsonObject.put("duration", duration);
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
	 * DataPocket consumers therefore receive the brace-less fragment, not a complete JSON object.
	 */
	@Override
	public String getData() {
		return toString();
	}

	/**
	 * Restores the same empty-string values the fields start with, so a reused instance carries no
	 * value from the previous record into the next toString.
	 */
	public void clean(){
		bid ="";			//Biz +ID
		type ="";				//类型
		vid ="";				//视频ID
		ovid ="";
		sovid ="";
		plid ="";
		oplid ="";
		soplid ="";
		kw ="";				//关键字
		page ="";				//页码
		limit ="";			//个数
		pos ="";				//位置
		openid ="";		//OPENID
		sepid ="";
		duration ="";
		tag ="";
		srcid ="";
		ptime ="";		//发生的时间
	}
}
