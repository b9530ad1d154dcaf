/*
 * Holds a flat set of video playback report fields, all strings, and renders them as one JSON
 * fragment without its outer braces. Setters fill the fields one by one, and clean blanks every
 * string field so one instance can be refilled for another report. Because every field starts as a
 * string rather than null, a fresh instance renders all 25 keys. getData returns that same
 * fragment unchanged.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作为基础视频播放数据，用于统计和上报
 */
public class ReportVideoCommonDataV2 implements DataPocket {

	/**
	 * 运营位编号
	 */
	private String bid = "";

	/**
	 * 用于和P2P客户端进行通讯
	 */
	private String bg_uuid = "";

	/**
	 * 当前播放的url地址
	 */
	private String url = "";

	/**
	 * 视频id
	 */
	private String vid = "";

	private String ovid = "";

	private String sovid = "";
	/**
	 * 栏目ID
	 */
	private String plid = "";

	private String oplid = "";

	private String soplid = "";

	/**
	 * 播放渠道号
	 */
	private String cid = "";

	/**
	 * 播放器版本号
	 */
	private String pver = "";

	/**
	 * 内容提供商
	 */
	private String tid = "";

	private String purl = "";

	/**
	 * 运营模式
	 */
	private String ap = "";

	/**
	 * 表示播放类型
	 */
	private String pt = "0";

	/**
	 * 支付状态
	 */
	private String pay = "";

	/**
	 * 清晰度
	 */
	private String def = "";

	/**
	 * 节目index
	 */
	private String idx = "";

	/**
	 * 开始缓冲时间
	 */
	private String ct = "";

	/**
	 * 结束缓冲时间
	 */
	private String et = "";

	/**
	 * 缓冲时长
	 */
	private String td = "";

	/**
	 * 引用方式
	 */
	private String ref = "";

	/**
	 * 是否试看
	 */
	private String istry = "";

	/**
	 * 视频源id
	 */
	private String isrc = "";

	/**
	 * 推荐来源	
	 */
	private String rcsrc = "";
	
	private DataPocket mdata = null;
	
	
	
	/**
	 * Resets all 25 string fields to "". This includes pt, which becomes "" rather than the "0" a
	 * new instance starts with.
	 */
	public void clean() {
		bid = "";
		bg_uuid = "";
		url = "";
		vid = "";
		ovid = "";
		sovid = "";
		plid = "";
		oplid = "";
		soplid = "";
		cid = "";
		pver = "";
		tid = "";
		purl = "";
		ap = "";
		// After clean, pt renders as "pt":"" until setPt is called again.
		pt = "";
		pay = "";
		def = "";
		idx = "";
		ct = "";
		et = "";
		td = "";
		ref = "";
		istry = "";
		isrc = "";
		rcsrc = "";
	}

	public String getAp() {
		return ap;
	}
	public String getBg_uuid() {
		return bg_uuid;
	}

	public String getBid() {
		return bid;
	}

	public String getCid() {
		return cid;
	}

	public String getCt() {
		return ct;
	}

	@Override
	public String getData() {
		// Returns exactly the toString fragment, with no prefix or separator added.
		return this.toString();
	}

	public String getDef() {
		return def;
	}

	public String getEt() {
		return et;
	}

	public String getIdx() {
		return idx;
	}

	public String getIsrc() {
		return isrc;
	}

	public String getIstry() {
		return istry;
	}

	public String getOplid() {
		return oplid;
	}

	public String getOvid() {
		return ovid;
	}

	public String getPay() {
		return pay;
	}

	public String getPlid() {
		return plid;
	}

	public String getPt() {
		return pt;
	}

	public String getPurl() {
		return purl;
	}

	public String getPver() {
		return pver;
	}

	public String getRcsrc() {
		return rcsrc;
	}

	public String getRef() {
		return ref;
	}

	public String getSoplid() {
		return soplid;
	}

	public String getSovid() {
		return sovid;
	}

	public String getTd() {
		return td;
	}

	public String getTid() {
		return tid;
	}

	public String getUrl() {
		return url;
	}

	public String getVid() {
		return vid;
	}

	public void setAp(String ap) {
		this.ap = ap;
	}

	public void setBg_uuid(String bg_uuid) {
		this.bg_uuid = bg_uuid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public void setEt(String et) {
		this.et = et;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setIsrc(String isrc) {
		this.isrc = isrc;
	}

	public void setIstry(String istry) {
		this.istry = istry;
	}

	public void setOplid(String oplid) {
		this.oplid = oplid;
	}

	public void setOvid(String ovid) {
		this.ovid = ovid;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setPlid(String plid) {
		this.plid = plid;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}

	public void setPver(String pver) {
		this.pver = pver;
	}

	public void setRcsrc(String rcsrc) {
		this.rcsrc = rcsrc;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public void setSoplid(String soplid) {
		this.soplid = soplid;
	}

	public void setSovid(String sovid) {
		this.sovid = sovid;
	}

	/**
	 * td is stored as given and is never derived from ct and et here, so all three must be set
	 * separately.
	 */
	public void setTd(String td) {
		this.td = td;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	public String toString() {
		JSONObject jsonData = new JSONObject();
		try {
			// A field set to null loses its key, because org.json removes a key put with a null
			// value; with the defaults every key is present, for example "bid":"" for an empty
			// bid.
			jsonData.put("bid", this.bid);
			jsonData.put("bg_uuid", this.bg_uuid);
			jsonData.put("url", this.url);
			jsonData.put("vid", this.vid);
			jsonData.put("ovid", this.ovid);
			jsonData.put("sovid", this.sovid);
			jsonData.put("plid", this.plid);
			jsonData.put("oplid", this.oplid);
			jsonData.put("soplid", this.soplid);

			jsonData.put("cid", this.cid);
			jsonData.put("pver", this.pver);
			jsonData.put("tid", this.tid);
			jsonData.put("purl", this.purl);
			jsonData.put("ap", this.ap);
			// On a fresh instance this writes "pt":"0".
			jsonData.put("pt", this.pt);
			jsonData.put("pay", this.pay);
			jsonData.put("def", this.def);
			jsonData.put("idx", this.idx);
			jsonData.put("ct", this.ct);

			jsonData.put("et", this.et);
			jsonData.put("td", this.td);
			jsonData.put("ref", this.ref);
			jsonData.put("istry", this.istry);
			jsonData.put("isrc", this.isrc);
			jsonData.put("rcsrc", this.rcsrc);

		} catch (JSONException e) {
			// A failure is only printed, and keys put before it stay in the fragment.
			e.printStackTrace();
		}
		// Drops the first and last characters, the braces. A fresh object gives text such as
		// "bid":"","bg_uuid":"",..., and an object whose keys were all dropped gives an empty
		// string.
		String jsonData1 = jsonData.toString().substring(1,
				jsonData.toString().length() - 1);
		return jsonData1;
	}
}
